package com.velrovo.smjc.util

import android.content.Context
import android.text.Html
import android.widget.TextView

object HtmlUtils {
    /** Shows html in the TextView, its images loaded through ImageGetterUtils. */
    @JvmStatic
    fun fromHtml(context: Context, textView: TextView, html: String?) {
        textView.text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY,
            ImageGetterUtils.getImageGetter(context, textView), null)
    }
}
