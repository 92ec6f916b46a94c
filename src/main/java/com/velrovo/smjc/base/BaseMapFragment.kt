/*
 * Base fragment that ties a presenter, a reused inflated view, RxJava disposables, a loading
 * dialog and EventBus registration to the fragment lifecycle. onCreate builds the presenter and
 * attaches this fragment as its view. onCreateView inflates and ButterKnife-binds the layout only
 * once, then detaches it from any old parent on later calls. onActivityCreated creates the dialog
 * and a fresh CompositeDisposable before running the subclass's init and initData. onStart
 * registers with EventBus when isBindEventBus returns true, and onDestroy unregisters, clears
 * disposables, detaches the presenter and unbinds views. LoginEvent posts arrive on the main
 * thread and are passed to onLogin.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.blankj.utilcode.util.ThreadUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.ui.activity.login.LoginActivity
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

/**
 * <p>des:基类
 * <p>
 */
abstract class BaseMapFragment<V : BaseView, P : BasePresenter<V>> : Fragment(),
    BaseView, LoadingDialogManager {

    lateinit var mPresenter: P

    // dialog
    override var loadingDialog: LoadingDialog? = null
    /**
     * Holds the bundle given to onCreate, which is null on first creation.
     */
    var msavedInstanceState: Bundle? = null

    lateinit var mCompositeDisposable: CompositeDisposable
    protected lateinit var mActivity: Activity
    protected lateinit var mContext: Context
    /**
     * Kept across view recreations so onCreateView hands back the same view.
     */
    var convertView: View? = null

    /**
     * Second, separate registration switch, read in onActivityCreated and onDestroy.
     */
    private var isBindingBus = false

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): P

    /**
     * The first read caches the activity, and later reads return that cached value.
     */
    override val myContext by lazy { activity }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates, so the binder is assigned once.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), container, false)
            binder = ButterKnife.bind(this, convertView!!)
        }
        // A View can have only one parent. After the fragment's view is recreated, the cached view
        // may still sit in the old container, and adding it again would throw
        // IllegalStateException.
        if (convertView!!.parent != null) {
            val parent = convertView!!.parent as ViewGroup
            parent.removeView(convertView)
        }
        return convertView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // requireActivity throws if the fragment is not hosted by an activity.
        mActivity = requireActivity()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        // The subclass must implement V, because the cast is unchecked under erasure.
        mPresenter.attachView(this as V)
        msavedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(mContext!!, R.style.LoadingDialog)
        // When this runs again after a view recreation, the old disposables are cleared before
        // being replaced.
        if (::mCompositeDisposable.isInitialized) mCompositeDisposable.clear()
        mCompositeDisposable = CompositeDisposable()
        // Runs after the dialog and the disposable container exist, so init and initData can call
        // showLoading and addDisposable.
        init()
        initData()
        if (isBindingBus) {
            EventBus.getDefault()?.apply {
                // The isRegistered check stops a double registration alongside the one in onStart.
                if (!isRegistered(this@BaseMapFragment)) register(this@BaseMapFragment)
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    protected fun myToast(msg: String) {
        // Posted to the UI thread, so it can be called from background threads.
        ThreadUtils.runOnUiThread {
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    //Activity跳转
    inline fun <reified T : Activity> startActivityAndFinish() {
        // The reified type selects the target activity through Anko, and the host activity is then
        // finished.
        requireActivity().startActivity<T>()
        activity?.finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any?>) {
        requireActivity().startActivity<T>(*params)
        activity?.finish()
    }

    //RxJava取消订阅
    fun addDisposable(mDisposable: Disposable) {
        // Calling this before onActivityCreated throws, because mCompositeDisposable is lateinit.
        mCompositeDisposable.add(mDisposable)
    }

    private fun clearDisposable() {
        mCompositeDisposable.clear()
    }

    //沉浸
    fun initImmersionBar(color: Int = R.color.colorPrimary) {
        ImmersionBar.with(this).apply {
            this@BaseMapFragment.setFitsSystemWindows()
            statusBarColor(color)
            autoDarkModeEnable(true)
        }.init()
    }

    abstract fun init()
    abstract fun initData()

    //EventBus操作
    override fun onStart() {
        super.onStart()
        // onStart runs on every start, so the isRegistered check keeps registration single.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    //回调
    open fun isBindEventBus() = true

    private lateinit var binder: Unbinder

    override fun onDestroy() {
        super.onDestroy()

        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        clearDisposable()
        mPresenter.destroyView()
        binder.unbind()
        if (isBindingBus) {
            EventBus.getDefault()?.apply {
                unregister(this@BaseMapFragment)
            }
        }
    }

    /**
     * Must be set before onActivityCreated for the registration there to take effect.
     */
    protected fun setBindingBus(bindingBus: Boolean) {
        isBindingBus = bindingBus
    }

    fun login(loginCode: Int) {
        // Passes loginCode under the "login_code" extra.
        requireActivity().startActivity<LoginActivity>(
            "login_code" to loginCode
        )
    }

    open fun onLogin(code: Int) {
    }

    /**
     * Delivered on the main thread and forwarded to onLogin, which does nothing unless overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        onLogin(event.code)
    }
}
