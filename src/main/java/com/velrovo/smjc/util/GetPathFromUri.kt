/*
 * Turns a file or content Uri into a file-system path: a file Uri gives its own path, and a
 * content Uri is queried for the media DATA column.
 */
package com.velrovo.smjc.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object GetPathFromUri {
    /** The file path behind a file or content uri, "" when there is no uri. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && !it.isNull(column)) return it.getString(column)
            }
        }
        // Falls back to the Uri's own path when the query gives no cursor, row or value.
        return uri.path ?: ""
    }
}
