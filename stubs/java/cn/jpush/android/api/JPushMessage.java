/* Stand-in for JPush / JCore (not served by any registry): a plain stand-in with no push server, written from the calls in this project; the registration id is made on the device. */
package cn.jpush.android.api;

/** The result of a tag or alias operation; errorCode 0 is success. */
public class JPushMessage {
    private final int errorCode;
    private final int sequence;
    private final String alias;

    public JPushMessage(int errorCode, int sequence, String alias) {
        this.errorCode = errorCode;
        this.sequence = sequence;
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }
}
