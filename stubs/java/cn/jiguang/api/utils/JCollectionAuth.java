/* Stand-in for JPush / JCore (not served by any registry): a plain stand-in with no push server, written from the calls in this project; the registration id is made on the device. */
package cn.jiguang.api.utils;

import android.content.Context;

/** Keeps whether the user allowed the push SDK to collect device data. */
public final class JCollectionAuth {
    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    public static boolean getAuth(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
