/*
 * Supplies the shared base for activities that pair a view with a presenter and handles the setup
 * and teardown they all need. onCreate inflates the layout, binds views, creates the presenter and
 * attaches this activity to it, builds the loading dialog, and registers with AppManager and
 * EventBus, then calls init and initData in that order. The start, resume, pause and restart
 * callbacks are forwarded to the presenter, and onDestroy releases what onCreate acquired. Touches
 * outside a focused EditText hide the keyboard, and helpers start another activity or set a result
 * before finishing this one.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.Unbinder

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.LoadingDialogManager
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

abstract class BaseActivity<V:BaseView, P:BasePresenter<V>> : Activity(), BaseView, LoadingDialogManager {
    protected var mContext: Context? = null
    private lateinit var binder: Unbinder
    /**
     * Set in onCreate before init runs, so init, initData and the lifecycle overrides can use it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: P
    lateinit var mCompositeDisposable: CompositeDisposable
    override var loadingDialog: LoadingDialog? = null
    override val myContext: Context
    by lazy { this }

    abstract fun createPresenter():P
    abstract fun getLayoutId(): Int
    abstract fun init()

    open fun isBindEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Must follow setContentView, because binding looks up views in the inflated layout.
        binder = ButterKnife.bind(this)
        mContext=this
        mCompositeDisposable= CompositeDisposable()
        mPresenter=createPresenter()
        // Attached before init and initData so that presenter calls made there can report back to
        // this view.
        mPresenter.attachView(this as V)
        loadingDialog= LoadingDialog(this, R.style.LoadingDialog)
        AppManager.getInstance().addActivity(this)
        EventBus.getDefault().register(this)
        init()
        initData()
    }

    /**
     * 数据初始化，如适配器，网络请求等等，若不用重写此方法
     */
    protected open  fun initData() {}

    /**
     * Only ACTION_DOWN is checked. The event is always passed on to super afterwards, so the touch
     * still reaches its target.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                KeyInputManager.hideInput(this,window)
                if (v is EditText) {
                    (v as EditText).clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns false for a null view, a non-EditText or a null event. For example, a field at
     * window position (100,200) of size 300x50 covers x 100..400 and y 200..250, so a touch at
     * (50,220) returns true. The comparisons are strict, so a touch exactly on the border counts
     * as outside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (v != null && (v is EditText) && event!=null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x <
                    right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }


    /**
     * runOnUiThread lets this be called from a background thread.
     */
    protected fun myToast(msg:String) {
        runOnUiThread {
            val toast=Toast.makeText(this,msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * startActivity以后关闭当前
     */
    inline fun <reified T : Activity> startActivityAndFinish(){
        startActivity<T>()
        finish()
    }

    /**
     * startActivity以后关闭当前
     */
    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>){
        startActivity<T>(*params)
        finish()
    }

    /**
     * startActivityForResult以后关闭当前
     */
    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int){
        startActivityForResult<T>(requestCode)
        finish()
    }

    /**
     * startActivityForResult以后关闭当前
     */
    inline fun <reified T : Activity> startActivityForResultAndFinish(requestCode: Int,vararg params: Pair<String, Any?>){
        startActivityForResult<T>(requestCode,*params)
        finish()
    }

    /**
     * Reports RESULT_OK with no data to the activity that started this one.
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
    fun initImmersionBar(color:Int=R.color.white) {
        ImmersionBar.with(this).run {
            setFitsSystemWindows()//true  false标题才距离上面有距离
            statusBarColor(color)
            autoDarkModeEnable(true)//黑色字体
            init()
        }
    }

    fun initImmersionBar(view: View){
        ImmersionBar.with(this).run {
            statusBarView(view)
            autoDarkModeEnable(true)//黑色字体
            init()
        }
    }

    /**
     * A null disposable is ignored.
     */
    fun addDisposable(mDisposable:Disposable?){
        if(null != mDisposable){
            mCompositeDisposable.add(mDisposable)
        }
    }

    private fun clearDisposable(){
        // clear disposes every added subscription and keeps the container usable.
        mCompositeDisposable.clear()
    }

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

    override fun onDestroy() {
        // Detaches the presenter, disposes subscriptions, unregisters from EventBus, unbinds views
        // and removes this activity from AppManager, so no late callback reaches a destroyed
        // screen.
        super.onDestroy()
        mPresenter.destroyView()
        clearDisposable()
        EventBus.getDefault().unregister(this)
        binder.unbind()
        AppManager.getInstance().finishActivity(this)
    }

    /**
     * 跳转到登录页面
     * loginCode判断登录完成后用户去向
     */
    fun login(loginCode: Int){
        // The code travels as the "login_code" extra.
        startActivity<LoginActivity>("login_code" to loginCode)
    }

    /**
     * Delivered on the main thread. It forwards the code to onLogin, which does nothing unless a
     * subclass overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) { onLogin(event.code) }
    /**
     * @param code 需要跳入的用户页面code
     */
     open fun onLogin(code:Int) { }
}
