/*
 * On each draw, rebuilds a rounded rectangle path over the view's full size, padding included,
 * clips the canvas to it and lets ImageView draw inside the clip.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.velrovo.smjc.R

/**
 * An ImageView whose picture is clipped to rounded corners (attribute cornerRadius, default 6dp).
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    private val radius: Float
    private val path = Path()
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
        // The attribute is read in pixels; the 6dp default is turned into pixels with the screen
        // density.
        radius = a.getDimension(R.styleable.RoundedImageView_cornerRadius, 6 * resources.displayMetrics.density)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restore limit the clip to the picture drawn by super.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
