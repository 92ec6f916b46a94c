/*
 * Replaces the BarcodeView framing logic with a fixed rectangle anchored at the top-left. It is as
 * wide as the physical screen and 720dp tall. The container and surface sizes play no part in its
 * edges.
 */
package com.velrovo.smjc.widget.qrcodes

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet

import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.Size

import kotlin.math.roundToInt

class TopRectBarcodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BarcodeView(context,attrs,defStyleAttr) {

        override fun getFramingRectSize(): Size {
            return Size(Resources.getSystem().displayMetrics.widthPixels,  dpToPx(720))
        }

        override fun calculateFramingRect(container: Rect?, surface: Rect?): Rect {
            val intersection = Rect(container)
            intersection.left = dpToPx(0)
            intersection.top = dpToPx(0)
            intersection.right = framingRectSize.width - dpToPx(0)
            // All four edges are overwritten, so copying container only gives a starting Rect. A
            // null container would fail at that copy.
            intersection.bottom = framingRectSize.height + dpToPx(0)
            return intersection
        }

        private fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
        }

}
