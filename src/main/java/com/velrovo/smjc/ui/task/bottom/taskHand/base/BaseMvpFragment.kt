/*
 * Base fragment for MVP screens. onCreate builds the presenter and attaches this fragment as its
 * view. onCreateView inflates and ButterKnife-binds the layout once. onActivityCreated creates the
 * loading dialog and a fresh disposable container, then runs the subclass hooks init and initData.
 * EventBus registration happens in onStart when isBindEventBus returns true (the default), and
 * also in onActivityCreated if setBindingBus(true) was called before it. onDestroy clears
 * disposables, detaches the presenter and unbinds views, and LoginEvent posts are forwarded to
 * onLogin on the main thread.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.ButterKnife
import butterknife.Unbinder
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.util.LoadingDialogManager
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Describe:Fragment基类(MVP)
 */
abstract class BaseMvpFragment<V : BaseView, P : BasePresenter<V>> : SupportFragment(), BaseView, LoadingDialogManager {

    protected lateinit var mContext: Context

    protected lateinit var mActivity: Activity

    override var loadingDialog: LoadingDialog? = null

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    lateinit var mPresenter: P

    lateinit var mCompositeDisposable: CompositeDisposable

    private var isBindingBus = false

    private lateinit var binder: Unbinder

    var convertView: View? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is cached in convertView, so when the view is recreated the same inflated
        // layout and ButterKnife binding are reused rather than rebuilt.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), container, false)
            binder = ButterKnife.bind(this, convertView!!)
        }
        // A reused view can still be attached to its previous container, and adding a child that
        // already has a parent throws, so it is detached first.
        if (convertView!!.parent != null) {
            (convertView!!.parent!! as ViewGroup).removeView(convertView)
        }
        return convertView
    }

    /**
     * Lazy caches the first value it reads, so a read made while the fragment is detached keeps
     * returning null.
     */
    override val myContext: Context? by lazy { this@BaseMvpFragment.activity }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        this.mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created before super.onCreate, so it already exists for anything that
        // runs during creation. The cast only holds if the subclass implements V.
        mPresenter = createPresenter()
        mPresenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(requireActivity(), R.style.LoadingDialog)
        // When the view is recreated, the old container is cleared first so its subscriptions are
        // disposed before it is replaced.
        if (::mCompositeDisposable.isInitialized) mCompositeDisposable.clear()
        mCompositeDisposable = CompositeDisposable()
        init()
        initData()
        // The isRegistered check prevents a second registration when onStart also registers this
        // fragment.
        if (isBindingBus && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        super.onActivityCreated(savedInstanceState)
    }


    /**
     * toast
     */
    protected fun myToast(msg: String) {
        // Posting through runOnUiThread lets background threads call this, but requireActivity
        // throws if the fragment is detached.
        requireActivity().runOnUiThread { Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * init
     */
    abstract fun init()

    /**
     * init data
     */
    abstract fun initData()

    /**
     * 获取资源id
     */
    abstract fun getLayoutId(): Int

    /**
     * 创建P层实例
     */
    abstract fun createPresenter(): P

    /**
     * 打开某页面并关闭当前页面
     */
    inline fun <reified T : Activity> startActivityAndFinish() {
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, arrayOf())
        // The new activity is started before the host activity finishes, so the navigation is not
        // lost.
        activity?.finish()
    }

    /**
     * 打开某页面并关闭当前页面
     */
    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any>) {
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
        activity?.finish()
    }

    /**
     * 添加Disposable
     */
    fun addDisposable(mDisposable: Disposable) {
        // This only works after onActivityCreated has run, because before that the lateinit
        // container is unset and reading it throws.
        mCompositeDisposable.add(mDisposable)
    }

    /**
     * 清除Disposable
     */
    private fun clearDisposable() {
        mCompositeDisposable.clear()
    }


    /**
     * 设置状态栏颜色，默认colorPrimary
     */
    fun initImmersionBar(color: Int = R.color.colorPrimary) {
        // Fits-system-windows, the status bar colour and auto dark mode are set on the builder,
        // and init then applies them.
        ImmersionBar.with(this).apply {
            this@BaseMvpFragment.setFitsSystemWindows()
            statusBarColor(color)
            autoDarkModeEnable(true)
            init()
        }
    }

    override fun onStart() {
        super.onStart()
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        clearDisposable()
        mPresenter.destroyView()
        binder.unbind()
        if (isBindingBus) EventBus.getDefault().unregister(this)
    }

    /**
     * 设置是否使用eventBus
     *
     * @return true 使用  false 不使用
     */
    open fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * 设置是否在onActivityCreated中绑定eventBus
     */
    protected fun setBindingBus(bindingBus: Boolean) {
        isBindingBus = bindingBus
    }

    /**
     * 跳转登录页面
     *
     * @param loginCode 登录标示
     */
    fun login(loginCode: Int) {
        // The code is passed as the "login_code" extra, for example login(2) puts 2 under that
        // key.
        AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf("login_code" to loginCode))
    }


    /**
     * 接收登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Only the event's code reaches onLogin, whose default implementation does nothing.
        this.onLogin(event.code)
    }

    /**
     * 登录成功回调方法
     */
    open fun onLogin(code: Int) {}

}
