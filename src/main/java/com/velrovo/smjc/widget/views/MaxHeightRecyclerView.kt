/*
 * Before measuring, swaps the parent's height constraint for an AT_MOST cap, so the list wraps its
 * rows up to that cap and then scrolls. The cap comes from the maxHeight attribute or
 * setMaxHeight.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R

/**
 * A RecyclerView that grows with its items up to maxHeight (pixels; 0 = no limit) and the room its parent gives, then
 * scrolls.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private var maxHeight = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        a.recycle()
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
        // A new layout pass measures again with the new cap.
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Example: maxHeight 600 with a parent offering 400 gives 400; inside an UNSPECIFIED
        // parent, such as a scroll view, it gives 600. An EXACTLY spec also turns into AT_MOST, so
        // the list may end up shorter than the parent asked.
        val room = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, MeasureSpec.getSize(heightSpec))
        // A maxHeight of zero or less leaves the parent's spec untouched.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
