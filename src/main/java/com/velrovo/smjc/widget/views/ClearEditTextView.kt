/*
 * Turns the right-hand compound drawable of an edit text into a clear button, and falls back to
 * ic_clear when the layout sets none. Setup registers the view as its own focus and text listener.
 * The icon is hidden when focus is lost, and otherwise it follows whether the text is empty.
 * Lifting a finger over the icon clears the text and then calls the optional OnClearListener.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatEditText

import com.velrovo.smjc.R

class ClearEditTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) :
    AppCompatEditText(context, attrs, defStyleAttr),
    View.OnFocusChangeListener, TextWatcher {
    /**
     * 一键删除图片
     */
    private var mClearDrawable: Drawable? = null

    init {
        init()
    }

    private fun init() {
        // Slot 2 of compoundDrawables is the right-hand one, so an icon given there in the layout
        // takes priority over the default.
        mClearDrawable = if (compoundDrawables[2] == null) {
            resources.getDrawable(R.drawable.ic_clear)
        } else {
            compoundDrawables[2]
        }
        // Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with whatever bounds the drawable already has.
        mClearDrawable!!.setBounds(
            0,
            0,
            mClearDrawable!!.intrinsicWidth,
            mClearDrawable!!.intrinsicHeight
        )
        // The icon starts hidden; focus and text events decide later whether it shows.
        setClearIcon(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    /**
     * 控制一键删除图标的显示
     */
    fun setClearIcon(isShow: Boolean) {
        val rightDrawable: Drawable? = if (isShow) {
            mClearDrawable
        } else {
            null
        }
        // Keeps the left, top and bottom drawables and swaps only the right one. Hiding the icon
        // therefore also empties slot 2, which onTouchEvent checks before testing for a hit.
        setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            rightDrawable,
            compoundDrawables[3]
        )
    }

    override fun onFocusChange(
        v: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            setClearIcon(text!!.isNotEmpty())
        } else {
            setClearIcon(false)
        }
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        super.onTextChanged(s, start, count, after)
        // Runs on every edit whether or not the view has focus, so a programmatic setText can show
        // the icon as well.
        setClearIcon(s.isNotEmpty())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (compoundDrawables[2] != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Horizontal hit test: with width 400, paddingRight 20 and a 48 px icon, x must
                // lie strictly between 332 and 380.
                var touchable =
                    event.x > width - paddingRight - mClearDrawable!!.intrinsicWidth && event.x < width - paddingRight
                var isInnerWidth = false
                var isInnerHeight = false
                isInnerWidth = touchable
                if (touchable) {
                    // Treats the icon as vertically centred: with height 100 and a 48 px icon, y
                    // must lie strictly between 26 and 74, using integer division.
                    isInnerHeight =
                        event.y > (height - mClearDrawable!!.intrinsicHeight) / 2 && event.y < (height + mClearDrawable!!.intrinsicHeight) / 2
                }
                touchable = isInnerWidth && isInnerHeight
                if (touchable) {
                    this.setText("")
                    listener?.onClear()
                }
            }
        }
        // The event still goes to the base class, including a tap that just cleared the text.
        return super.onTouchEvent(event)
    }

    /**
     * 设置晃动动画
     */
    fun startShake(counts: Int) {
        // With CycleInterpolator the offset follows a sine of counts full cycles over 500 ms, so
        // the view moves between -10 and +10 px and ends where it started.
        val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
        translateAnimation.duration = 500
        this.startAnimation(translateAnimation)
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun afterTextChanged(s: Editable) {}
    private var listener: OnClearListener? = null
    fun setOnClearListener(listener: OnClearListener) {
        this.listener = listener
    }

    interface OnClearListener {
        fun onClear()
    }
}
