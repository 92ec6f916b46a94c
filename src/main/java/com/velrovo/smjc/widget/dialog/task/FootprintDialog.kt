/*
 * Shows a confirmation dialog with left, right and yiwen controls. Each control dismisses the
 * dialog and then reports its type ("cancel", "confirm" or "yiwen") to the listener, together with
 * the data and position stored by setData.
 */
package com.velrovo.smjc.widget.dialog.task

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener

class FootprintDialog<T>(context: Context, val listener: OnDialogClickListener<T>) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_foot_print

    override fun initView() {
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
            listener.onDialogClick("cancel", data, position)
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            dismiss()
            listener.onDialogClick("confirm", data, position)
        }
        findViewById<ImageView>(R.id.yiwen).setOnClickListener {
            dismiss()
            listener.onDialogClick("yiwen", data, position)
        }
    }

    /**
     * These stay null and 0 until setData runs, so any click before that reports those values.
     */
    private var data: T? = null
    private var position: Int = 0

    fun setData(content: String, leftTextColor: Int, rightTextColor: Int, data: T, position: Int) {
        findViewById<TextView>(R.id.tv_left).setTextColor(leftTextColor)
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
        findViewById<TextView>(R.id.tv_content).text = content
        // Empty content hides the text view rather than showing a blank line.
        findViewById<TextView>(R.id.tv_content).visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        this.data = data
        this.position = position
    }
}
