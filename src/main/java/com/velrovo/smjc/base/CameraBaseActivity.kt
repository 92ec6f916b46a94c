/*
 * Base activity that makes itself the view of a presenter it creates and adds a loading dialog,
 * login events over EventBus and keyboard hiding on outside taps. onCreate sets the layout,
 * attaches the presenter, registers with AppManager and EventBus, and then calls init and
 * initData. Some lifecycle callbacks are forwarded to the presenter, and onDestroy undoes the
 * registrations. Helpers cover toasts, Anko-based navigation that finishes this screen, returning
 * results and ImmersionBar status bar setup.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity

import com.velrovo.smjc.R
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.LoadingDialogManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * @Description : MVP Activity基类
 */
abstract class CameraBaseActivity<V : BaseView, P : BasePresenter<V>> : AppCompatActivity(), BaseView, LoadingDialogManager {
    /**
     * BaseView's context is the activity itself, created on first access.
     */
    override val myContext: Context by lazy { this@CameraBaseActivity }
    override var loadingDialog: LoadingDialog? = null
    protected var mContext: Context? = null
    /**
     * The getter and setter are renamed so that they do not clash with the explicit
     * getMPresenter().
     */
    @get:JvmName("mPresenter") @set:JvmName("mPresenter")
    lateinit var mPresenter: P
    fun getMPresenter() = mPresenter
    /**
     * This is created in onCreate, so addDisposable throws if it is called earlier.
     */
    lateinit var mCompositeDisposable: CompositeDisposable

    abstract fun getLayoutId(): Int
    abstract fun createPresenter(): P

    abstract fun init()
    protected open fun initData() {}

    open fun onLogin(code: Int) {}

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用super，不保存页面状态
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first and the presenter is attached before init(), so init can both
        // find views and use the presenter.
        setContentView(getLayoutId())
        mContext = this
        mCompositeDisposable = CompositeDisposable()
        mPresenter = createPresenter()
        // The cast is unchecked because of erasure, so a subclass must itself implement V; a
        // mismatch shows up only when the presenter uses its view.
        mPresenter.attachView(this as V)
        loadingDialog = LoadingDialog(this, R.style.LoadingDialog)
        Log.e("当前页面：$activityName")
        AppManager.getInstance().addActivity(this)
        // EventBus rejects a class with no @Subscribe methods; onLoginEvent below meets that
        // requirement for every subclass.
        EventBus.getDefault().register(this)
        init() //初始化布局
        initData()
    }


    open fun isBindEventBus(): Boolean {
        return true
    }


    /**
     * @return 返回Activity类名
     */
    val activityName: String
        get() {
            // Relies on the default toString, e.g. "com.velrovo.smjc.ui.MainActivity@1a2b" gives
            // "MainActivity". A toString without '@' makes substring throw.
            val s = toString()
            return s.substring((s.lastIndexOf(".") + 1),
                    s.indexOf("@"))
        }

    /**
     * On each ACTION_DOWN with an EditText focused and the touch outside it, the keyboard is
     * hidden and focus is cleared. The event is still passed on through super either way.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                KeyInputManager.hideInput(this, window)
                if (v is EditText) {
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bounds use strict comparisons. For an EditText at (100,200) that is 300 by 80, a touch
     * counts as inside only when 100<x<400 and 200<y<280, so (50,250) or a touch exactly on an
     * edge hides the keyboard.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (v is EditText && event != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom);
        }
        // When the focused view is not an EditText, or nothing has focus, the keyboard is never
        // hidden.
        return false
    }


    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    fun myToast(msg: String) {
        // Work is posted to the UI thread, so both toast helpers may be called from worker
        // threads.
        runOnUiThread {
            val layout = layoutInflater.inflate(R.layout.view_toast_custom, findViewById<LinearLayout>(R.id.lly_toast))
            val tvMsg = layout.findViewById<TextView>(R.id.tv_toast_msg)
            tvMsg.text = msg
            val toast = Toast(MyApplication.context.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = layout
            toast.show()
        }
    }

    fun myToastDialog(msg: String) {
        runOnUiThread {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

//ankotool扩展方法
    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>) {
        AnkoInternals.internalStartActivity(this, T::class.java, arrayOf(*params))
        finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish() {
        AnkoInternals.internalStartActivity(this, T::class.java, arrayOf())
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int, vararg params: Pair<String, Any?>) {
        AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, arrayOf(*params))
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int) {
        AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, arrayOf())
        finish()
    }

    fun setResultAndFinish() {
        // RESULT_OK is reported with no data, and the activity finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setResultAndFinish(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 初始化沉浸式状态栏
     */
    fun initImmersionBar(@ColorRes color: Int = R.color.white) {
        // The view fits system windows and uses the given colour, white by default, with dark
        // status bar icons chosen automatically; init() applies these settings.
        ImmersionBar.with(this).apply {
            this@CameraBaseActivity.setFitsSystemWindows()
            statusBarColor(color)
            autoDarkModeEnable(true)
            init()
        }
    }

    fun initImmersionBar(view: View) {
        // The given view stands in for the status bar area instead of a colour.
        ImmersionBar.with(this)
                .statusBarView(view)
                .autoDarkModeEnable(true)
                .init()
    }

    fun addDisposable(mDisposable: Disposable?) {
        // A null disposable is ignored.
        if (mDisposable != null) mCompositeDisposable.add(mDisposable)
    }

    private fun clearDisposable() {
        // clear cancels the held disposables but keeps the container usable, unlike dispose.
        mCompositeDisposable.clear()
    }

    /**
     * Only onStart, onPause and onRestart are forwarded to the presenter's hooks; on destroy the
     * presenter is detached instead.
     */
    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.onRestart()
    }

    /**
     * The presenter is detached before this activity's own disposables are cleared and EventBus
     * and AppManager are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        // detachView also clears the presenter's own CompositeDisposable, so no addSubscribe
        // callback runs after this Activity is gone.
        mPresenter.detachView()
        clearDisposable()
        EventBus.getDefault().unregister(this)
        AppManager.getInstance().finishActivity(this)
    }

    /**
     * 发起登录请求
     */
    fun login(loginCode: Int) {
        // This passes loginCode as the "login_code" extra. Unlike the helpers above, it leaves
        // this activity open.
        AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf("login_code" to loginCode))
    }

    //-----------EventBus事件处理方法开始----------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        onLogin(event.code)
    }
    //-----------EventBus事件处理方法结束----------------
}
