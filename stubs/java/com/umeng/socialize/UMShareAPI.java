/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Takes the activity results of shares; the share sheet here sends none back. */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
