/* Stand-in for JPush / JCore (not served by any registry): a plain stand-in with no push server, written from the calls in this project; the registration id is made on the device. */
package cn.jpush.android.helper;

import android.util.Log;

/** Logging to logcat. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
