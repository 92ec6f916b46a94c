/*
 * Keeps its own working matrix and zoom level, changes them on pinch and move events, and pushes
 * the matrix to the view after each change. The first touch switches to MATRIX scale type starting
 * from the matrix the previous scale type produced, so the picture does not jump.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView for looking at a full picture: pinch to zoom (1x to 4x around the fingers), drag to move the zoomed
 * picture.
 */
class EnhancedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    private val imageMatrix0 = Matrix()
    /**
     * Total zoom of imageMatrix0, held between 1 and 4.
     */
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The step is clamped so the product stays in range: at scale 3.5 a pinch of 1.5 gives
            // 5.25, clamped to 4, so factor is 4/3.5, about 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            imageMatrix0.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a drawable the view behaves like a plain ImageView.
        if (drawable == null) return super.onTouchEvent(event)
        if (scaleType != ScaleType.MATRIX) {
            imageMatrix0.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, the drag reference moves to a finger still down, so the
                // next move does not jump by the distance between fingers.
                val keep = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(keep); lastY = event.getY(keep)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging works only while zoomed in and not pinching; the reference updates on
                // every move anyway, so a drag after a pinch starts from where the finger is.
                if (!scaleDetector.isInProgress && scale > 1f) {
                    imageMatrix0.postTranslate(event.x - lastX, event.y - lastY)
                    applyMatrix()
                }
                lastX = event.x; lastY = event.y
            }
        }
        // Super is not called while a drawable is set, so click listeners on this view do not
        // fire.
        return true
    }

    private fun applyMatrix() {
        imageMatrix = imageMatrix0
    }
}
