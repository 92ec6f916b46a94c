package com.velrovo.smjc.util

import android.webkit.MimeTypeMap

object FileUtils {
    /** The MIME type of a file from its extension, or any type when it is unknown. */
    @JvmStatic
    fun getMIMEType(path: String): String {
        val ext = path.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
    }
}
