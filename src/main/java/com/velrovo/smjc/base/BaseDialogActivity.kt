/*
 * Serves as a base for activities shown as dialogs. onCreate sets the subclass layout, binds
 * ButterKnife views, lets a touch outside the window finish the activity, calls initView, and lays
 * content out behind the status bar. Each press is checked against the focused EditText, and the
 * soft keyboard is hidden when the press lands outside that field. The view binding is released in
 * onDestroy.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import butterknife.ButterKnife
import butterknife.Unbinder

abstract class BaseDialogActivity : Activity() {

    private var mUnBinder: Unbinder? = null
    protected var mContext: Activity? = null
    private var progressDialog: Dialog? = null

    var upActivity: String? = null
    var isJump = true

    protected abstract val layout: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        mContext = this
        // Binding must come after setContentView, or the annotated views cannot be found.
        mUnBinder = ButterKnife.bind(this)
        setFinishOnTouchOutside(true)
        onViewCreated()
        initView()
        // 沉浸式状态栏
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
    }

    override fun onDestroy() {
        super.onDestroy()
        // mUnBinder is only set in onCreate, so this relies on onCreate having completed.
        mUnBinder!!.unbind()
    }

    protected fun onViewCreated() {}

    protected abstract fun initView()

    fun dismissLoading() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
        }
    }

    //点击空白区域隐藏键盘
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (me.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, me)) {
                hideKeyboard(v?.windowToken)
            }
        }
        // The event is always passed on, so the touched view still receives the press after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(me)
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // A touch exactly on an edge counts as outside. For example, an EditText at window
            // position (40, 300) sized 600 x 120 spans x 40..640 and y 300..420. A press at (100,
            // 450) has y >= 420, so this returns true.
            return (event.x <= left || event.x >= right
                    || event.y <= top || event.y >= bottom)
        }
        // This returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone.
        return false
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
