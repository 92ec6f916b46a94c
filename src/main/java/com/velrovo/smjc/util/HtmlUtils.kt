package com.velrovo.smjc.util

import android.content.Context
import android.text.Html
import android.widget.TextView

object HtmlUtils {
    /**
     * Shows html in the TextView, its images loaded through ImageGetterUtils, and returns the
     * text, which most callers assign to the same TextView.
     */
    @JvmStatic
    fun fromHtml(context: Context, textView: TextView, html: String?): CharSequence {
        textView.text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY,
            ImageGetterUtils.getImageGetter(context, textView), null)
        return textView.text
    }
}
