package com.velrovo.smjc.widget.previewlibrary.loader

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Loads the preview's pictures into their pages (util.PreviewImageLoader does it with Glide).
 */
interface IZoomMediaLoader {
    fun displayImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget)
    fun displayGifImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget)
    fun onStop(context: Fragment)
    fun clearMemory(c: Context)
}
