/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The course of one share. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable throwable);

    void onCancel(SHARE_MEDIA media);
}
