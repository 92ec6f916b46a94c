/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", then runs the caller's
 * callback.
 */
package com.velrovo.smjc.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    /** Puts text on the clipboard, then runs onFinish. */
    @JvmStatic
    fun copy(context: Context, text: String?, onFinish: () -> Unit) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is copied as an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        onFinish()
    }
}
