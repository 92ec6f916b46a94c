/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a drawable resource or an image URL. */
public class UMImage {
    private final Context context;
    private final int resource;
    private final String url;

    public UMImage(Context context, int resource) {
        this.context = context;
        this.resource = resource;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.resource = 0;
        this.url = url;
    }

    public int getResource() {
        return resource;
    }

    public String toUrl() {
        return url;
    }
}
