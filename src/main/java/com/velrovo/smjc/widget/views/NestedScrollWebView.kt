package com.velrovo.smjc.widget.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView that keeps the touch stream while the page itself can still scroll, so a page inside a scrolling parent
 * scrolls first and hands the gesture to the parent at its edges.
 */
class NestedScrollWebView : WebView {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(activity: Activity, context: Context?) : super(context ?: activity)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val TAG = "NestedScrollWebView"
    }
}
