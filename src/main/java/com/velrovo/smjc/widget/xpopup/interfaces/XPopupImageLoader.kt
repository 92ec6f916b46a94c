package com.velrovo.smjc.widget.xpopup.interfaces

import android.content.Context
import android.widget.ImageView
import java.io.File

/**
 * Loads the pictures of the image viewer popup, and gives the cached file of one (for saving).
 */
interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)
    fun getImageFile(context: Context, uri: Any): File?
}
