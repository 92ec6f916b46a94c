package com.velrovo.smjc.view.task

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * A small marker dot drawn on a photo tile; type 1 is a filled dot, any other type a ring, in the given colour.
 */
class TaskPatView(context: Context, private val type: Int, color: Int) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = if (type == 1) Paint.Style.FILL else Paint.Style.STROKE
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f - paint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
    }
}
