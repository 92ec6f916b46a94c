/*
 * Draws percentage arcs on one fixed ring, with a percentage label for each entry. setdata stores
 * the list and invalidates the view. onDraw then paints one arc per entry, in the colour at that
 * entry's list position.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.velrovo.smjc.R
import com.velrovo.smjc.model.itemmodel.RingModel

class DrawRing : View {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var w = 0
    private var h = 0
    private val MOVE_VALUE = 88//论圆是调个的角度差值
    private var list: List<RingModel> = emptyList()
    /**
     * Takes the spec sizes as they are, so wrap_content gets the parent's available size rather
     * than a size based on content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        w = MeasureSpec.getSize(widthMeasureSpec)
        h = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(w, h)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val colors = arrayListOf(
            R.color.ring_test1,
            R.color.ring_test2,
            R.color.ring_test3,
            R.color.ring_test4,
            R.color.ring_test5,
            R.color.ring_test6,
            R.color.ring_test7,
            R.color.ring_test8,
            R.color.ring_test9,
            R.color.ring_test10
        )

        // The oval is a fixed 336 px square in pixels, so the ring does not scale with the
        // measured view size.
        var ovals = RectF(20f, 20f, 356f, 356f)
        var paint = Paint()
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        paint.textSize = 24f
        // An empty list draws nothing.
        for (i in 0..list.size - 1) {

            var arcPaint = Paint()
            arcPaint.isAntiAlias = true
            arcPaint.color = context.getColor(colors[i])
            arcPaint.style = Paint.Style.STROKE
            arcPaint.strokeWidth = 40f
            // Each arc starts at -88 degrees, near twelve o'clock because 0 is three o'clock. It
            // sweeps rate/100 of a full turn, so rate 25 gives 90 degrees. Every arc shares the
            // same start, so later entries paint over earlier ones.
            canvas.drawArc(ovals, 0f - MOVE_VALUE, (list[i].rate.toDouble() / 100 * 360).toFloat(), false, arcPaint)
            // Each label goes at the same point, 70 px left of the right edge and 80 px below the
            // vertical middle.
            canvas.drawText(
                "${(list[i].rate.toDouble() / 100).toInt().toString()}%",
                (canvas.width - 70).toFloat(),
                (canvas.height / 2 + 80).toFloat(),
                paint
            )
        }
    }

    fun setdata(list: List<RingModel>) {
        this.list = list
        invalidate()
    }

}
