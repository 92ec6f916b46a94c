package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide

object TMNetUrlToBitmapHelper {
    /** Loads the picture at url; blocks, so it is called off the main thread. Null when it cannot be loaded. */
    @JvmStatic
    fun getBitmap(url: String, context: Context?): Bitmap? = try {
        Glide.with(context!!).asBitmap().load(url).submit().get()
    } catch (e: Exception) {
        null
    }
}
