package com.velrovo.smjc.widget.previewlibrary.loader

import android.graphics.drawable.Drawable

/**
 * Told by the media loader when a preview picture has loaded or failed.
 */
interface MySimpleTarget {
    fun onResourceReady()
    fun onLoadFailed(errorDrawable: Drawable?)
}
