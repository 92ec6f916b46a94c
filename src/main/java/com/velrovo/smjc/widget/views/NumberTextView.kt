/*
 * Draws a filled dot, a label and a number side by side in one row, each centered vertically in
 * the view. The constructor reads the text, colors, text size and dot radius from layout
 * attributes and then builds the single shared Paint. onMeasure sizes the view from that paint's
 * font metrics and the dot radius. onDraw reuses the same paint and switches its color between the
 * dot color and the text color. setNumValue swaps only the number and triggers a redraw.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.util.DensityUtil

/**
 * 依次绘制圆点、文字和数字的视图
 */
class NumberTextView : View {

    private var mTextValue: String = ""
    private var mNumValue: String = ""

    private val padding: Float

    private lateinit var mPaint: Paint
    private val mTextRect = Rect()

    private var mTextColor: Int = 0
    private var mTextSize: Float = 0.toFloat()

    private var mDotRadius: Float = 0.toFloat()
    private var mDotColor: Int = 0
    private val DEFAULT_COLOR = "#333333"

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // This gap is used twice: between the dot area and the label, and between the label and
        // the number.
        padding = DensityUtil.dp2px( 5f)
        if (context != null) {
            // The numeric indexes below are positions in R.styleable.NumberTextView, so they
            // depend on that array's attribute order.
            val array = context.obtainStyledAttributes(attrs, R.styleable.NumberTextView)
            // A missing attribute makes getString return null, which falls back to empty text.
            mTextValue = array.getString(2) ?: ""
            mNumValue = array.getString(5) ?: ""

            mTextColor = array.getColor(3, Color.parseColor(DEFAULT_COLOR))
            // Both dimensions default to 0, so a missing attribute gives zero-size text or no
            // visible dot.
            mTextSize = array.getDimension(4, mTextSize)
            mDotRadius = array.getDimension(1, mDotRadius)
            mDotColor = array.getColor(0, Color.parseColor(DEFAULT_COLOR))

            array.recycle()
        }
        // This must run after the attributes are read, because the paint copies the dot color and
        // text size; measureHeight and onDraw need mPaint to exist.
        initView()
    }

    private fun initView() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.style = Paint.Style.FILL
        mPaint.color = mDotColor
        mPaint.textSize = mTextSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no exact width given, the view asks for 100dp.
        setMeasuredDimension(measureWidth(widthMeasureSpec, DensityUtil.dp2px( 100f).toInt()), measureHeight(heightMeasureSpec))

    }

    private fun measureWidth(widthMeasureSpec: Int, size: Int): Int {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width: Int
        when (widthMode) {
            // For example, a 300px default under a 250px limit measures 250px.
            MeasureSpec.AT_MOST -> width = Math.min(size, widthSize)

            MeasureSpec.UNSPECIFIED -> width = size

            MeasureSpec.EXACTLY -> width = widthSize

            else -> width = 0
        }

        return width
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height: Int
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        } else {
            val metrics = mPaint.fontMetricsInt
            // For example, a radius of 6 gives 12, and a font line of 20 gives 20, so the result
            // is 20.
            height = Math.max((mDotRadius * 2).toInt(), metrics.bottom - metrics.top)
            if (heightMode == MeasureSpec.AT_MOST)
                height = Math.min(heightSize, height)
        }
        return height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw the circle
        val circleX = mDotRadius + paddingLeft
        val circleY = measuredHeight / 2f

        canvas.drawCircle(circleX, circleY, mDotRadius, mPaint)

        // draw the textview
        mPaint.color = mTextColor
        mPaint.getTextBounds(mTextValue, 0, mTextValue.length, mTextRect)
        val metricsInt = mPaint.fontMetricsInt

        // The dot spans 2r from paddingLeft, and one more r plus padding separates it from the
        // label. For example, r=6 and padding=10 put the label at 28.
        val textX = mDotRadius * 3 + padding + paddingLeft
        // This uses integer math. For example, with height 40, top -16 and bottom 4, the baseline
        // is (40-20)/2+16=26.
        val textY = (measuredHeight - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top

        canvas.drawText(mTextValue, textX, textY.toFloat(), mPaint)

        // draw the num value
        mPaint.color = mDotColor
        mPaint.getTextBounds(mNumValue, 0, mNumValue.length, mTextRect)
        val metricsInt2 = mPaint.fontMetricsInt

        // For example, r=6, padding=10 and a 50px label put the number at 18+50+20=88.
        val numX = mDotRadius * 3 + mPaint.measureText(mTextValue) + padding * 2 + paddingLeft
        val numY = (measuredHeight - (metricsInt2.bottom - metricsInt2.top)) / 2 - metricsInt2.top

        canvas.drawText(mNumValue, numX, numY.toFloat(), mPaint)
    }

    fun setNumValue(value: String) {
        this.mNumValue = value
        // This only redraws and never re-measures, so a longer number keeps the old width.
        invalidate()
    }
}
