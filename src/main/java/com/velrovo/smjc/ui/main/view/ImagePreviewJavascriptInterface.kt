/*
 * Exposes openImage to page JavaScript so that clicking an image in a WebView opens a native
 * preview in the given activity.
 */
package com.velrovo.smjc.ui.main.view

import android.app.Activity
import android.webkit.JavascriptInterface
import com.velrovo.smjc.util.ImageManager

class ImagePreviewJavascriptInterface(private val activity: Activity) {

    /**
     * 图片点击事件
     */
    @JavascriptInterface
    fun openImage(img: String?) {
        // A null img reaches previewImage as the text "null".
        ImageManager.previewImage(activity, img.toString())
    }
}
