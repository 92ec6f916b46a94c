/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

/** Shares text, a link or a mini-program page as text through the Android share sheet; the result goes to the callback. */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.MORE;
    private String text = "";
    private String url;
    private String title = "";
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        url = min.toUrl();
        title = min.getTitle();
        if (text.isEmpty()) {
            text = min.getDescription();
        }
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        if (image.toUrl() != null) {
            url = image.toUrl();
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url != null ? (text.isEmpty() ? url : text + "\n" + url) : text);
        try {
            activity.startActivity(Intent.createChooser(send, title));
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
