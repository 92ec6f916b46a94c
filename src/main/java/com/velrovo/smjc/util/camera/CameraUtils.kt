/*
 * Saves bitmaps as JPEG files and asks the media scanner to index a saved file so that it shows up
 * in the photo album; the two calls are independent and share no state.
 */
package com.velrovo.smjc.util.camera

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import com.velrovo.smjc.util.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CameraUtils {

    fun scanPhotoAlbum(dataFile: File?, context: Context){
        dataFile?.let {
            // The text after the last dot becomes the extension, e.g. "/x/p.jpg" gives "jpg" and
            // then "image/jpeg"; an unknown extension yields null, which the !! on the next line
            // rejects with an exception.
            val extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it!!.absolutePath!!.substring(it!!.absolutePath!!.lastIndexOf(".")+1))
            MediaScannerConnection.scanFile(context, arrayOf(it!!.absolutePath), arrayOf(extension!!), null)
        }

    }

    fun saveBitmap( bitmap: Bitmap,file: File): Boolean {
        var fileName = file.absolutePath
        try {
            val savePath = File(fileName)
            if (!savePath.exists()) {
                savePath.parentFile.mkdirs()
                savePath.createNewFile()
            }
            FileOutputStream(savePath).use { outputStream ->
            if (!bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw IOException("compress failed")
            }
            outputStream.flush()
            }
            LogUtils.d("子图保存时间${System.currentTimeMillis()}")
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtils.e("saveBitmap: 2return")
            return false
        }
        return true
    }
}
