/*
 * Shows a plain dialog whose title and description text are set by the caller through
 * setTextContent; it has no buttons or listeners of its own.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog

/**
 * desciption
 */
class CommonDescriptionDialog(context: Context) : BaseDialog(context, R.style.BaseDialog) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_desciption
    }

    override fun initView() {

    }

    /**
     * Both values go in as plain text, with no HTML parsing.
     */
    fun setTextContent(title: String, content: String) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_describe).text = content
    }


}
