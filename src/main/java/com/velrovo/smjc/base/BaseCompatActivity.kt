/*
 * Serves as the base for the app's activities, setting up shared plumbing in onCreate before
 * handing over to the subclass hooks init and then initData. In onCreate it sets the layout, binds
 * views, creates the disposable container and loading dialog, and registers with AppManager and
 * EventBus. onDestroy undoes each of these. It also hides the keyboard when a touch lands outside
 * the focused EditText, shows custom toasts, offers navigate-and-finish helpers and passes login
 * events to onLogin.
 */
package com.velrovo.smjc.base

import android.annotation.SuppressLint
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
import butterknife.ButterKnife
import butterknife.Unbinder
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
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

abstract class BaseCompatActivity : AppCompatActivity(), LoadingDialogManager {

    private lateinit var binder: Unbinder
    override var loadingDialog: LoadingDialog? = null

    protected var mContext: Context? = null
    lateinit var mCompositeDisposable: CompositeDisposable

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before ButterKnife binds, since binding looks views up in
        // it.
        setContentView(getLayoutId())
        binder = ButterKnife.bind(this)
        mContext = this
        // The container is created before init and initData run, so subclasses can call
        // addDisposable from those hooks.
        mCompositeDisposable = CompositeDisposable()
        loadingDialog = LoadingDialog(this, R.style.LoadingDialog)
        Log.e("当前页面：${getActivityName()}")
        AppManager.getInstance().addActivity(this)
        // Every instance registers, and onLoginEvent gives each subclass a subscriber method.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)

        init()
        initData()
    }

    fun getActivityName(): String {
        val s = this.toString()
        // This relies on the default toString form "package.ClassName@hash". For example,
        // "a.b.MainActivity@1f2e" gives "MainActivity".
        return s.substring(s.lastIndexOf(".") + 1, s.indexOf("@"))
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    protected open fun initData() {

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {//触摸的时候隐藏键盘
            val v = currentFocus //当前拥有焦点的view
            if (isShouldHideKeyboard(v, ev)) {//调用方法判断是否需要隐藏键盘
                //隐藏键盘
                KeyInputManager.hideInput(this, window)
                if (v is EditText) {
                    v.clearFocus()
                }
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)

    }

    @SuppressLint("NewApi")
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText && event != null) {
            //点击EditText的事件，忽略它
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // For example, an EditText at (40, 200) that is 300 by 50 covers x 40 to 340 and y 200
            // to 250. A touch at (100, 220) is inside, so the keyboard stays. The bounds are
            // strict, so a touch exactly on an edge counts as outside.
            if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * 显示自定义提示
     */
    protected fun myToast(msg: String) {
        // Everything runs on the main thread, so this can be called from background threads.
        runOnUiThread {
            val layout = layoutInflater.inflate(
                R.layout.view_toast_custom,
                findViewById<LinearLayout>(R.id.lly_toast)
            )
            layout.findViewById<TextView>(R.id.tv_message).text = msg
            // The toast uses the application context, not this activity.
            val toast = Toast(MyApplication.getContext().applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, -0)
            toast.view = layout
            toast.show()
        }
    }


    abstract fun getLayoutId(): Int
    abstract fun init()

    inline fun <reified T : Activity> startActivityAndFinish() {
        // The target is started and this activity finishes, so the target takes its place in the
        // back stack.
        this.startActivity<T>()
        finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any>) {
        this.startActivity<T>(*params)
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int) {
        this.startActivityForResult<T>(requestCode)
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int, vararg params: Pair<String, Any>) {
        this.startActivityForResult<T>(requestCode, params = *params)
        finish()
    }

    fun setResultAndFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setResultAndFinish(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */

    fun initImmersionBar(@ColorRes color: Int = R.color.white) {
        // The status bar is colored with the given resource, which defaults to white, and dark
        // status-bar icons follow that color automatically.
        ImmersionBar.with(this).apply {
            ImmersionBar.setFitsSystemWindows(this@BaseCompatActivity)
            statusBarColor(color)
            autoDarkModeEnable(true)
            init()
        }
    }

    fun initImmersionBar(view: View) {
        // This variant sizes the given view as the status-bar area and does not set a color.
        ImmersionBar.with(this).apply {
            statusBarView(view)
            autoDarkModeEnable(true)
            init()
        }
    }

    fun addDisposable(mDisposable: Disposable?) {
        // A null disposable is ignored.
        mDisposable?.let {
            mCompositeDisposable.add(it)
        }
    }

    private fun clearDisposable() {
        // clear disposes every added subscription and leaves the container reusable.
        mCompositeDisposable.clear()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearDisposable()
        EventBus.getDefault().unregister(this)
        // The unbind runs after super.onDestroy, so views stay bound until the framework teardown
        // is done.
        binder.unbind()
        AppManager.getInstance().finishActivity(this)
    }

    open fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * 点击登录
     */
    fun login(loginCode: Int) {
        // The code is passed as the "login_code" extra, so a later LoginEvent can be matched to
        // the screen that asked for it.
        startActivity<LoginActivity>("login_code" to loginCode)
    }

    open fun onLogin(code: Int) {

    }

    /**
     * This is delivered on the main thread to every registered activity. Subclasses override
     * onLogin to react to the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        onLogin(event.code)
    }


}
