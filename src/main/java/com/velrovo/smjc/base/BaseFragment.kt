/*
 * Provides a base for MVP fragments that ties a presenter, ButterKnife views, RxJava disposables,
 * EventBus and a loading dialog to the fragment lifecycle. onAttach stores the context and
 * activity, and onCreate creates the presenter and attaches this fragment as its view.
 * onCreateView inflates the layout once and reuses it afterwards. onActivityCreated creates the
 * loading dialog and a fresh disposable container, then calls init and initData in that order.
 * EventBus registration happens in onStart and in onActivityCreated, depending on two separate
 * flags, and onDestroy undoes each setup step.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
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
import org.jetbrains.anko.internals.AnkoInternals

abstract class BaseFragment<V : BaseView, P : BasePresenter<V>> : Fragment(), BaseView,
    LoadingDialogManager {
    override var loadingDialog: LoadingDialog? = null
    /**
     * The JvmName accessors rename the generated getters and setters, which frees the JVM names
     * getMContext and getMPresenter for the explicit functions below; without that the signatures
     * would clash.
     */
    @get:JvmName("mContext") @set:JvmName("mContext")
    lateinit var mContext: Context
        protected set
    fun getMContext() = mContext
    protected lateinit var mActivity: Activity
    @get:JvmName("mPresenter") @set:JvmName("mPresenter")
    lateinit var mPresenter: P
    fun getMPresenter() = mPresenter
    lateinit var mCompositeDisposable: CompositeDisposable
    var convertView: View? = null
    private lateinit var binder: Unbinder

    /**
     * lazy caches the first value it reads, so reading this before the fragment is attached keeps
     * null permanently.
     */
    override val myContext: Context? by lazy { activity }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun init()

    abstract fun createPresenter(): P
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and bound only once per fragment instance and is kept when the view
        // is recreated, so the bound fields keep pointing at these same views.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), container, false)
            binder = ButterKnife.bind(this, convertView!!)
        }
        // The cached view may still sit in its previous container, and a view that has a parent
        // cannot be added to another one, so it is detached first.
        if (convertView!!.parent != null) (convertView!!.parent as ViewGroup).removeView(convertView)
        return convertView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
    }

    var msavedInstanceState: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        // This unchecked cast relies on the concrete fragment implementing V.
        mPresenter.attachView(this as V)
        msavedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(requireActivity() as Context, R.style.LoadingDialog)
        // When this runs again for the same instance, the previous container's subscriptions are
        // disposed before the container is replaced.
        if (::mCompositeDisposable.isInitialized) mCompositeDisposable.clear()
        mCompositeDisposable = CompositeDisposable()
        init()
        initData()
        // isBindingBus is false unless setBindingBus(true) was called before this point.
        if (isBindingBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onActivityCreated(savedInstanceState)
    }


    fun myToast(msg: String) {
        requireActivity().runOnUiThread {
            val view: View = layoutInflater.inflate(
                R.layout.view_toast_custom,
                this@BaseFragment.view!!.findViewById<LinearLayout>(R.id.lly_toast)
            )
            val TextView: TextView = view.findViewById(R.id.toast_title)
            TextView.text = msg
            val toast = Toast(mContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.show()
        }
    }

    fun ToastShow(msg: String) {
        requireActivity().runOnUiThread {
            val toast =
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
            //单位为像素点，并不是dp
            toast.setGravity(Gravity.CENTER, 0, navigationBarHeight / 2)
            toast.show()
        }
    }

    /**
     * 获取底部导航栏高度
     */
    private val navigationBarHeight: Int
        get() {
            val resources = resources
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform defines no such dimen, and the height is
            // then 0. For example, a 126 px bar shifts ToastShow's toast by 63 px.
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading(msg: String) {
        showLoadingDialog(msg)
    }

    inline fun <reified T : Activity> startActivityAndFinish() {
        // T is reified so its class can be passed. The host activity finishes immediately after
        // the start request.
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, arrayOf<Pair<String, Any?>>())
        activity?.finish()
    }

    inline fun <reified T : Activity> startActivityAndFinish(vararg params: Pair<String, Any>) {
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, arrayOf(*params))
        activity?.finish()
    }

    fun addDisposable(mDisposable: Disposable) {
        // This throws if called before onActivityCreated has created the container.
        mCompositeDisposable.add(mDisposable)
    }

    private fun clearDisposable() {
        mCompositeDisposable.clear()
    }

    /**
     * 是否需要注册eventbus，默认返回true
     *
     * @return 是否需要注册
     */
    open fun isBindEventBus(): Boolean {
        return true
    }


    fun initImmersionBar(color: Int = R.color.colorPrimary) {
        val bar = ImmersionBar.with(this)
        setFitsSystemWindows()
        bar.statusBarColor(color)
        bar.autoDarkModeEnable(true)
        bar.init()
    }

    override fun onStart() {
        super.onStart()
        if (isBindEventBus()) {
            // onStart runs every time the fragment returns to the foreground, and the isRegistered
            // check keeps those repeat calls from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Clearing disposes every subscription added through addDisposable.
        clearDisposable()
        mPresenter.destroyView()
        binder.unbind()
        if (isBindingBus) {
            EventBus.getDefault().unregister(this)
        }
    }

    private var isBindingBus = false
    /**
     * Call this before onActivityCreated if that method should register; onDestroy checks the same
     * flag to unregister.
     */
    protected fun setBindingBus(bindingBus: Boolean) {
        isBindingBus = bindingBus
    }



    open fun onLogin(code: Int) {}

    /**
     * Passes loginCode as the login_code extra and leaves the host activity running.
     */
    fun login(loginCode: Int) {
        AnkoInternals.internalStartActivity(
            requireActivity(),
            LoginActivity::class.java,
            arrayOf("login_code" to loginCode)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        onLogin(event.code)
    }
}
