/*
 * Provides a base activity that creates its presenter and wires it to the activity lifecycle, with
 * a loading dialog, custom toast, status bar setup, and keyboard hiding on outside touches.
 * onCreate inflates the layout, binds views, builds the disposable container and presenter, and
 * registers with AppManager and EventBus before calling the subclass hooks init() and initData().
 * onStart, onResume, onPause and onRestart forward to the presenter. onDestroy undoes the onCreate
 * setup. Login events posted on EventBus reach onLogin on the main thread.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.base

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

import butterknife.ButterKnife
import butterknife.Unbinder

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.base.MyApplication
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

import me.yokeyword.fragmentation.SupportActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

abstract class BaseMvpActivity<V : BaseView, P : BasePresenter<V>> : SupportActivity(),
    BaseView, LoadingDialogManager {
    override val myContext: Context by lazy { this }
    override var loadingDialog: LoadingDialog? = null
        set(value) {
            field = value
        }
    /**
     * Set in onCreate and released in onDestroy.
     */
    private lateinit var binder: Unbinder
    protected var mContext: Context? = null
    /**
     * Assigned in onCreate before init(), so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: P
    lateinit var mCompositeDisposable: CompositeDisposable

    fun getActivityName():String {
        // This relies on the default toString format "package.Class@hash". For example,
        // "com.velrovo.smjc.MainActivity@1a2b" gives "MainActivity". Without an '@', indexOf returns
        // -1 and substring throws.
        val name = toString()
        return name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"))
    }

    /**
     * Only ACTION_DOWN is checked, and the event always goes on to super, so the tapped view still
     * gets the touch after the keyboard hides.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                KeyInputManager.hideInput(this, window)
                if (v is EditText) {
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside its window bounds.
     * For an EditText at left 100, top 200, 300 wide and 50 high, a touch at (150, 220) is inside
     * and keeps the keyboard open. A touch at (500, 220) hides it. Edges are exclusive, so x = 100
     * counts as outside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText && event != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    abstract fun getLayoutId(): Int
    abstract fun init()
    abstract fun createPresenter(): P

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It shows a short, centered toast
     * using the custom toast layout.
     */
    protected fun myToast(msg: String) {
        runOnUiThread {
            val rootView = layoutInflater.inflate(
                R.layout.view_toast_custom,
                findViewById<View>(R.id.lly_toast) as LinearLayout?
            )
            val message = rootView.findViewById<View>(R.id.toastMessage) as TextView
            message.text = msg
            val toast = Toast(MyApplication.context.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = rootView
            toast.show()
        }
    }

    /**
     * Subclasses return false to skip EventBus registration in onCreate.
     */
    open fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * Reified so the target class comes from T. The current activity finishes right after the
     * start call.
     */
    inline fun <reified T : Activity> startActivityAndFinish() {
        startActivity<T>()
        finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>){
        startActivity<T>(*params)
        finish()
    }

    inline fun <reified T : Activity>startActivityForResultAndFinish(requestCode: Int){
        startActivityForResult<T>(requestCode)
        finish()
    }
    inline fun <reified T : Activity>startActivityForResultAndFinish(requestCode: Int,vararg params: Pair<String, Any?>){
        startActivityForResult<T>(requestCode,*params)
        finish()
    }

    /**
     * Reports RESULT_OK to the caller before closing. The overload below adds an Intent.
     */
    fun setResultAndFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setResultAndFinish(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Fits the content to the system windows, colors the status bar with a color resource (white
     * by default), and enables automatic dark status icons.
     */
    fun initImmersionBar(@ColorRes color: Int = R.color.white) {
        ImmersionBar.with(this).apply {
            setFitsSystemWindows()
            statusBarColor(color)
            autoDarkModeEnable(true)
        }.init()
    }

    /**
     * Uses the given view as the status bar placeholder instead of fitting system windows.
     */
    fun initImmersionBar(view: View) {
        ImmersionBar.with(this).apply {
            statusBarView(view)
            autoDarkModeEnable(true)
        }.init()
    }

    /**
     * 添加Disposable
     * @param mDisposable
     */
    fun addDisposable(mDisposable: Disposable?) {
        // Null disposables are ignored.
        if (mDisposable != null) {
            mCompositeDisposable.add(mDisposable)
        }
    }

    /**
     * 取消Disposable
     */
    private fun clearDisposable() {
        // clear() disposes every held subscription, and the container stays usable afterwards.
        mCompositeDisposable.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {}
    /**
     * Lifecycle callbacks call super first, then forward to the presenter, which exists from
     * onCreate on.
     */
    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }
    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }
    override fun onRestart() {
        super.onRestart()
        mPresenter.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        binder = ButterKnife.bind(this)
        mContext = this
        mCompositeDisposable = CompositeDisposable()
        // The presenter is created only after the content view, view binding and disposable
        // container exist, so it can use them when attached.
        mPresenter = createPresenter()
        mPresenter.attachView(this as V)
        loadingDialog = LoadingDialog(this, R.style.LoadingDialog)
        AppManager.getInstance().addActivity(this)
        Log.e("当前页面：${getActivityName()}")
        // Registration follows isBindEventBus(), and the class declares a @Subscribe method, so
        // EventBus accepts it.
        if (isBindEventBus()) {
            EventBus.getDefault().register(this)
        }
        // init() runs before initData(), and both run last, once the presenter, dialog and
        // EventBus registration are in place.
        init()
        initData()
    }
    protected open fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Teardown detaches the presenter and then disposes pending subscriptions, so no callback
        // reaches a dead view. EventBus is unregistered only if it was registered.
        mPresenter.destroyView()
        clearDisposable()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binder.unbind()
        AppManager.getInstance().finishActivity(this)
    }

    /**
     * Opens LoginActivity with the code in the "login_code" extra.
     */
    fun login(loginCode:Int) {
        startActivity<LoginActivity>("login_code" to loginCode)
    }

    /**
     * Delivered on the main thread whatever thread posted the event. It hands the event's code to
     * onLogin, which does nothing unless overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event:LoginEvent) {
        onLogin(event.code)
    }

    open fun onLogin(code:Int){}

}
