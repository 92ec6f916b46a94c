package com.velrovo.smjc.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velrovo.smjc.R

/**
 * A dialog around a caller's content view with two buttons; the listener gets true for the right button, false for
 * the left one. With singleButton only the right button shows.
 */
class OneDialog(
    context: Context,
    contentView: View,
    cancelable: Boolean,
    leftText: String,
    rightText: String,
    singleButton: Boolean,
    private val listener: (Boolean) -> Unit
) : Dialog(context, R.style.dialog50) {

    init {
        setContentView(R.layout.dialog_one)
        setCancelable(cancelable)
        findViewById<FrameLayout>(R.id.fl_content).addView(contentView)
        val tvLeft = findViewById<TextView>(R.id.tv_left)
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvLeft.text = leftText
        tvRight.text = rightText
        tvLeft.visibility = if (singleButton) View.GONE else View.VISIBLE
        tvLeft.setOnClickListener {
            dismiss()
            listener(false)
        }
        tvRight.setOnClickListener {
            dismiss()
            listener(true)
        }
    }
}
