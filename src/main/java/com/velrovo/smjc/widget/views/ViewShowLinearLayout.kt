/*
 * Compares a ScrollView's vertical offset with one watched view's top and reports crossings
 * through ViewswitchListener. It calls onviewshow once the offset reaches that top and onviewgone
 * once the offset drops back below it. Nothing fires until initData supplies the view, the scroll
 * view and the listener.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

class ViewShowLinearLayout : LinearLayout {


    private var mview: View? = null

    private var mscrollview: ScrollView? = null

    private var viewswitchlistener: ViewswitchListener? = null

    /**
     * 判断是否需要切换
     */
    private var isflag: Boolean = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun initData(view: View, scrollview: ScrollView, viewswitchlistener: ViewswitchListener) {
        this.mview = view
        this.mscrollview = scrollview
        this.viewswitchlistener = viewswitchlistener
    }

    private fun init() {

        orientation = VERTICAL

    }

    /**
     * isflag makes each callback fire once per crossing. With a view top of 300, scrollY 300 fires
     * onviewshow, and a later 299 fires onviewgone. Because bottom minus height equals top, both
     * tests use the same edge, and the second test cannot fire in the same pass as the first.
     */
    override fun computeScroll() {
        if (mview != null) {
            if (mscrollview != null && viewswitchlistener != null) {
                val top: Int = mscrollview!!.scrollY
                if (isflag) {
                    if (top >= mview!!.top) {
                        viewswitchlistener!!.onviewshow()
                        isflag = false
                    }
                }
                if (!isflag) {
                    if (top < mview!!.bottom - mview!!.height) {
                        viewswitchlistener!!.onviewgone()
                        isflag = true
                    }
                }

            }
        }
    }

    interface ViewswitchListener{
        fun onviewshow()

        fun onviewgone()
    }

}
