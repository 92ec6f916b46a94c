package com.velrovo.smjc.widget.views.grouprecycleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R

/**
 * Section titles over a list: a title bar above the first row of each group (rows of one group share a group id),
 * and the title of the group at the top pinned there while it scrolls. The callback gives the group id and title of
 * a row, and is told through getGroupLast which row is at the top.
 */
class SectionDecoration(private val list: List<*>, context: Context, private val callback: DecorationCallback) :
    RecyclerView.ItemDecoration() {

    interface DecorationCallback {
        fun getGroupId(position: Int): String
        fun getGroupFirstLine(position: Int): String
        fun getGroupLast(position: Int): String
    }

    private val density = context.resources.displayMetrics.density
    private val headerHeight = (32 * density).toInt()
    private val barPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.section_bar) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.section_text)
        textSize = 14 * density
    }

    private fun isFirstInGroup(position: Int): Boolean =
        position == 0 || callback.getGroupId(position) != callback.getGroupId(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos in list.indices && callback.getGroupId(pos) != "-1" && isFirstInGroup(pos)) outRect.top = headerHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) return
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val firstPos = parent.getChildAdapterPosition(parent.getChildAt(0))
        if (firstPos !in list.indices) return
        callback.getGroupLast(firstPos)
        // The pinned title of the top group is pushed up by the next group's title as it arrives.
        var pinnedBottom = headerHeight.toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos !in list.indices || pos == firstPos || !isFirstInGroup(pos) || callback.getGroupId(pos) == "-1") continue
            val top = (child.top - headerHeight).toFloat()
            if (top < pinnedBottom) pinnedBottom = top
            drawTitle(c, left, right, top, callback.getGroupFirstLine(pos))
        }
        if (callback.getGroupId(firstPos) != "-1") {
            drawTitle(c, left, right, minOf(0f, pinnedBottom - headerHeight), callback.getGroupFirstLine(firstPos))
        }
    }

    private fun drawTitle(c: Canvas, left: Float, right: Float, top: Float, title: String) {
        c.drawRect(left, top, right, top + headerHeight, barPaint)
        c.drawText(title, left + 12 * density, top + headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
