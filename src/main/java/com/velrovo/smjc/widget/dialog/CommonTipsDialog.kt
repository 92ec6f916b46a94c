/*
 * Shows a two-button confirmation dialog with a title and optional content, and reports which
 * button was pressed to the listener together with a payload and position stored earlier. A caller
 * fills in the texts and payload through one of the setters. Each button click then dismisses the
 * dialog and forwards "cancel" or "confirm" with that stored data and position. The setters and
 * click handlers share the data and position fields, so the callback sees the values from the
 * latest setter call.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener

class CommonTipsDialog<T> (context: Context, val listener: OnDialogClickListener<T>) : BaseDialog(context) {

    /**
     * Stays 0, and data stays null, until a setter runs, so a click before that reports null and
     * 0.
     */
    private var position = 0
    private var data : T? = null

    /**
     * Both handlers read data and position when the click happens, not when the handler is
     * installed, so later setter calls are reflected.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
            listener.onDialogClick("cancel", data, position)
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            dismiss()
            listener.onDialogClick("confirm", data, position)
        }
    }

    fun setData(title: String, content: String, data: T, position: Int, leftText: String = "取消", rightText: String = "确定") {
        findViewById<TextView>(R.id.tv_left).text = leftText
        findViewById<TextView>(R.id.tv_right).text = rightText
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        // GONE rather than INVISIBLE, so an empty content string takes no layout space.
        findViewById<TextView>(R.id.tv_content).visibility = if(content.isEmpty()) View.GONE else View.VISIBLE
        this.data = data
        this.position = position
    }

    /**
     * rightColor has no default and comes after the defaulted labels, so it must be passed by name
     * unless both labels are given. The color stays on the right button for later calls to the
     * other setData, which never resets it.
     */
    fun setData(title: String, content: String, data: T, position: Int, leftText: String = "取消", rightText: String = "确定", rightColor: Int) {
        findViewById<TextView>(R.id.tv_left).text = leftText
        findViewById<TextView>(R.id.tv_right).text = rightText
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_right).setTextColor(rightColor)
        findViewById<TextView>(R.id.tv_content).visibility = if(content.isEmpty()) View.GONE else View.VISIBLE
        this.data = data
        this.position = position
    }

    fun setDataColor(title: String, content: String, data: T, position: Int, leftText: String = "取消", rightText: String = "确定", leftTextColor: Int, rightTextColor: Int, contentColor: Int) {
        findViewById<TextView>(R.id.tv_left).text = leftText
        findViewById<TextView>(R.id.tv_left).setTextColor(leftTextColor)
        findViewById<TextView>(R.id.tv_right).text = rightText
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_content).setTextColor(contentColor)
        findViewById<TextView>(R.id.tv_content).visibility = if(content.isEmpty()) View.GONE else View.VISIBLE
        this.data = data
        this.position = position
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_tiping
    }

}
