/*
 * Callback contract for a copy action, taking an optional type and url with defaults.
 */
package com.velrovo.smjc.widget.previewlibrary.loader

interface CopyLietener {
    fun onCopy(type: Int? = 0, url: String? = "");
}
