/*
 * Draws a separator after each RecyclerView child: a vertical line to the right of each child for
 * VERTICAL, or a horizontal line below it for HORIZONTAL. The constructors decide what is painted.
 * The two-argument constructor loads the theme's listDivider drawable, the drawableId constructor
 * swaps in a resource drawable sized by its intrinsic height, and the last constructor adds a
 * filled Paint with a colour, thickness and margin. getItemOffsets reserves mDividerHeight in the
 * same place that onDraw later paints, so the line lands in the gap instead of over the child.
 */
package com.velrovo.smjc.adapter.itemdivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class RecycleViewDevider: RecyclerView.ItemDecoration {

    /**
     * This is a single-attribute array, so index 0 of the TypedArray read in the constructor
     * refers to listDivider.
     */
    private val  attrs= intArrayOf(android.R.attr.listDivider)

    private var mOrientation=0
    private var mDivider: Drawable?=null
    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn line; it stays 2
     * unless a later constructor overrides it.
     */
    private var mDividerHeight=2
    private var mPaint:Paint?=null
    private var margin = 0
    /**
     * Accepts only LinearLayout.VERTICAL or HORIZONTAL and throws otherwise; both other
     * constructors delegate here, so the check and the theme drawable load always run first.
     */
    constructor(context: Context,orientation:Int):super(){
        if(orientation!= LinearLayout.VERTICAL&&orientation!= LinearLayout.HORIZONTAL){
            throw IllegalArgumentException("请输入正确的参数！")
        }
        mOrientation=orientation
        val a=context.obtainStyledAttributes(attrs)
        mDivider=a.getDrawable(0)
        // The TypedArray must be recycled once the drawable is read, because
        // obtainStyledAttributes hands out a pooled instance.
        a.recycle()
    }

    constructor(context: Context,orientation: Int,drawableId:Int):this(context,orientation){
        mDivider= ContextCompat.getDrawable(context,drawableId)
        // A drawable with no intrinsic size reports -1 here, which would become a negative offset
        // and a negative line thickness.
        mDividerHeight=mDivider!!.intrinsicHeight
    }

    /**
     * Because the delegated constructor also loads the theme divider, onDraw paints both that
     * drawable and the mPaint rectangle in the same bounds. Kotlin prefers the overload that needs
     * no defaults, so a call such as (context, orientation, 4) reaches the drawableId constructor;
     * pass dividerHeight by name to land here.
     */
    constructor(context:Context,orientation: Int=LinearLayout.HORIZONTAL,
                dividerHeight:Int=1,dividerColor:Int=Color.parseColor("#f0f0f0"),margin: Int = 0):this(context,orientation){
        mDividerHeight=dividerHeight
        mPaint=Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color=dividerColor
        mPaint!!.style=Paint.Style.FILL
        this.margin=margin
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved to the right of every item for VERTICAL and below it otherwise,
        // including the last.
        if(mOrientation==LinearLayout.VERTICAL){
            outRect.set(0,0,mDividerHeight,0)
        }else{
            outRect.set(0,0,0,mDividerHeight)
        }
    }

    /**
     * This is drawn before the children, so any item that overlaps the reserved gap would cover
     * the line.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if(mOrientation==LinearLayout.VERTICAL){
            drawVertical(c,parent)
        }else{
            drawHorizontal(c,parent)
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // Adding margin to the left edge and subtracting it from the right insets the line on
        // both sides.
        var left=parent.paddingLeft+margin
        var right=parent.measuredWidth -parent.paddingRight-margin
        val childCount=parent.childCount
        for(i in 0 until childCount){
            val child=parent.getChildAt(i)
            val params=child.layoutParams as RecyclerView.LayoutParams

            // The line starts just past the child's bottom margin and runs mDividerHeight down,
            // which is the same band getItemOffsets reserved below the child.
            val top=child.bottom+params.bottomMargin
            val bottom=top+mDividerHeight
            if(mDivider!=null){
                mDivider!!.setBounds(left,top,right,bottom)
                mDivider!!.draw(canvas)
            }

            if(mPaint!=null){
                canvas.drawRect(left.toFloat(),top.toFloat(),right.toFloat(),bottom.toFloat(),mPaint!!)
            }
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // Vertical lines span the parent's full padded height and, unlike drawHorizontal, ignore
        // margin.
        val top=parent.paddingTop
        val bottom=parent.measuredHeight -parent.paddingBottom

        val childCount=parent.childCount

        for(i in 0 until childCount){
            val child=parent.getChildAt(i)
            val params=child.layoutParams as RecyclerView.LayoutParams
            // E.g. a child whose right edge is 200, with rightMargin 0 and mDividerHeight 2, gets
            // a line from x 200 to x 202.
            val left=child.right+params.rightMargin
            val right=left+mDividerHeight
            if(mDivider!=null){
                mDivider!!.setBounds(left,top,right,bottom)
                mDivider!!.draw(canvas)
            }

            if(mPaint!=null){
                canvas.drawRect(left.toFloat(),top.toFloat(),right.toFloat(),bottom.toFloat(),mPaint!!)
            }
        }
    }
}
