/*
 * Base class for MVP screens: onCreate inflates the layout from getLayoutId, binds views with
 * ButterKnife, gets the presenter from createPresenter and attaches this activity as its view,
 * then runs init and initData, so subclasses can use views and mPresenter inside init. The start,
 * resume, pause and restart callbacks are forwarded to the presenter after the framework call.
 * onDestroy detaches the view, clears the disposables collected by addDisposable, unregisters from
 * EventBus, unbinds views and passes the activity to AppManager. A touch outside the focused
 * EditText hides the keyboard, and LoginEvent posts reach subclasses through onLogin.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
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

abstract class BaseActivity<V : BaseView, P : BasePresenter<V>> : AppCompatActivity(), BaseView, LoadingDialogManager {

    /** 当前上下文对象  */
    @get:JvmName("mContext") @set:JvmName("mContext")
    var mContext: Context? = null
        protected set
    /**
     * Returns null until onCreate assigns this activity to mContext.
     */
    fun getMContext() = mContext
    /** Disposable管理器  */
    lateinit var mCompositeDisposable: CompositeDisposable
    /** 加载对话框  */
    override var loadingDialog: LoadingDialog? = null

    /** 请求对象  */
    @get:JvmName("mPresenter") @set:JvmName("mPresenter")
    lateinit var mPresenter: P
    /**
     * mPresenter is lateinit, so reading it before onCreate calls createPresenter throws
     * UninitializedPropertyAccessException.
     */
    fun getMPresenter() = mPresenter

    /**
     * Set in onCreate and released in onDestroy, so onDestroy relies on onCreate having reached
     * the bind call.
     */
    private lateinit var binder: Unbinder

    /**
     * 返回布局id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局视图
     */
    abstract fun init()

    /**
     * 创建Presenter对象，用于绑定View和Presenter
     */
    abstract fun createPresenter(): P

    /**
     * 不保存页面状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }


    /**
     * Returns this activity itself; unlike mContext it is never null, even before onCreate runs.
     */
    override val myContext: Context by lazy {
        this
    }

    /**
     *  是否使用事件总线
     */
    open fun isBindEventBus() = true




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        binder = ButterKnife.bind(this)
        mContext = this
        mCompositeDisposable = CompositeDisposable()
        mPresenter = createPresenter()
        // The subclass must itself implement V, because the presenter receives this activity cast
        // to V.
        mPresenter.attachView(this as V)//保持P层与V层的联系
        // Created before init runs, so loadingDialog is non-null inside init and initData.
        loadingDialog = LoadingDialog(this, R.style.LoadingDialog)
        AppManager.getInstance().addActivity(this)
        // Subclasses opt out of registration by overriding isBindEventBus to return false.
        if (isBindEventBus()) EventBus.getDefault().register(this)
        init()
        // initData runs after init, so it can rely on the views set up there.
        initData()
        Log.e("当前页面：${getActivityName()}")

    }

    open protected fun initData() {}

    /**
     * Cuts the simple class name out of the default toString, e.g.
     * "com.velrovo.smjc.ui.MainActivity@1a2b" gives "MainActivity". The string must contain "@", or
     * substring throws.
     */
    fun getActivityName():String{
        val className = toString()
        val len = className.indexOf("@")
        // For a class in the default package lastIndexOf returns -1, which makes start 0.
        val start = className.lastIndexOf(".")+1
        return className.substring(start,len)
    }

    /**
     * Only ACTION_DOWN is checked, and every event is still passed to super, so the touched view
     * receives it as usual.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val view = currentFocus

            if (isShouldHideKeyboard(view, ev)) {
                //这里写了一个工具类 用来隐藏键盘
                KeyInputManager.hideInput(this, window)
                // Clearing focus keeps the EditText from holding focus once its keyboard is
                // hidden.
                if (view is EditText) {
                    //  特别注意：当super.dispatchTouchEvent返回false时，点击了EditText,EditText也会失去焦点
                    view.clearFocus()

                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //获得一个位置坐标   把e.getX()和e.getY()和这个View的坐标作比较
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {

        // Returns false when the focused view is not an EditText or the event is null, so the
        // keyboard is left alone.
        if (v is EditText && event != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            // Example: an EditText at window position (100, 200) that is 300 by 50 gives left 100,
            // right 400, top 200 and bottom 250; a touch at (150, 300) fails y < 250, so the
            // result is true and the keyboard is hidden. The comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            //当触摸的位置坐标在这个View的上下左右任意一个位置时  不隐藏键盘  反之隐藏
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)

        }
        return false

    }
    /**
     * 显示进度条
     */
    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    /**
     * 隐藏进度条
     */
    override fun hideLoading() {
        hideLoadingDialog()
    }

    fun myToast(msg: String) {
        // Callers on any thread can use this, because the toast is inflated and shown inside
        // runOnUiThread.
        runOnUiThread{
            val toastRoot = layoutInflater.inflate(R.layout.view_toast_custom, findViewById<LinearLayout>(R.id.lly_toast) as ViewGroup?)
            val toastTv = toastRoot.findViewById<View>(R.id.toast_tv) as TextView
            toastTv.text = msg
            // The toast is built on the application context rather than on this activity.
            val toast = Toast(MyApplication.Companion.getContext().applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = toastRoot
            toast.show()
        }
    }

    /**
     * Each of these helpers requests the new activity through Anko first and then finishes this
     * one.
     */
    inline fun <reified T : Activity> startActivityAndFinish() {
        startActivity<T>()
        finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>) {
        startActivity<T>(*params)
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int) {
        startActivityForResult<T>(requestCode)
        finish()
    }

    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int, vararg params: Pair<String, Any?>) {
        startActivityForResult<T>(requestCode,*params)
        finish()
    }

    /**
     * Sets RESULT_OK without data before finishing, so the caller's onActivityResult sees success.
     */
    fun setResultAndFinish(){
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setResultAndFinish(intent: Intent){
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * color is a color resource id and defaults to white.
     */
    fun initImmersionBar(color: Int = R.color.white) {
        val immersionBar = ImmersionBar.with(this)
        setFitsSystemWindows()//使用该属性,必须指定状态栏颜色或状态栏透明
        immersionBar.statusBarColor(color)//状态栏颜色，不写默认透明色
        immersionBar.autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色
        immersionBar.init()
    }

    /**
     * Uses view as the status bar placeholder instead of calling setFitsSystemWindows.
     */
    fun initImmersionBar(view: View) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(view)//只能作用于LinearLayout和FrameLayout布局
        immersionBar.autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色
        immersionBar.init()
    }

    fun addDisposable(mDisposable: Disposable?) {
        // A null disposable is ignored.
        if (mDisposable != null) {
            mCompositeDisposable.add(mDisposable)
        }
    }

    private fun clearDisposable() {
        // clear disposes every added disposable but leaves the container able to accept new ones.
        mCompositeDisposable.clear()
    }

    override fun onStart() {
        super.onStart()
        // In each lifecycle method the presenter is called only after the framework callback
        // returns.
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


    override fun onDestroy() {
        super.onDestroy()
        // The presenter drops its view first, then pending subscriptions are disposed, so results
        // that arrive later are not delivered to this activity.
        mPresenter.destroyView()
        clearDisposable()
        EventBus.getDefault().unregister(this)
        binder.unbind()
        AppManager.getInstance().finishActivity(this)
    }

    fun login(loginCode: Int) {
        // LoginActivity receives loginCode as an extra under the key login_code.
        startActivity<LoginActivity>("login_code" to loginCode)
    }

    // 登录结果  子类实现
    open fun onLogin(code: Int) {}

    /**
     * Delivered on the main thread, and only while this activity is registered, meaning
     * isBindEventBus returned true; the event's code is passed on to onLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(msg: LoginEvent) {
        val code = msg.code
        onLogin(code)
    }

}
