/* Stand-in for JPush / JCore (not served by any registry): a plain stand-in with no push server, written from the calls in this project; the registration id is made on the device. */
package cn.jpush.android.api;

/** A notification that arrived or was opened. */
public class NotificationMessage {
    public int notificationId;
    public String notificationTitle = "";
    public String notificationContent = "";
    public String notificationExtras = "";
}
