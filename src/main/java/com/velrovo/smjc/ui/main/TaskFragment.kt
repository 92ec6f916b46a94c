/*
 * Runs the task home screen: two child fragments switched by a pair of mirrored tab bars, a header
 * of counters filled from presenter chart data and a local draft query, and a location line fed by
 * a shared location manager. init runs initLocation first, so tipDialog exists before any handler
 * dereferences it with `!!`; it then restores the default-page checkbox, builds the tabs and wires
 * the refresh and scroll listeners. Results come back through TaskView callbacks and EventBus
 * subscriptions, which re-query the presenter or rewrite text views. State shared across these
 * paths: mIndex for the visible child, refresh for a pending pull-to-refresh, and topHeight for
 * the sticky tab threshold.
 */
package com.velrovo.smjc.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.UploadEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskTopModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.presenter.TaskPresenter
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.ui.task.bottom.TaskHandFragment
import com.velrovo.smjc.ui.task.bottom.TaskReportFragment
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import com.velrovo.smjc.ui.task.head.activity.TaskAllDraftActivity
import com.velrovo.smjc.ui.task.head.activity.TaskMainSnapBoxActivity
import com.velrovo.smjc.ui.task.head.activity.TaskProfitListActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.home.TaskView
import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.fragment_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class TaskFragment : BaseFragment<TaskView, TaskPresenter>(), TaskView, OnDialogClickListener<LinkItem>, NestedScrollView.OnScrollChangeListener {

    /**
     * False until the first manual refresh click. After that, each click stops the running
     * location request before it registers a new one-shot listener.
     */
    var ivRefresh = false

    /**
     * Draft count from the presenter, shown on the floating button in onResume when logged in. It
     * stays 0 until initData or a snap-box refresh event sets it.
     */
    private var snapCount = 0
    /**
     * Created in initLocation. quanxian, onClick and onDialogClick dereference it with `!!`, so
     * they rely on init having run first.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Scroll offset in pixels past which the sticky top tab bar appears: dp2px(380) minus
     * dp2px(86). At a density of 3 that is 1140 - 258 = 882. It is 0 until initData or onSuccess
     * sets it, so before then any positive scroll shows the bar.
     */
    private var topHeight = 0
    /**
     * Set by pull-to-refresh. onSuccess and onFailed clear it and finish the refresh animation
     * only when it is set.
     */
    var refresh = false
    /**
     * Captures context on first access and returns that same value on every later access.
     */
    override val myContext: Context? by lazy { context }

    override fun createPresenter(): TaskPresenter {
        return TaskPresenter()
    }

    override fun init() {
        initLocation()
        setDefaultPage()
        initFragment()
        initAdapter()
        initBanner()
        initListener()
    }

    private fun initFragment() {
        // Insertion order must match the tab order added below (0 = hand, 1 = report), because
        // tab.position is used directly as an index into this list.
        fragments.add(taskHandFragment)
        fragments.add(taskReportFragment)
        tabLayout.addTab(tabLayout.newTab().setText("随手拍"))
        tabLayout.addTab(tabLayout.newTab().setText("违规广告举报"))
        tabLayoutTop.addTab(tabLayoutTop.newTab().setText("随手拍"))
        tabLayoutTop.addTab(tabLayoutTop.newTab().setText("违规广告举报"))
        val transaction = childFragmentManager.beginTransaction()
        // Only the child at mIndex (0 at start) is added here. The other child is added lazily by
        // switchTab on its first selection.
        transaction.add(R.id.layout_container, fragments[mIndex]).show(fragments[mIndex]).commitAllowingStateLoss()

        // Selecting a lower tab switches the child, mirrors the selection in the top bar, and
        // posts the event that tells the now-visible child to reload.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab!!.position)
                tabLayoutTop.getTabAt(tab.position)?.select()
                if (tab.position == 0) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_FRAGMENT))
                } else if (tab.position == 1) {
                    Log.e("onTabSelected${tab.position}")
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_REPORT_FRAGMENT))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The top bar only switches and mirrors. Selecting the lower tab fires the lower listener,
        // where switchTab returns early because mIndex already matches. Re-selecting the already
        // selected top tab is reported as a reselect, so the listeners do not loop, and the reload
        // event is still posted once.
        tabLayoutTop.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab!!.position)
                tabLayout.getTabAt(tab.position)?.select()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The cast requires layout_container's parent to be a LinearLayout. Height is screen
        // height minus 170dp; for example, 2400px at density 3 gives 2400 - 510 = 1890px.
        val params = layout_container.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = (ScreenUtils.getScreenHeight()-DensityUtil.dp2px(170f)).roundToInt()
        layout_container.layoutParams = params

    }

    /**
     * The lazy instances are created once, so switchTab's hide and show always act on the same two
     * fragments.
     */
    private val taskHandFragment: TaskHandFragment by lazy {
        TaskHandFragment()
    }

    private val taskReportFragment: TaskReportFragment by lazy {
        TaskReportFragment()
    }

    private val fragments: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }

    /**
     * Index into fragments of the visible child. Refresh and the click handler also use it to
     * choose which reload event to post.
     */
    var mIndex: Int = 0

    /**
     * Requests fine location through tipDialog. Only a result of 0 opens the camera screen, with
     * type 5, snapType "task" and ts_id -1. It is reached from the TASK_KUAIPAI event after the
     * login check.
     */
    fun quanxian() {
        XXPermissionCheck.permissions(mContext, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION) { success ->
            if (success == 0) {
                startActivity<KanCameraActivity>("type" to 5, "snapType" to "task", "ts_id" to -1)
            }
        }
    }

    /**
     * The early return on an unchanged index keeps mirrored tab selections from re-running the
     * transaction. Hiding the current child and showing or adding the target happen in one commit,
     * and only then is mIndex updated.
     */
    private fun switchTab(index: Int) {
        if (mIndex == index) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.hide(fragments[mIndex])
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.layout_container, fragments[index]).show(fragments[index])
        }
        transaction.commitAllowingStateLoss()
        mIndex = index
    }


    /**
     * This fragment is passed as the popup's click listener, so a row tap arrives in
     * onDialogClick.
     */
    private val linkPopupWindow: LinkShowPopupWindow by lazy {
        LinkShowPopupWindow(requireActivity(), this)

    }

    private fun initListener() {

        linkPopupWindow.setOnDismissListener {
            CommonUtil.setWindowBackGroundAlpha(requireActivity(), 1f)
        }
        scrollView.setOnScrollChangeListener(this)
        // The logged-out branch finishes the refresh at once. The logged-in branch leaves
        // finishing to onSuccess or onFailed, which check the refresh flag set here.
        taskrefreshLayout.setOnRefreshListener {
            refresh = true
            view_line_top.visibility = View.INVISIBLE
            CommonUtil.isLogin(requireContext(), {
                Log.e("TaskFragment未登录")
                if (!NetworkUtils.isConnected()) {
                    tv_location.text = "定位失败"
                }
                taskrefreshLayout.finishRefresh()
            }, {
                if (NetworkUtils.isConnected()) {
                    // Location is only re-requested when online. initLocation also rebuilds
                    // tipDialog on each call.
                    initLocation()
                } else {
                    tv_location.text = "定位失败"
                }
                initData()
                Log.e("TaskFragment登录后$mIndex")
                if (mIndex == 0) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_FRAGMENT))
                } else if (mIndex == 1) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_REPORT_FRAGMENT))
                }
            })
        }

        test.setOnClickListener {
            startActivity<InterestGuideActivity>()
        }
    }

    @OnCheckedChanged(
        R.id.check_home
    )
    /**
     * Only checking stores the choice; unchecking writes nothing. setDefaultPage disables the box
     * once the stored value matches, so the UI cannot uncheck it afterwards.
     */
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            ACache.get(myContext!!).put("default_page", "crowdsourcing")
            ACache.get(requireContext()).put("default_page_set", "")
        }
    }

    /**
     * Returns true if either the GPS or the network provider is enabled, so network-only
     * positioning counts as available.
     */
    fun isGps(): Boolean {
        val lm: LocationManager = mContext!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }


    @OnClick(
        R.id.iv_wallet, R.id.iv_customer, R.id.task_refresh, R.id.iv_refresh, R.id.task_teach
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.task_refresh, R.id.iv_refresh -> {
                // With no enabled provider, the GPS tip dialog is shown and the rest of the
                // refresh is skipped.
                if (!isGps()) {
                    tipDialog?.setGpsText("请在手机设置中开启定位服务权限", "广告监测任务时获取经纬度信息和/或其对应地理位置以保证真实性", R.drawable.ic_per_05)
                        ?.show() ?: return
                    return
                }

                // The icon spins for 2 seconds whatever the location outcome; the delayed clear is
                // independent of the listener below.
                val animation = AnimationUtils.loadAnimation(mContext, R.anim.roate_anim)
                animation.interpolator = LinearInterpolator() // 插值器决定值的计算速率，线性时均匀
                iv_refresh.startAnimation(animation) // 开始动画
                if (iv_refresh.animation != null) {
                    Handler().postDelayed({
                        iv_refresh.clearAnimation()
                    }, 2000)
                }

                // Tells the visible child to reload its own list.
                if (mIndex == 0) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_FRAGMENT))
                } else if (mIndex == 1) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_REPORT_FRAGMENT))
                } else if (mIndex == 2) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_REPORT_FRAGMENT))
                }

                // The first click only sets the flag. Later clicks stop the previous request
                // before registering the next one-shot listener.
                if (ivRefresh) {
                    com.velrovo.smjc.util.LocationManager.getInstance(mContext).stopLocation()
                } else {
                    ivRefresh = true
                }
                // On success the fix is stored in MyApplication.locationInfo and EVENT_LOCATION is
                // posted. onLocationEvent then renders the text, so the text is not set here.
                com.velrovo.smjc.util.LocationManager.getInstance(mContext).setLocationListenerOnce(object : LocationListener {
                    override fun locationSuccess(data: LocationInfo) {
                        Log.e("定位成功")
                        MyApplication.locationInfo = data
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_LOCATION))
                    }

                    override fun locationFailed(error: String) {
                        Log.e("定位失败")
                        tv_toast.text = "定位失败,请检查是否开启定位"
                        tv_toast.visibility = View.VISIBLE
                        val handler = Handler()
                        handler.postDelayed({
                            tv_toast.visibility = View.GONE
                        }, 1000)
                        tv_location.text = "定位失败"
                    }
                })
                // Location starts only after the permission check returns 0. Otherwise the
                // listener registered above is never called.
                XXPermissionCheck.permissions(mContext, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION) { success ->
                    if (success == 0) {
                        com.velrovo.smjc.util.LocationManager.getInstance(mContext).startLocation()
                    }
                }
            }

            R.id.iv_customer -> {
                // The popup is given data 2 and dropped below the customer icon, shifted 30dp to
                // the left.
                linkPopupWindow.setData(2)
                linkPopupWindow.showAsDropDown(iv_customer, -DensityUtil.dp2px(30f).toInt(), 0)
            }
            R.id.iv_wallet -> {
                startActivity<TaskSettlementActivity>("type" to 4)
            }
            R.id.task_teach -> {
                startActivity<CommonWebViewActivity>("title" to "", "url" to "https://portal.example/h5/157.html")
            }

        }

    }


    /**
     * The location text is touched only when a fix exists and is replaced by the failure text when
     * offline. The draft count is read only when a user_id is cached.
     */
    override fun initData() {
        if (MyApplication.locationInfo != null) {
            if (NetworkUtils.isConnected()) {
                tv_location.text =
                    "${MyApplication.locationInfo!!.povoine_name}-${MyApplication.locationInfo!!.region_name}-${MyApplication.locationInfo!!.district}"
            } else {
                tv_location.text = "定位失败"
            }
        }
        getMPresenter().getTaskInfo()
        if (ACache.get(requireContext()).getAsObject("user_id") != null) {
            snapCount = getMPresenter().getTaskSanpDraftSize(ACache.get(requireContext()).getAsObject("user_id") as Int)
        }
        getMPresenter().getCharts()
        // Recomputed here because onScrollChange compares against it. It uses the same formula as
        // onSuccess.
        topHeight = DensityUtil.dp2px(mContext, 380f) - DensityUtil.dp2px(mContext, 86f)
        if (!NetworkUtils.isConnected()) {
            tv_location.text = "定位失败"
        }

    }

    /**
     * Each call replaces the previous listeners on the four items. num 1 (from topData) enables
     * the profit-list navigation. num 0 (from onTokenRefresh) leaves the first two items doing
     * nothing beyond the login check, while the draft and web-page items still work.
     */
    fun clickListener(num: Int, data: TaskTopModel) {
        ssp_item.setOnClickListener {
            CommonUtil.isLogin(requireContext(), {
                login(18)
            }, {
                if (num == 1) {
                    startActivity<TaskProfitListActivity>(
                        "type" to 2,
                        "changeNum" to data.taskhand_modify,
                        "origin_type" to 2,
                        "failed_total" to data.failed_total,
                        "taskhand_modify" to data.taskhand_modify
                    )
                }
            })
        }
        jbjl_item.setOnClickListener {
            CommonUtil.isLogin(requireContext(), {
                login(18)
            }, {
                if (num == 1) {
                    startActivity<TaskProfitListActivity>(
                        "type" to 3,
                        "changeNum" to data.complaint_modify,
                        "origin_type" to 2,
                        "failed_total" to data.failed_total,
                        "taskhand_modify" to data.taskhand_modify
                    )
                }
            })
        }
        taskcgx_item.setOnClickListener {
            CommonUtil.isLogin(requireContext(), {
                login(18)
            }, {
                startActivity<TaskAllDraftActivity>("origin_type" to 2)
            })
        }
        pc_item.setOnClickListener {
            startActivity<CommonWebViewActivity>("title" to "", "url" to "https://portal.example/h5/156.html")
        }
    }

    override fun onTokenRefresh() {
        clickListener(0, TaskTopModel())
    }


    /**
     * Fills the date and name, then the counters through topData's data branch.
     */
    override fun onChartsSuccess(data: TaskTopModel) {
        tv_task_time.text = data.now_date
        tv_task_name.text = data.user_name
        topData(data, false)
    }

    /**
     * When realy is true, all counters are zeroed and the badges hidden; onResume uses this for a
     * logged-out user. Otherwise the counters come from data, and the draft badge comes from a
     * local query.
     */
    fun topData(data: TaskTopModel, realy: Boolean) {
        if (realy) {
            tv_num_01.text = "0"
            tv_num_02.text = "0"
            tv_num_03.text = "0"
            tv_num_04.text = "0"
            tv_num.isVisible = false
            tv_num2.isVisible = false
            tv_num3.isVisible = false
        } else {
            // Matches rows of the cached user with monitor_type 2, a non-empty main_file_path, a
            // non-zero capture_lat, and a type_visible that is null or empty.
            val conditionGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(ACache.get(requireContext()).getAsObject("user_id") as Int))
                .and(MonitorModel_Table.monitor_type.`is`(2))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(MonitorModel_Table.capture_lat.isNot(0.0))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            // Only the id column is selected because only the row count is used.
            val list = SQLite.select(MonitorModel_Table.id).from(MonitorModel::class.java).where(conditionGroup).queryList()

            tv_num_01.text = "${data.day_total}"
            tv_num_02.text = "${data.month_total}"
            tv_num_03.text = "${data.total}"
            tv_num_04.text = "${data.pass_total}"
            Log.e("刷新触发：")
            // Each badge caps its text at "99+" (for example, 150 shows "99+", 42 shows "42") and
            // is hidden when its count is 0.
            if (data.failed_total > 99) {
                tv_num.text = "99+"
            } else {
                tv_num.text = "${data.failed_total}"
            }
            tv_num.isVisible = data.failed_total > 0
            if (data.complaint_modify > 99) {
                tv_num2.text = "99+"
            } else {
                tv_num2.text = "${data.complaint_modify}"
            }
            tv_num2.isVisible = data.complaint_modify > 0
            if (list.size > 99) {
                tv_num3.text = "99+"
            } else {
                tv_num3.text = "${list.size}"
            }
            tv_num3.isVisible = list.size > 0
            // Binds the item listeners with the fresh data, so the profit-list screens receive the
            // latest modify and failed counts.
            clickListener(1, data)
        }

    }


    /**
     * Re-reads the cached default page each time the fragment is shown again, so the checkbox
     * matches the cache.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setDefaultPage()
        }
    }

    /**
     * Checked and locked only when the cached value equals "crowdsourcing". A null, empty or other
     * value leaves the box unchecked and enabled.
     */
    private fun setDefaultPage() {
        val default = ACache.get(myContext!!).getAsString("default_page")
        if (default.isNullOrEmpty() || default != "crowdsourcing") {
            check_home.isChecked = false
            check_home.isEnabled = true
        } else {
            check_home.isChecked = true
            check_home.isEnabled = false
        }
    }


    /**
     * Ends a pending pull-to-refresh and recomputes the sticky-bar threshold.
     */
    override fun onSuccess(data: TaskInfoModel) {
        if (refresh) {
            refresh = false
            taskrefreshLayout.finishRefresh()
        }
        topHeight = DensityUtil.dp2px(mContext, 380f) - DensityUtil.dp2px(mContext, 86f)
    }

    /**
     * Opens a page keyed by the user_id of the cached user_info object.
     */
    override fun applySuccess(msg: String) {
        startActivity<BridgeWebViewActivity>(
            "url" to "https://portal.example/userdetail/${(ACache.get(requireContext()).getAsObject("user_info") as UserInfoModel).user_id}.html?full_time=1"
        )
    }

    /**
     * Besides ending a pending refresh, it sets the location line to the failure text and shows
     * the error for 1 second.
     */
    override fun onFailed(error: String) {
        if (refresh) {
            refresh = false
            taskrefreshLayout.finishRefresh()
        }
        tv_location.text = "定位失败"
        tv_toast.text = error
        tv_toast.visibility = View.VISIBLE
        Handler().postDelayed({
            tv_toast.visibility = View.GONE
        }, 1000)
    }

    /**
     * Runs on the main thread because it writes views. EventBus delivers every BaseEvent to each
     * of the three handlers that take one, so each handler filters by eventCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_LOCATION) {
            if (MyApplication.locationInfo != null) {
                if (NetworkUtils.isConnected()) {
                    tv_location.text =
                        "${MyApplication.locationInfo!!.povoine_name}-${MyApplication.locationInfo!!.region_name}-${MyApplication.locationInfo!!.district}"
                } else {
                    tv_location.text = "定位失败"
                }
            }
        } else if (event.eventCode == BaseEvent.TASK_KUAIPAI) {
            // Both capture actions go ahead only when ButtonDelayUtil.isFastClick() returns true.
            // A logged-out user is sent to login with code 18.
            if (ButtonDelayUtil.isFastClick()) {
                CommonUtil.isLogin(mContext, {
                    login(18)
                }, {
                    quanxian()
                })
            }
        } else if (event.eventCode == BaseEvent.TASK_ZHUAPAI) {
            if (ButtonDelayUtil.isFastClick()) {
                CommonUtil.isLogin(mContext, {
                    login(18)
                }, {
                    startActivity<TaskMainSnapBoxActivity>("ts_id" to -1)
                })
            }
        }


    }

    /**
     * Re-fetches task info after any login, whatever the code.
     */
    override fun onLogin(code:Int) {
        getMPresenter().getTaskInfo()
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            getMPresenter().getTaskInfo()
        }
    }

    /**
     * A snap refresh or draft-box event recounts drafts and reloads the charts. A profit-list
     * event only reloads the charts.
     */
    @Subscribe
    fun onSnapBoxRefreshEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_TASK_SNAP_REFRSH || event.eventCode == BaseEvent.TASK_HAND_DRAFT_BOX) {
            snapCount = getMPresenter().getTaskSanpDraftSize(ACache.get(requireContext()).getAsObject("user_id") as Int)
            getMPresenter().getCharts()
        } else if (event.eventCode == BaseEvent.TASK_PROFITLIST) {
            getMPresenter().getCharts()
        }
    }

    private fun initAdapter() {

    }


    @Subscribe
    fun onUploadSuccessEvent(event: UploadEvent) {
        // Upload types 2, 3, 4 and 5 trigger a task-info reload. Other types are ignored.
        if (event.type == 2 || event.type == 3 || event.type == 5 || event.type == 4) {
            Log.e("TYPE_TASK_REPORT${event.type}")
            getMPresenter().getTaskInfo()
        }
    }


    override fun onDialogClick(type: String, data: LinkItem?, position: Int) {
        // Row 0 places a call. Rows 1 to 3 copy data.number, so those rows need a non-null item.
        // Other positions do nothing.
        when (position) {
            0 -> {
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            }
            1,2,3 -> {
                ClipboardUtil.copy(requireContext(), data!!.number) {
                    myToast("微信号已复制")
                }
            }
        }
    }

    /*
     * 初始化定位
     * */
    private fun initLocation() {
        //初始化dialog
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        // The dialog just created replaces any earlier one, since pull-to-refresh calls this
        // method again.
        UIUtils.setDialogParms(activity as Activity?, tipDialog, 0.8)
        // The one-shot listener is registered before the permission request, so a fix produced by
        // startLocation is delivered. Unlike the refresh click, this path does not stop a previous
        // request first.
        com.velrovo.smjc.util.LocationManager.getInstance(mContext).setLocationListenerOnce(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {
                MyApplication.locationInfo = data
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_LOCATION))
            }

            override fun locationFailed(error: String) {
                Log.e("定位失败")
                tv_toast.text = "定位失败,请检查是否开启定位"
                tv_toast.visibility = View.VISIBLE
                val handler = Handler()
                handler.postDelayed({
                    tv_toast.visibility = View.GONE
                }, 1000)
                tv_location.text = "定位失败"
            }
        })
        XXPermissionCheck.permissions(mContext, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION) { success ->
            if (success == 0) {
                com.velrovo.smjc.util.LocationManager.getInstance(mContext).startLocation()
            }
        }
    }

    /**
     * Shows the sticky top tab bar once scrolled past topHeight. INVISIBLE keeps its space
     * reserved when it is hidden again.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > topHeight) {
            layoutTop.visibility = View.VISIBLE
        } else {
            layoutTop.visibility = View.INVISIBLE
        }

    }

    /**
     * Dismisses the tip dialog if a provider was enabled while the user was away, then reloads the
     * charts on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (isGps()) {
            tipDialog?.dismiss()
        }

        getMPresenter().getCharts()

        // A logged-out user sees zeroed counters and an empty name and date. A logged-in user sees
        // the last snapCount on the floating button, which may predate the chart reload just
        // started.
        CommonUtil.isLogin(requireContext(), {
            floatingBtn.requestLayout()
            floatingBtn.setNum("0")
            val model = TaskTopModel()
            topData(model, true)
            tv_task_name.text = ""
            tv_task_time.text = ""
        }, {
            floatingBtn.requestLayout()
            floatingBtn.setNum("$snapCount")
        })
    }

    private fun initBanner() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_task
}
