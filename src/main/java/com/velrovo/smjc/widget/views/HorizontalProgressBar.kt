/*
 * Draws three rounded bars from the left edge, each as wide as its share of total: the grey track
 * over the full width, then executed, then passed on top, so passed covers the start of executed.
 * setProgressValue stores the counts and asks for a redraw.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R

/**
 * A task's progress bar: of `total` places, the part already passed and the part executed (passed or waiting for
 * review), drawn over a grey track.
 */
class HorizontalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private var total = 0
    private var passed = 0
    private var executed = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgressValue(total: Int, passTotal: Int, executeTotal: Int) {
        this.total = total
        this.passed = passTotal
        this.executed = executeTotal
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of half the height makes both ends fully round.
        val r = height / 2f
        drawPart(canvas, 1f, ContextCompat.getColor(context, R.color.progress_track), r)
        // A total of zero or less shows only the track and avoids dividing by zero.
        if (total <= 0) return
        // Example: total 10, executed 6, passed 4 gives 40% in the passed colour, 20% executed,
        // 40% track; counts above total clamp to full width, negatives to nothing.
        drawPart(canvas, (executed.toFloat() / total).coerceIn(0f, 1f), ContextCompat.getColor(context, R.color.progress_executed), r)
        drawPart(canvas, (passed.toFloat() / total).coerceIn(0f, 1f), ContextCompat.getColor(context, R.color.progress_passed), r)
    }

    private fun drawPart(canvas: Canvas, fraction: Float, color: Int, r: Float) {
        // A zero share draws nothing.
        if (fraction <= 0f) return
        paint.color = color
        rect.set(0f, 0f, width * fraction, height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
