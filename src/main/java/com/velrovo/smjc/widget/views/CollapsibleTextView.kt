/*
 * Shows a text folded to COLLAPSED_LINES lines with a switch that toggles between all lines and
 * the folded view. setDesc resets to folded and, once the text has been laid out, shows the switch
 * only when the folded last line is cut off or the text is expanded.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovo.smjc.R

/**
 * A text that shows its first lines and, when longer, a "展开"/"收起" switch that expands or folds it.
 */
class CollapsibleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tvDesc: TextView
    private val tvSwitch: TextView
    private var expanded = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_collapsible_text, this, true)
        tvDesc = findViewById(R.id.tv_desc)
        tvSwitch = findViewById(R.id.tv_switch)
        tvSwitch.setOnClickListener {
            // The switch flips the state and reapplies maxLines and its own label.
            expanded = !expanded
            show()
        }
    }

    fun setDesc(desc: CharSequence?) {
        tvDesc.text = desc ?: ""
        expanded = false
        show()
        // The line count is known only after layout.
        tvDesc.post {
            // Before the first layout pass the layout is null, which counts as not cut, so the
            // switch stays hidden.
            tvSwitch.visibility = if (expanded || (tvDesc.layout?.getEllipsisCount(tvDesc.lineCount - 1) ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }

    private fun show() {
        // Int.MAX_VALUE lifts the line limit altogether.
        tvDesc.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        tvSwitch.text = if (expanded) "收起" else "展开"
    }

    companion object {
        private const val COLLAPSED_LINES = 2
    }
}
