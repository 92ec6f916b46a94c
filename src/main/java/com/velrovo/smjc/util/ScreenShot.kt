package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import java.io.File

/** Writes captured pictures to files and makes them known to the gallery. */
object ScreenShot {

    /** Saves to path, a directory (ending in a separator, the file is then named name.jpg) or a file path without extension. */
    @JvmStatic
    fun bitmapToFile(bitmap: Bitmap, path: String, context: Context, name: String) {
        val file = if (path.endsWith(File.separator)) File(path + name + ".jpg") else File("$path.jpg")
        write(bitmap, file, context)
    }

    /** Saves to dir + fileName + ".jpg". */
    @JvmStatic
    fun savebitmapToFile(bitmap: Bitmap, dir: String, context: Context, fileName: String, orientation: Int) {
        write(bitmap, File(dir + fileName + ".jpg"), context)
    }

    /** Saves to picpath. */
    @JvmStatic
    fun savePic(bitmap: Bitmap, picpath: String, context: Context, time: String) {
        write(bitmap, File(picpath), context)
    }

    private fun write(bitmap: Bitmap, file: File, context: Context) {
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }
}
