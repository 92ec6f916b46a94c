/*
 * Base for fragments built on a presenter and view pair, tying the presenter, view binding, Rx
 * subscriptions, EventBus registration and a loading dialog to the fragment lifecycle. onCreate
 * builds the presenter and attaches this fragment as its view. onCreateView inflates and binds the
 * layout once, then reuses it. onActivityCreated creates the dialog and a fresh
 * CompositeDisposable, then calls init and initData, and onLazyInitView later calls initView.
 * onDestroy undoes this work: it unregisters the bus, clears the disposables, detaches the
 * presenter and unbinds the views.
 */
package com.velrovo.smjc.base.baseMvpFragment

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
import org.jetbrains.anko.startActivity

/**
 * V must be a type this fragment really implements, because onCreate casts this to V without a
 * check.
 */
abstract class BaseMvpFragment<V : BaseView, P : BasePresenter<V>> : SupportFragment(), BaseView, LoadingDialogManager {

    lateinit var mPresenter: P
    private lateinit var binder: Unbinder
    protected lateinit var mContext: Context
    protected lateinit var mActivity: Activity
    /**
     * Kept after the view is destroyed, so that onCreateView hands back the same inflated view
     * instead of inflating again.
     */
    var convertView: View? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    /**
     * Second EventBus switch, set through setBindingBus before onActivityCreated. It registers in
     * onActivityCreated, while isBindEventBus registers in onStart.
     */
    private var isBindingBus = false
    protected var isInited = false
    override var loadingDialog: LoadingDialog? = null
    override val myContext: Context? by lazy { activity }

    protected abstract fun initView()
    abstract fun initData()
    abstract fun createPresenter(): P

    protected fun setBindingBus(isBindingBus: Boolean) {
        this.isBindingBus = isBindingBus
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (convertView == null) {
            // 解决Fragment 的重复创建的问题
            convertView = inflater.inflate(getLayoutId(), container, false)
            binder = ButterKnife.bind(this, convertView!!)
        }
        // A reused view may still hang on its old parent. Adding a child that already has a parent
        // fails, so it is detached first.
        if (convertView!!.parent != null) {
            (convertView!!.parent as ViewGroup).removeView(convertView)
        }

        return convertView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Lets subclasses check whether initView has already run.
        isInited = true
        initView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        mPresenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(requireActivity() as Context, R.style.LoadingDialog)
        // If onActivityCreated runs again, the old container is cleared before it is replaced, so
        // earlier subscriptions do not keep running.
        if (this::mCompositeDisposable.isInitialized) {
            mCompositeDisposable.clear()
        }
        mCompositeDisposable = CompositeDisposable()
        init()
        initData()
        // The isRegistered check stops a second register call, since EventBus rejects registering
        // the same subscriber twice. onStart uses the same guard.
        if (isBindingBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onActivityCreated(savedInstanceState)
    }

    abstract fun init()
    abstract fun getLayoutId(): Int

    override fun onStart() {
        super.onStart()
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isBindEventBus())
            EventBus.getDefault().unregister(this)
        clearDisposable()
        mPresenter.destroyView()
        binder.unbind()
        if (isBindingBus)
            EventBus.getDefault().unregister(this)
    }

    open fun isBindEventBus(): Boolean {
        return true
    }

    open fun onLogin(code: Int) {
    }

    /**
     * 跳转到登录界面
     */
    fun login(loginCode: Int) {
        // Starts LoginActivity with loginCode passed as the "login_code" extra.
        requireActivity().startActivity<LoginActivity>("login_code" to loginCode)
    }

    /**
     * Delivered on the main thread, then passed to onLogin, which does nothing unless a subclass
     * overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        onLogin(event.code)
    }
    /**
     * 吐司
     * @param msg   吐司的内容
     */
    protected fun myToast(msg: String) {
        // Posting to the UI thread lets callers toast from background threads. requireActivity
        // throws if the fragment is detached.
        requireActivity().runOnUiThread {
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>) {
        // T is reified, so the target class is known at the call site. The host activity is
        // finished right after the start request.
        requireActivity().startActivity<T>(*params)
        activity?.finish()
    }
    inline fun <reified T : Activity> startActivityAndFinish() {
        requireActivity().startActivity<T>()
        activity?.finish()
    }

    fun addDisposable(mDisposable: Disposable) {
        // Only valid after onActivityCreated has set mCompositeDisposable. An earlier call throws
        // UninitializedPropertyAccessException.
        mCompositeDisposable.add(mDisposable)
    }

    /**
     * 解除监听
     */
    private fun clearDisposable() {
        mCompositeDisposable.clear()
    }

    //沉浸式
    fun initImmersionBar(color: Int = R.color.colorPrimary) {
        ImmersionBar.with(this).run {
            this@BaseMvpFragment.setFitsSystemWindows()
            statusBarColor(color)  //状态栏颜色
            autoDarkModeEnable(true)
            // init applies the settings gathered above, so it must come last in this block.
            init()
        }
    }
}
