package com.velrovo.smjc.util

import android.content.Context
import java.io.File

/** Size and cleaning of the app's external cache dir. */
object DataCleanManager {

    /** The cache size as text, e.g. "0.0KB", "1.5MB". */
    @JvmStatic
    fun getExternalCache(context: Context): String {
        val size = context.externalCacheDir?.let { sizeOf(it) } ?: 0L
        val kb = size / 1024.0
        return when {
            kb < 1024 -> String.format("%.1fKB", kb)
            kb < 1024 * 1024 -> String.format("%.1fMB", kb / 1024)
            else -> String.format("%.1fGB", kb / 1024 / 1024)
        }
    }

    /** Deletes what the external cache dir holds; true when all of it went. */
    @JvmStatic
    fun cleanExternalCache(context: Context): Boolean {
        val dir = context.externalCacheDir ?: return true
        return dir.listFiles()?.all { it.deleteRecursively() } ?: true
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
