/*
 * Drives a full-time task screen that shows one of two layouts: a location map with an application
 * form, or, once the user belongs to a group, that group's task list with search, follow toggles
 * and header counters. init() wires the location listeners, the default-page checkbox, the list,
 * the scroll-dependent search bar and the region picker. initData() and onResume() then ask the
 * presenter for task info, and its callbacks (onSuccess, onLoadData, onFollowSuccess and others)
 * choose the visible layout and issue follow-up requests. The selected group and sub-item persist
 * in ACache under fullTime_c_id and fullTime_ts_id and are mirrored into current, which every
 * group request uses, while EventBus events refresh location text, draft counts and dialogs.
 */
package com.velrovo.smjc.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.UploadEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.RegionAreaItem
import com.velrovo.smjc.model.itemmodel.RegionAreaModel
import com.velrovo.smjc.model.itemmodel.RegionProvinceItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.Tation
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.fulltime.activity.FTAttentionTaskActivity
import com.velrovo.smjc.ui.fulltime.activity.FTGroupActivity
import com.velrovo.smjc.ui.main.adapter.FullTimeTaskAdapter
import com.velrovo.smjc.ui.main.presenter.FullTimePresenter
import com.velrovo.smjc.ui.main.view.FullTimeView
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.ui.task.head.activity.TaskAllDraftActivity
import com.velrovo.smjc.ui.task.head.activity.TaskMainSnapBoxActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.popuwindow.GroupLordPopupWindows
import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow
import com.velrovo.smjc.widget.views.MoveScaleRotateView
import com.ethanhua.skeleton.ViewReplacer
import com.google.gson.Gson
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlinx.android.synthetic.main.fragment_fulltime.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

import kotlin.Pair

/**
 * Implements the map callbacks so map() can register this fragment as click, long-click, camera
 * and touch listener, and OnDialogClickListener so both the contact popup and the exit-group
 * dialog report back through onDialogClick.
 */
class FullTimeFragment : BaseFragment<FullTimeView, FullTimePresenter>(), FullTimeView, AMap.OnMapClickListener,
    AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, OnDialogClickListener<LinkItem> {
    /**
     * Built on first use with this fragment as its click listener; initListener restores full
     * window brightness when it closes.
     */
    private val linkPopupWindow by lazy {
        LinkShowPopupWindow(requireActivity(), this@FullTimeFragment)
    }
    /**
     * Swaps the group area task_group_leader for an empty-list layout in onLoadData and restores
     * it when tasks arrive; it is bound to whatever view getView() returns on first access.
     */
    private val viewReplacer by lazy {
        ViewReplacer(getView()?.findViewById(R.id.task_group_leader))
    }
    /**
     * Restored together with viewReplacer when a search result (searchline false) arrives.
     */
    private val viewReplacerList by lazy {
        ViewReplacer(getView()?.findViewById(R.id.fullTimeList))
    }
    private val fullTimeTaskAdapter by lazy { FullTimeTaskAdapter() }
    /**
     * Confirmation dialog for leaving a group; its confirm result arrives in onDialogClick as type
     * "confirm".
     */
    private val deleteDialog by lazy { CommonTipsDialog<LinkItem>(requireContext(), this@FullTimeFragment) }
    /**
     * Page number sent with every group task request; onExitgroup resets it to 1.
     */
    private var currentPage = 1
    /**
     * Page size for group task requests; onLoadMore treats a page shorter than the literal 20 as
     * the last one, so the two values have to stay equal.
     */
    private val pageSize = 20

    /**
     * Resolved once, on first access, from the attached context; later reads return that same
     * object.
     */
    override val myContext: Context? by lazy {
        context
    }

    override fun createPresenter(): FullTimePresenter {
        return FullTimePresenter()
    }

    /**
     * Three-level region picker built in initPickerView; it has to be initialised before
     * tv_message can be clicked.
     */
    private lateinit var pickerView: OptionsPickerView<PickerItem>
    /**
     * Created in initLocation, which init() runs first, so every later tipDialog!! depends on
     * init() having run.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Selection from the region picker sent with the member application; until a choice is made
     * they stay 0, 0 and empty.
     */
    private var provinceId = 0
    private var regionId = 0
    private var area = ""
    /**
     * Scroll offset past which the pinned search bar appears; set in onSuccess when a group list
     * is shown and zero before that, so any positive scroll reveals the bar.
     */
    private var topHeight = 0
    /**
     * Created lazily by map() and reset to null in onDestroyView so the next view builds a fresh
     * map.
     */
    private var aMap: AMap? = null
    fun getAMap(): AMap? {
        return aMap
    }

    fun setAMap(value: AMap?) {
        aMap = value
    }

    /**
     * Order matters: initLocation creates tipDialog, which later steps and click handlers
     * dereference. onLogin(22) calls this again, and initAdapter checks itemDecorationCount so a
     * repeat does not add a second divider.
     */
    override fun init() {
        initLocation()
        setDefaultPage()
        initAdapter()
        initListener()
        initPickerView()
    }

    /**
     * True from a pull-to-refresh until onSuccess or onFailed, which then finish the refresh
     * animation and hide headerView.
     */
    private var xiala = false
    fun getXiala(): Boolean {
        return xiala
    }

    fun setXiala(value: Boolean) {
        xiala = value
    }

    private fun initAdapter() {
        fullTimeList.layoutManager = LinearLayoutManager(mContext)
        // Adds the divider only when none exists, so repeated init() calls do not stack dividers.
        if (fullTimeList.itemDecorationCount == 0) fullTimeList.addItemDecoration(RecycleViewDevider(requireContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        fullTimeList.adapter = fullTimeTaskAdapter
        // Forces the group area to full screen height; the cast requires its parent to be a
        // LinearLayout.
        val params = task_group_leader.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ScreenUtils.getScreenHeight()
        task_group_leader.layoutParams = params
    }

    /**
     * Asks for camera and fine location together; only result code 0 opens the camera screen, with
     * type 5, snapType "full" and ts_id -1.
     */
    fun quanxian() {
        XXPermissionCheck.permissionsMore(
            mContext, tipDialog!!, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) { code ->
            if (code == 0) {
                startActivity<KanCameraActivity>("type" to 5, "snapType" to "full", "ts_id" to -1)
            }
        }
    }

    /**
     * Turns the bundled region_area.json into the three parallel lists the picker needs:
     * options2Items[i] holds the second-level entries under options1Items[i], and
     * options3Items[i][j] holds the third-level entries under options2Items[i][j]. A null region
     * or children list in the JSON makes the !! throw.
     */
    private fun initPickerView() {
        val options1Items = ArrayList<PickerItem>()
        val options2Items = ArrayList<List<PickerItem>>()
        val options3Items = ArrayList<List<List<PickerItem>>>()
        val jsonData: String = JDDataManager.getInstance().getJson("region_area.json", context)
        val gson = Gson()
        val currentBean: RegionAreaModel = gson.fromJson(jsonData, RegionAreaModel::class.java)

        currentBean.region!!.forEach { item_1: RegionProvinceItem ->
            options1Items.add(PickerItem(item_1.region_id, item_1.region_name))
            val options2Items_01 = ArrayList<PickerItem>()
            val options3Items_01 = ArrayList<List<PickerItem>>()

            item_1.children!!.forEach {
                options2Items_01.add(PickerItem(it.region_id, it.region_name))
                val cityList = ArrayList<PickerItem>()

                it.children!!.forEach { item_2: RegionAreaItem ->
                    cityList.add(PickerItem(item_2.region_id, item_2.region_name))

                }
                options3Items_01.add(cityList)
            }
            options2Items.add(options2Items_01)
            options3Items.add(options3Items_01)
        }

        // The callback receives the three selected indexes and the view passed to show(). For
        // indexes 2, 0 and 3 it writes the titles of options1Items[2], options2Items[2][0] and
        // options3Items[2][0][3], joined by "-", into that view, then keeps the first two ids and
        // the third title for the application request.
        pickerView = OptionsPickerBuilder(
            context
        ) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx =
                ((options1Items?.get(options1)?.title
                    + "-"
                    + options2Items?.get(options1)?.get(option2)?.title)
                        + "-"
                        + options3Items?.get(options1)?.get(option2)?.get(options3)?.title)

            (v as TextView).text = tx

            provinceId = options1Items[options1].id
            regionId = options2Items[options1][option2].id
            area = options3Items[options1][option2][options3].title

        }.setContentTextSize(16)
            .setSubCalSize(13)
            .setTitleSize(13)
            .setTitleColor(resources.getColor(R.color.black33))
            .setTitleText("请选择所在城市")//标题文字
            .build()

        // The lists have to keep the nesting built above, or the index lookups in the callback
        // fall out of range.
        pickerView.setPicker(options1Items, options2Items, options3Items)//三级选择器

    }


    private fun initListener() {
        linkPopupWindow.setOnDismissListener {
            CommonUtil.setWindowBackGroundAlpha(requireActivity(), 1f)
        }


        // Shows the top search bar only while scrolled past topHeight; INVISIBLE rather than GONE
        // keeps its layout space.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > topHeight) {
                searchTop.visibility = View.VISIBLE
            } else {
                searchTop.visibility = View.INVISIBLE
            }
        })


    }

    /**
     * When checked, stores "task" as the default page and clears default_page_set; unchecking
     * writes nothing, and setDefaultPage disables the box once "task" is stored.
     */
    @OnCheckedChanged(R.id.check_home)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            ACache.get(myContext!!).put("default_page", "task")
            ACache.get(requireContext()).put("default_page_set", "")
        }
    }


    /**
     * True when either the GPS or the network provider is enabled, so network-only location counts
     * as on.
     */
    fun isGps(): Boolean {
        val gps: Boolean //判断GPS定位是否开启
        var network: Boolean //判断网络定位是否开启

        val locationManager = mContext!!.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)

        return gps || network
    }


    /**
     * False until the first refresh tap; each later tap stops the running location before a new
     * listener is set and location restarts.
     */
    private var ivRefresh = false
    fun getIvRefresh(): Boolean {
        return ivRefresh
    }

    fun setIvRefresh(value: Boolean) {
        ivRefresh = value
    }


    /**
     * Butter Knife routes all seven views to this handler; each branch below handles one or two of
     * the ids.
     */
    @OnClick(
        R.id.fulltime_sure, R.id.task_refresh, R.id.iv_customer, R.id.iv_wallet, R.id.iv_refresh, R.id.tv_message,
        R.id.tv_apply
    )
    fun onClick(view: View) {
        when (view.id) {
            // One isLogin branch triggers login(22); the other requires both the name field and
            // the region text, then sends the name with provinceId, regionId and area from the
            // region picker.
            R.id.tv_apply -> {
                CommonUtil.isLogin(mContext, {
                    login(22)
                }, {

                    if (edt_user_name.text.isNullOrEmpty() || tv_message.text.isEmpty()) {
                        myToast("请先填写信息")
                        return@isLogin
                    }

                    mPresenter.applyTaskMember(
                        TaskApplyMemberRequest(
                            edt_user_name.text.toString(),
                            provinceId,
                            regionId,
                            area
                        )
                    )

                })
            }
            R.id.iv_wallet -> {
                startActivity<TaskSettlementActivity>(
                    "type" to 5
                )

            }
            // Anchors the region picker to tv_message, which also becomes the view its callback
            // writes the chosen region into.
            R.id.tv_message -> {

                pickerView.show(tv_message)
            }
            // Shows the contact popup 30 dp to the left of iv_customer.
            R.id.iv_customer -> {
                linkPopupWindow.setData(2)
                linkPopupWindow.showAsDropDown(iv_customer, -DensityUtil.dp2px(30f).toInt(), 0)
            }
            R.id.task_refresh, R.id.iv_refresh -> {
                // With no enabled provider, the tip dialog (when it exists) explains how to turn
                // location on, and the handler returns before animating or locating in either
                // case.
                if (!isGps()) {
                    tipDialog?.setGpsText(
                        "请在手机设置中开启定位服务权限",
                        "广告监测任务时获取经纬度信息和/或其对应地理位置以保证真实性",
                        R.drawable.ic_per_05
                    )?.show() ?: return
                    return
                }

                //开始动画

                val animation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.roate_anim);
                // The rotation is cleared after 2000 ms whether or not location has answered by
                // then.
                animation.interpolator = LinearInterpolator(); //匀速
                iv_refresh.startAnimation(animation)
                if (iv_refresh.animation != null) {
                    Handler().postDelayed({
                        iv_refresh.clearAnimation()
                    }, 2000)
                }



                // The first tap only sets the flag; later taps stop a location run that may still
                // be active before starting again.
                if (ivRefresh) {
                    LocationManager.getInstance(mContext).stopLocation()
                } else {
                    ivRefresh = true
                }

                // Replaces the location listener on every tap; a failure shows a one-second toast
                // and sets tv_location to the failure text.
                LocationManager.getInstance(mContext).setLocationListener(object : LocationListener {
                    override fun locationSuccess(data: LocationInfo) {
                        Log.e("定位成功")
                        MyApplication.setLocationInfo(data)
                        // Stores the new position for map() and posts event EVENT_LOCATION so
                        // onLocationEvent rewrites tv_location.
                        poi = LatLng(data.latitude, data.longitude, true)
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_LOCATION))
                    }

                    override fun locationFailed(error: String) {
                        Log.e("定位失败")
                        tv_toast.text = "定位失败,请检查是否开启定位"
                        tv_toast.visibility = View.VISIBLE
                        Handler().postDelayed({
                            tv_toast.visibility = View.GONE
                        }, 1000)
                        tv_location.text = "定位失败"
                    }

                })



                // Location starts only when the fine-location check returns code 0; the listener
                // above is already in place, so the first fix reaches it.
                XXPermissionCheck.permissions(
                    mContext, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION
                ) { code ->
                    if (code == 0) {
                        LocationManager.getInstance(mContext).startLocation()
                    }
                }
            }
            // Submits the stored location as longitude and latitude strings plus the region name;
            // an empty or missing region name blocks the request with a prompt to refresh
            // location.
            R.id.fulltime_sure -> {
                CommonUtil.isLogin(mContext, {
                    login(22)
                }, {
                    if (MyApplication.getLocationInfo()?.region_name.isNullOrEmpty()) {
                        myToast("定位信息为空，请刷新定位信息！")
                    } else {
                        mPresenter.getAddmark(
                            MyApplication.getLocationInfo()?.longitude.toString(),
                            MyApplication.getLocationInfo()?.latitude.toString(),
                            MyApplication.getLocationInfo()!!.region_name!!
                        )
                    }
                })

            }
        }
    }


    override fun getLayoutId(): Int
        = R.layout.fragment_fulltime

    /**
     * Writes tv_location as province-region-district only when a location exists and the network
     * is connected. One isLogin branch shows the map with the apply layout; the other asks for
     * task info, reads the draft count when user_id is cached, and installs a pull-to-refresh
     * handler that re-enters this method.
     */
    override fun initData() {
        var location = MyApplication.getLocationInfo()
        if (location != null) {
            if (NetworkUtils.isConnected()) {
                tv_location.text = location?.povoine_name + "-" + location?.region_name + "-" + location?.district
            } else {
                tv_location.text = "定位失败"
            }
        }

        CommonUtil.isLogin(requireContext(), {
            group_null.visibility = View.GONE
            fullTimeMap.visibility = View.VISIBLE
            layout_off.visibility = View.VISIBLE
            layout_on.visibility = View.GONE
            task_List.visibility = View.GONE
            map()
        }, {
            mPresenter.getTaskInfo()
            if (ACache.get(requireContext()).getAsObject("user_id") != null) {
                snapCount = mPresenter.getTaskSanpDraftSize(
                    ACache.get(requireContext()).getAsObject(
                        "user_id"
                    ) as Int
                )
            }


            // Sets xiala so the matching onSuccess or onFailed finishes the refresh animation.
            fullrefreshLayout.setOnRefreshListener {
                headerView.visibility = View.VISIBLE
                xiala = true
                initData()
            }

        })


        // Runs after the branches, so an offline device always ends with the failure text even
        // when a cached location was written above.
        if (!NetworkUtils.isConnected()) {
            tv_location.text = "定位失败"
        }
    }

    /**
     * Re-reads the default-page setting each time the fragment becomes visible, so a value stored
     * while hidden is reflected.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setDefaultPage()
        }
    }

    /**
     * Checked and disabled when "task" is stored, otherwise unchecked and enabled, so the box can
     * only be switched on from this screen.
     */
    private fun setDefaultPage() {
        val pageType = ACache.get(myContext!!).getAsString("default_page")
        if (!pageType.isNullOrEmpty() && pageType == "task") {
            check_home.isChecked = true
            check_home.isEnabled = false
        } else {
            check_home.isChecked = false
            check_home.isEnabled = true
        }

    }

    /**
     * The returned list is ignored; only a toast confirms the submission.
     */
    override fun onAddmark(data: List<TaskAdvertMonitorItem>) {
        myToast("已提交地点！")
    }

    /**
     * Current search text shared by both search boxes and sent with list requests.
     */
    private var search = ""
    fun getSearch(): String {
        return search
    }

    fun setSearch(value: String) {
        search = value
    }

    /**
     * Set true when a group is picked and false once the user types a search; onLoadData uses it
     * to decide whether viewReplacerList also needs restoring.
     */
    private var searchline = true
    fun getSearchline(): Boolean {
        return searchline
    }

    fun setSearchline(value: Boolean) {
        searchline = value
    }

    /**
     * With ud_id 0 the map and apply layout are shown. Otherwise header data is filled, and when
     * the user has groups, the cached group selection is matched against tation_list before the
     * first page of that group's tasks is requested.
     */
    override fun onSuccess(data: TaskInfoModel) {
        if (xiala) {
            xiala = false
            fullrefreshLayout.finishRefresh()
            headerView.visibility = View.GONE
        }

        if (data.ud_id == 0) {
            group_null.visibility = View.GONE
            layout_off.visibility = View.VISIBLE
            layout_on.visibility = View.GONE
            fullTimeMap.visibility = View.VISIBLE
            task_List.visibility = GONE
            map()
        } else {
            layout_off.visibility = View.GONE
            layout_on.visibility = View.VISIBLE
            tv_task_name.text = data.user_name
            tv_task_time.text = data.now_date

            topData(data, false)

            if (data.tation_list.size > 0) {
                group_null.visibility = GONE
                fullTimeMap.visibility = GONE
                task_List.visibility = VISIBLE
                // Two separately rounded conversions: at density 3 this is 1140 - 228 = 912 px.
                topHeight = (DensityUtil.dp2px(mContext, 380f).toInt() - DensityUtil.dp2px(mContext, 76f).toInt())
                // No cached group yet: selects the first child of the first group and caches both
                // ids, which requires tation_list[0].children to be non-empty.
                if (ACache.get(mContext).getAsString("fullTime_c_id").isNullOrEmpty()) {
                    task_name.text = data.tation_list[0].cate_name + "-" + data.tation_list[0].children[0].name
                    lord_name.text = "群主：" + data.tation_list[0].leader_name
                    current = data.tation_list[0].children[0].ts_id
                    ACache.get(mContext).put(
                        "fullTime_c_id",
                        data.tation_list[0].c_id.toString()
                    )
                    ACache.get(mContext).put(
                        "fullTime_ts_id",
                        data.tation_list.get(0).children.get(0).ts_id.toString()
                    )
                } else {
                    // Relies on both cache values being decimal integer strings, as this class
                    // writes them. In this branch matching runs only when there is more than one
                    // group; without a match, the first group's first child replaces both cache
                    // entries.
                    if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_c_id")) == 0) {
                        var index = -1
                        if (data.tation_list.size > 1) {
                            for (i in 0..(data.tation_list.size - 1)) {
                                if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_c_id"))
                                    == data.tation_list.get(i).c_id
                                ) {
                                    data.tation_list.get(i).children.forEach {
                                        if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_ts_id")) == it.ts_id) {
                                            task_name.text = data.tation_list[i].cate_name + "-" + it.name
                                            lord_name.text = "群主：" + it.leader_name
                                            index = data.tation_list.get(i).ts_id
                                        }
                                    }
                                }
                            }
                        }
                        if (index == -1) {
                            current = data.tation_list[0].children[0].ts_id

                            ACache.get(mContext).put(
                                "fullTime_c_id",
                                data.tation_list[0].c_id.toString()
                            )
                            ACache.get(mContext).put(
                                "fullTime_ts_id",
                                data.tation_list.get(0).children.get(0).ts_id.toString()
                            )
                            task_name.text = data.tation_list[0].cate_name + "-" + data.tation_list[0].children[0].name
                            lord_name.text =
                                "群主：" + data.tation_list[0].children[0].leader_name
                        } else {
                            current = Integer.parseInt(ACache.get(mContext).getAsString("fullTime_ts_id"))
                        }
                    } else {
                        var index = -1
                        // Matching runs whenever there is at least one group. When nothing
                        // matches, index stays -1 and the first child of the first group is
                        // selected.
                        if (data.tation_list.size > 0) {
                            for (i in 0..(data.tation_list.size - 1)) {
                                if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_c_id"))
                                    == data.tation_list.get(i).c_id
                                ) {
                                    data.tation_list.get(i).children.forEach {
                                        if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_ts_id")) == it.ts_id) {
                                            task_name.text = data.tation_list[i].cate_name + "-" + it.name
                                            lord_name.text = "群主：" + it.leader_name
                                            index = data.tation_list.get(i).c_id
                                        }
                                    }
                                }
                            }
                        }
                        // index only separates matched from unmatched; on a match the cached ts_id
                        // becomes current and the labels already hold the matched child's names.
                        if (index == -1) {
                            current = data.tation_list[0].children[0].ts_id

                            ACache.get(mContext).put(
                                "fullTime_c_id",
                                data.tation_list[0].c_id.toString()
                            )
                            ACache.get(mContext).put(
                                "fullTime_ts_id",
                                data.tation_list.get(0).children.get(0).ts_id.toString()
                            )
                            task_name.text = data.tation_list[0].cate_name + "-" + data.tation_list[0].children[0].name
                            lord_name.text =
                                "群主：" + data.tation_list[0].children[0].leader_name
                        } else {
                            current = Integer.parseInt(ACache.get(mContext).getAsString("fullTime_ts_id"))
                        }
                    }


                }
                // Both listeners are replaced on every onSuccess; the task picker uses this
                // response's tation_list, while the lord name opens details for whatever current
                // holds at tap time.
                task_name.setOnClickListener {
                    showTaskPickerView(data.tation_list)
                }
                lord_name.setOnClickListener {
                    mPresenter.getGroupDetail(current)
                }
                // Requires user_id to be cached as an Int; the cast throws otherwise.
                mPresenter.getGroupTaskList(
                    ACache.get(requireContext()).getAsObject(
                        "user_id"
                    ) as Int, search, current, currentPage, pageSize
                )

            } else {
                // The user has a profile but no groups, so group_null is shown over the map.
                group_null.visibility = VISIBLE
                fullTimeMap.visibility = VISIBLE
                task_List.visibility = GONE
                map()
            }
        }
    }

    /**
     * Reads the cached UserInfoModel and opens a web page keyed by its user_id.
     */
    override fun applySuccess(msg: String) {
        val userInfo = ACache.get(requireContext()).getAsObject("user_info")
        val user = userInfo as UserInfoModel
        startActivity<BridgeWebViewActivity>("url" to "https://api.example/userdetail/" + user!!.user_id + ".html?full_time=1")
    }

    /**
     * Performs the same refresh cleanup as onSuccess, then shows the error in tv_toast for one
     * second.
     */
    override fun onFailed(error: String) {
        if (xiala) {
            xiala = false
            fullrefreshLayout.finishRefresh()
            headerView.visibility = View.GONE
        }
        tv_toast.text = error
        tv_toast.visibility = View.VISIBLE
        Handler().postDelayed({
            tv_toast.visibility = View.GONE
        }, 1000)
    }

    /**
     * Shared by every instance; groupLordModel keeps the last group detail so a later CALL_PHONE
     * event can dial its phone_mob.
     */
    companion object {
        var groupLordModel: GroupLordModel? = null
        var changeHeight = false
        var old_id = 0
    }

    /**
     * Stores the detail for later CALL_PHONE events, then shows it in a bottom popup three fifths
     * of the screen high (integer division, so a 2400 px screen gives 1440 px) and dims the window
     * behind it.
     */
    override fun onDetailData(data: GroupLordModel) {
        groupLordModel = data
        val pop = GroupLordPopupWindows(mContext)
        pop.height = ScreenUtils.getScreenHeight() * 3 / 5
        val menuPopAView = requireActivity().window.decorView.findViewById<View>(android.R.id.content)
        pop.setData(data, mActivity)
        pop.showAtLocation(menuPopAView, Gravity.BOTTOM, 0, 0)
        pop.isOutsideTouchable = true
        popOutShadow(pop)
    }


    /**
     * 显示popupWindow时背景变灰
     */
    private fun popOutShadow(popupWindow: PopupWindow) {
        // Dims the window to 70% alpha and installs a dismiss listener that restores 1; this
        // replaces any dismiss listener set earlier on the same popup.
        val lp =
            activity?.window?.attributes
        lp!!.alpha = 0.7f
        activity?.window?.attributes = lp
        popupWindow.setOnDismissListener {
            val lp = activity?.window?.attributes
            lp!!.alpha = 1f
            activity?.window?.attributes = lp
        }
    }

    /**
     * Last search text that triggered a request, so identical text does not request again.
     */
    private var oldSearch = ""
    fun getOldSearch(): String {
        return oldSearch
    }

    fun setOldSearch(value: String) {
        oldSearch = value
    }

    /**
     * Non-empty data restores the placeholders, refreshes the adapter and, on the first non-empty
     * load only, attaches the two search watchers; empty data puts an empty-list layout with a tip
     * into the group area.
     */
    override fun onLoadData(data: List<TaskAdvertMonitorItem>) {
        if (data.isNotEmpty() && data.size != 0) {
            if (searchline) {
                viewReplacer.restore()
            } else {
                viewReplacer.restore()
                viewReplacerList.restore()
            }
            fullTimeTaskAdapter.setData(data!!)
            fullTimeTaskAdapter.notifyDataSetChanged()
            // The tag marks that the watchers are attached, so later loads do not add duplicates.
            if (edt_search.getTag(R.id.edt_search) == null) {
            edt_search.setTag(R.id.edt_search, true)
            edt_search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


                }

                // Copies the text into search and the top box, marks a search, and requests the
                // list only when the text differs from oldSearch. Example: typing "a" in the top
                // box sets this box to "a"; here both boxes already match, so nothing echoes back,
                // oldSearch "" differs, and exactly one request is sent.
                override fun afterTextChanged(p0: Editable?) {
                    setSearch(edt_search.text.toString())
                    if (edt_search.text.toString() != edt_search_top.text.toString()) {
                        edt_search_top.setText(getSearch())
                    }
                    setSearchline(false)
                    if (getOldSearch() != p0.toString()) {
                        setOldSearch(p0.toString())
                        mPresenter.getGroupTaskList(
                            ACache.get(requireContext()).getAsObject(
                                "user_id"
                            ) as Int, getSearch(), getCurrent(), currentPage, pageSize
                        )
                    }
                }

            })
            edt_search_top.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Only mirrors text into edt_search, whose watcher then sends the request; the
                // inequality checks in both watchers stop them from setting each other endlessly.
                override fun afterTextChanged(p0: Editable?) {
                    setSearch(edt_search_top.text.toString())
                    if (edt_search.text.toString() != edt_search_top.text.toString()) {
                        edt_search.setText(getSearch())
                    }
                }

            })
            }
            // Re-registers the item click listener on every load.
            adapter()
        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            val view = viewReplacer.getCurrentView()
            view.findViewById<TextView>(R.id.tv_tip).text = "当前群还没有任务哦！"
        }
    }


    override fun onLoadMore(data: List<TaskAdvertMonitorItem>) {
        // A page of fewer than 20 items ends paging; a full page only finishes the refresh.
        if (data!!.size < 20) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        fullTimeTaskAdapter.setData(data!!)
        fullTimeTaskAdapter.notifyDataSetChanged()
        adapter()
    }

    /**
     * On the attention view, is_follow 1 sends 0 and any other value sends 1, always with page 1;
     * taps on any other view open the detail screen with the item.
     */
    fun adapter() {
        fullTimeTaskAdapter.setOnItemClickListener(object : OnItemClickListener<TaskAdvertMonitorItem> {
            override fun onItemClick(view: View, item: TaskAdvertMonitorItem?, position: Int) {

                when (view.id) {
                    R.id.attention -> {
                        if (item != null && item!!.is_follow == 1) {
                            mPresenter
                                .getTFTFollow(item!!.is_follow, item!!.tft_id, 0, "", 1, pageSize)
                        } else {
                            mPresenter
                                .getTFTFollow(item!!.is_follow, item!!.tft_id, 1, "", 1, pageSize)
                        }
                    }
                    else -> {
                        startActivity<TaskAdvertDetailActivity>("detail" to item)
                    }
                }
            }
        })
    }

    /**
     * When is_follow is 1 the unfollow toast is shown, otherwise the follow toast, each for one
     * second. Header counts and the list, with an empty search, are then reloaded.
     */
    override fun onFollowSuccess(data: List<TaskAdvertMonitorItem>, is_follow: Int) {
        if (is_follow == 1) {
            tv_toast.text = "已取消关注"
            tv_toast.visibility = View.VISIBLE
            Handler().postDelayed({
                tv_toast.visibility = View.GONE
            }, 1000)
        } else {
            tv_toast.text = "已关注任务"
            tv_toast.visibility = View.VISIBLE
            Handler().postDelayed({
                tv_toast.visibility = View.GONE
            }, 1000)
        }

        mPresenter.getTaskInfoalone()
        mPresenter.getGroupTaskList(
            ACache.get(requireContext()).getAsObject(
                "user_id"
            ) as Int, "", current, currentPage, pageSize
        )
    }

    /**
     * Header-only counterpart of onSuccess: toggles the two header layouts and refreshes the
     * counters, leaving map and list untouched.
     */
    override fun onSuccessalone(data: TaskInfoModel) {
        if (data.ud_id == 0) {
            layout_off.visibility = View.VISIBLE
            layout_on.visibility = View.GONE
        } else {
            layout_off.visibility = View.GONE
            layout_on.visibility = View.VISIBLE
            tv_task_name.text = data.user_name
            tv_task_time.text = data.now_date
            topData(data, false)
        }
    }

    /**
     * ts_id of the selected sub-item; used for list requests, group details and leaving the group.
     */
    private var current: Int = 0
    fun getCurrent(): Int {
        return current
    }

    fun setCurrent(value: Int) {
        current = value
    }

    /**
     * c_id of the group last chosen in the task picker.
     */
    private var groupCurrent: Int = 0
    fun getGroupCurrent(): Int {
        return groupCurrent
    }

    fun setGroupCurrent(value: Int) {
        groupCurrent = value
    }

    private var taskOptions: OptionsPickerView<Any>? = null
    fun getTaskOptions(): OptionsPickerView<Any>? {
        return taskOptions
    }

    fun setTaskOptions(value: OptionsPickerView<Any>?) {
        taskOptions = value
    }

    /**
     * Holds a group title, not an id; showTaskPickerView compares it with titles when no c_id is
     * cached.
     */
    private var tsId = ""
    fun getTsId(): String {
        return tsId
    }

    fun setTsId(value: String) {
        tsId = value
    }

    /**
     * Holds the sub-item title, used the same way when no ts_id is cached.
     */
    private var taskName = ""
    fun getTaskName(): String {
        return taskName
    }

    fun setTaskName(value: String) {
        taskName = value
    }


    /**
     * Builds a two-level picker from the groups and their children and preselects the cached
     * choice. Picking stores the titles in tsId and taskName and both ids in ACache; for the
     * matching child it updates current and lord_name, then reloads the list with an empty search.
     */
    fun showTaskPickerView(data: List<Tation>) {
        val options1Items = ArrayList<PickerItem>()
        val options2Items = ArrayList<List<PickerItem>>()

        data.forEach { item_t ->
            options1Items.add(PickerItem(item_t.c_id, item_t.cate_name))

            val options2Items_01 = ArrayList<PickerItem>()

            item_t.children.forEach { item_g ->
                options2Items_01.add(PickerItem(item_g.ts_id, item_g.name))
            }

            options2Items.add(options2Items_01)
        }
        var options1 = 0
        var options2 = 0
        // options1 ends as the last index whose id equals the cached c_id, or whose title equals
        // tsId when nothing is cached; with no match it stays 0.
        for (i in 0..(options1Items.size - 1)) {
            if (ACache.get(mContext).getAsString("fullTime_c_id") == null || ACache.get(mContext).getAsString(
                    "fullTime_c_id"
                ).isEmpty()
            ) {
                if (options1Items[i].title == tsId) {
                    options1 = i
                }
            } else {
                if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_c_id")) == options1Items[i].id) {
                    options1 = i
                }
            }
        }
        // Scans the children of every group, so options2 is the position of the last match in any
        // group, not only in the group at options1.
        for (i in 0..(options2Items.size - 1)) {
            for (x in 0..(options2Items.get(i).size - 1)) {
                if (ACache.get(mContext).getAsString("fullTime_ts_id") == null || ACache.get(mContext).getAsString(
                        "fullTime_ts_id"
                    ).isEmpty()
                ) {
                    if (options2Items.get(i)[x].title == taskName) {
                        options2 = x
                    }
                } else {
                    if (Integer.parseInt(ACache.get(mContext).getAsString("fullTime_ts_id")) == options2Items.get(i)[x].id) {
                        options2 = x
                    }
                }

            }
        }

        taskOptions = OptionsPickerBuilder(
            mContext
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val opt1tx = options1Items[options1]
            val opt2tx = options2Items[options1][option2]
            this.tsId = opt1tx.title
            this.taskName = opt2tx.title
            task_name.text =
                (opt1tx.title
                        + "-"
                        + opt2tx.title)
            // Stored as strings; onSuccess and this method parse them back with Integer.parseInt.
            ACache.get(mContext).put("fullTime_c_id", opt1tx.id.toString())
            ACache.get(mContext).put("fullTime_ts_id", opt2tx.id.toString())

            // Both id and title have to match before the children are checked; setSearchline(true)
            // marks the result as a group switch rather than a search.
            data.forEach { item_2 ->
                if (opt1tx.id == item_2.c_id) {
                    setGroupCurrent(item_2.c_id)
                    if (item_2.cate_name == opt1tx.title) {
                        item_2.children.forEach { it ->
                            if (it.ts_id == opt2tx.id) {
                                this.setCurrent(it.ts_id)
                                lord_name.text = "群主：" + it.leader_name

                                setSearchline(true)
                                mPresenter.getGroupTaskList(
                                    ACache.get(requireContext()).getAsObject(
                                        "user_id"
                                    ) as Int, "", getCurrent(), currentPage, pageSize
                                )
                            }
                        }
                    }

                }
            }

        }.setTextColorCenter(Color.BLACK) //设置选中项的颜色
            .setSelectOptions(options1, options2)
            .setCancelColor(resources.getColor(R.color.gray6))
            .setSubmitColor(resources.getColor(R.color.blue_3A))//提交
            .setContentTextSize(18)
            .build<Any>()

        taskOptions?.setPicker(options1Items, options2Items)//二级选择器
        taskOptions!!.show()
    }


    /**
     * Runs on the main thread because every branch touches views or dialogs. Code EVENT_LOCATION is posted
     * by this fragment's own location listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        // Handles a location text refresh, dialing the stored phone number, the exit-group
        // confirmation, and code 3013, which refreshes location text, header info and the draft
        // count.
        if (event!!.eventCode == BaseEvent.EVENT_LOCATION) {//定位
            var location = MyApplication.getLocationInfo()
            if (location != null) {
                if (NetworkUtils.isConnected()) {
                    tv_location.text = location?.povoine_name + "-" + location!!.region_name + "-" + location!!.district
                } else {
                    tv_location.text = "定位失败"
                }
            }
        } else if (event!!.eventCode == BaseEvent.FULL_TIME_PHONE) {
            CommonUtil.callPhone(mContext, EventKey.phone_num, tipDialog!!)
        } else if (event!!.eventCode == BaseEvent.OUT_GROUP) {//清退
            // Passed to deleteDialog; its confirm result comes back through onDialogClick.
            var linkItem = LinkItem("out_group", R.drawable.ic_link_01, "5", false)

            deleteDialog.setData("确认要退出群？", "", linkItem, 6)
            deleteDialog.show()
        } else if (event!!.eventCode == 3013) {
            val location = MyApplication.getLocationInfo()
            if (location != null) {
                tv_location.text = location?.povoine_name + "-" + location!!.region_name + "-" + location!!.district
            }
            mPresenter.getTaskInfoalone()
            if (ACache.get(requireContext()).getAsObject("user_id") != null) {
                snapCount = mPresenter.getTaskSanpDraftSize(
                    ACache.get(requireContext()).getAsObject(
                        "user_id"
                    ) as Int
                )
            }
        }
    }


    /**
     * Code 22 matches the value passed to login() in this class, so returning from those flows
     * re-runs init() and initData().
     */
    override fun onLogin(code: Int) {
        if (code == 22) {
            init()
            initData()
        }
    }

    //退出登录
    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        // Declared with the default thread mode, so the presenter call runs on whichever thread
        // posted the event.
        if (event!!.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            mPresenter.getTaskInfo()
        }
    }

    //快照刷新
    private var snapCount = 0

    /**
     * The two capture actions pass their isLogin gate only when ButtonDelayUtil.isFastClick()
     * returns true. CALL_PHONE dials groupLordModel's number, so onDetailData has to have run
     * first.
     */
    @Subscribe
    fun onSnapBoxRefreshEvent(event: BaseEvent) {
        if (event!!.eventCode == BaseEvent.EVENT_TASK_SNAP_REFRSH) {
            snapCount = mPresenter.getTaskSanpDraftSize(
                ACache.get(requireContext()).getAsObject(
                    "user_id"
                ) as Int
            )
        } else if (event!!.eventCode == BaseEvent.FULLTIME_KUAIPAI) {
            CommonUtil.isLogin(mContext, {
                login(22)
            }, {
                if (ButtonDelayUtil.isFastClick()) {
                    quanxian()
                }
            })

        } else if (event!!.eventCode == BaseEvent.FULLTIME_ZHUAPAI) {
            CommonUtil.isLogin(mContext, {
                login(22)
            }, {
                if (ButtonDelayUtil.isFastClick()) {
                    startActivity<TaskMainSnapBoxActivity>(Pair("ts_id", -1))
                }
            })

        } else if (event!!.eventCode == BaseEvent.CALL_PHONE) {
            CommonUtil.callPhone(mContext, groupLordModel!!.phone_mob, tipDialog!!)
        }
    }

    /**
     * Dismisses the permission tip once a provider is on and reloads data. One isLogin branch
     * zeroes the floating button and header; the other shows snapCount as last stored by initData
     * or the snap events.
     */
    override fun onResume() {
        super.onResume()
        if (isGps()) {
            tipDialog?.dismiss()
        }

        initData()
        CommonUtil.isLogin(requireContext(), {
            getView()?.findViewById<MoveScaleRotateView>(R.id.floatingBtn)!!.setNum("0")
            var data = TaskInfoModel()
            topData(data, true)
        }, {
            getView()?.findViewById<MoveScaleRotateView>(R.id.floatingBtn)!!.requestLayout()
            getView()?.findViewById<MoveScaleRotateView>(R.id.floatingBtn)!!.setNum(snapCount.toString())
        })

    }

    /**
     * Upload types 2 to 5 re-request task info; other types are ignored.
     */
    @Subscribe
    fun onUploadSuccessEvent(event: UploadEvent) {
        if (event.type == 2 || event.type == 3 ||
            event.type == 5 || event.type == 4
        ) {
            Log.e("TYPE_TASK_REPORT" + event.type)
            mPresenter.getTaskInfo()
        }

    }

    /**
     * Both when blocks run for every call: position picks a popup action (0 dials, 1 to 3 copy
     * data.number, which has to be non-null), and type "confirm" from the exit dialog leaves the
     * current group.
     */
    override fun onDialogClick(type: String, data: LinkItem?, position: Int) {
        when (position) {
            0 -> {
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)

            }

            1 -> {
                ClipboardUtil.copy(
                    requireContext(),
                    data!!.number
                ) { myToast("微信号已复制") }

            }
            2 -> {
                ClipboardUtil.copy(
                    requireContext(),
                    data!!.number
                ) { myToast("微信号已复制") }
            }
            3 -> {
                ClipboardUtil.copy(
                    requireContext(),
                    data!!.number
                ) { myToast("微信号已复制") }

            }

        }
        when (type) {
            "confirm" -> mPresenter.getExitgroup(current)
            "cancel" -> {

            }
        }
    }

    /**
     * Clears search and paging, then re-requests task info so onSuccess picks the layout for the
     * new membership.
     */
    override fun onExitgroup(data: List<TaskAdvertMonitorItem>) {
        myToast("已退出群！")
        search = ""
        currentPage = 1

        mPresenter.getTaskInfo()

    }

    /**
     * Installs a one-shot listener and a persistent listener, creates the permission dialog, then
     * starts location once fine-location permission returns code 0.
     */
    private fun initLocation() {
        // The one-shot listener writes tv_location directly and updates poi without posting an
        // event.
        LocationManager.getInstance(mContext).setLocationListenerOnce(object : LocationListener {
            /**
             * 定位成功
             * @param data LocationInfo
             */
            override fun locationSuccess(data: LocationInfo) {
                MyApplication.setLocationInfo(data)
                tv_location.text = data.povoine_name + "-" + data.region_name + "-" + data.district
                poi = LatLng(data.latitude, data.longitude, true)
            }

            /**
             * 定位失败
             * @param error String
             */
            override fun locationFailed(error: String) {
                Log.e("定位失败")
            }

        })

        // Sized to 80% by UIUtils.setDialogParms; it has to exist before the permission check
        // below receives it.
        tipDialog = PermissionTipDialog(this.mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
        // The persistent listener writes the full address into tv_location_station, updates poi
        // and posts EVENT_LOCATION; tv_location_station has to exist or the !! throws.
        LocationManager.getInstance(mContext).setLocationListener(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {
                MyApplication.setLocationInfo(data)

                getView()?.findViewById<TextView>(R.id.tv_location_station)!!.text =
                    data.address

                poi = LatLng(data.latitude, data.longitude, true)
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_LOCATION))
            }

            override fun locationFailed(error: String) {
                tv_location.text = "定位失败"
            }

        })


        XXPermissionCheck.permissions(
            mContext!!, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION
        ) { code ->
            if (code == 0) {
                LocationManager.getInstance(mContext).startLocation()
            }
        }

    }

    /**
     * Nearly transparent white: alpha 10 of 255.
     */
    private var FillColor = Color.argb(10, 255, 255, 255)
    fun getFillColor(): Int {
        return FillColor
    }

    fun setFillColor(value: Int) {
        FillColor = value
    }


    /**
     * Blue at alpha 180 of 255.
     */
    private var strokeColor = Color.argb(180, 57, 144, 250);
    fun getStrokeColor(): Int {
        return strokeColor
    }

    fun setStrokeColor(value: Int) {
        strokeColor = value
    }


    /**
     * The first call creates the map, and mapView.onCreate has to run before getMap(). Each call
     * recentres on poi at zoom 19, clears every marker and adds a single now_point marker there,
     * so markers from onMapClick disappear.
     */
    fun map() {
        if (aMap == null) {
            mapView.onCreate(msavedInstanceState)
            aMap = getView()?.findViewById<MapView>(R.id.mapView)!!.getMap()
        }
        aMap?.setMapLanguage("zh_cn")
        aMap?.isTrafficEnabled = false
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(poi, 19f))
        var maker = MarkerOptions()//标记点对象
        maker!!.draggable(true)
        maker!!.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.now_point
                )
            )
        )
        maker!!.isFlat = true
        maker!!.position(
            poi
        )
        aMap?.clear()
        aMap?.addMarker(maker)

        getView()?.findViewById<MapView>(R.id.mapView)!!.getMap().getUiSettings().setZoomControlsEnabled(false)
        aMap?.setRenderFps(40);


        aMap?.setOnMapClickListener(this)
        aMap?.setOnMapLongClickListener(this)
        aMap?.setOnCameraChangeListener(this)
        aMap?.setOnMapTouchListener(this)


    }

    /**
     * Default position until a location fix arrives; both location listeners overwrite it.
     */
    private var poi = LatLng(30.658552, 104.066384)
    fun getPoi(): LatLng {
        return poi
    }

    fun setPoi(value: LatLng) {
        poi = value
    }

    /**
     * Places a zuobiao marker at the tap and keeps the now_point marker at poi, then
     * reverse-geocodes the tap; the formatted address reaches tv_location_station asynchronously.
     */
    override fun onMapClick(p0: LatLng?) {
        Log.e("onMapClick" + p0)
        var maker = MarkerOptions()//标记点对象
        maker!!.draggable(true)
        maker!!.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.zuobiao
                )
            )
        )
        maker!!.isFlat = true
        maker!!.position(
            p0
        )

        var maker5 = MarkerOptions()//标记点对象
        maker5!!.draggable(true)
        maker5!!.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.now_point
                )
            )
        )
        maker5.isFlat = true
        maker5.position(
            poi
        )
        aMap?.clear()
        aMap?.addMarker(maker)
        aMap?.addMarker(maker5)
        /**
         * 逆地理编码
         */
        var geocoderSearch = GeocodeSearch(mContext)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                var address = result.getRegeocodeAddress();
                var formatAddress = address.formatAddress;

                getView()?.findViewById<TextView>(R.id.tv_location_station)!!.text =
                    formatAddress

                Log.e("formatAddressformatAddress:" + formatAddress)
                Log.e("formatAddressrCode:" + rCode)
            }

            override fun onGeocodeSearched(p0: GeocodeResult, p1: Int) {

            }
        })
        // p0 has to be non-null or the !! throws.
        var latLonPoint = LatLonPoint(p0?.latitude!!, p0?.longitude!!)
        // Searches within 200 m of the tap, treating the point as AMap coordinates.
        var query = RegeocodeQuery(latLonPoint, 200.0F, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)

    }

    /**
     * Destroys the map before the view goes and clears aMap, so map() rebuilds it for the next
     * view.
     */
    override fun onDestroyView() {
        if (aMap != null) {
            mapView.onDestroy()
            aMap = null
        }
        super.onDestroyView()
    }

    override fun onMapLongClick(p0: LatLng?) {
        Log.e("onMapLongClick" + p0)
    }

    override fun onCameraChange(p0: CameraPosition?) {
        Log.e("onCameraChange" + p0)
    }

    override fun onCameraChangeFinish(p0: CameraPosition?) {
        Log.e("onCameraChangeFinish" + p0)
    }

    override fun onTouch(p0: MotionEvent?) {
        Log.e("onTouch" + p0)
    }

    private var phoneNuber: String = ""
    fun getPhoneNuber(): String {
        return phoneNuber
    }

    fun setPhoneNuber(value: String) {
        phoneNuber = value
    }

    /**
     * Compared with requestCode in onRequestPermissionsResult.
     */
    private var MY_PERMISSIONS_REQUEST_CALL_PHONE = 100
    fun getMY_PERMISSIONS_REQUEST_CALL_PHONE(): Int {
        return MY_PERMISSIONS_REQUEST_CALL_PHONE
    }

    fun setMY_PERMISSIONS_REQUEST_CALL_PHONE(value: Int) {
        MY_PERMISSIONS_REQUEST_CALL_PHONE = value
    }


    /**
     * Stores the number first so onRequestPermissionsResult can still dial it; with code 0 it
     * dials at once.
     */
    protected fun startCallPhone(phoneNumber: String) {
        phoneNuber = phoneNumber
        XXPermissionCheck.permissions(
            mContext!!, tipDialog!!, Manifest.permission.CALL_PHONE
        ) { code ->
            if (code == 0) {
                callPhone(phoneNumber)
            }
        }

    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    private fun callPhone(phoneNum: String) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so it needs
        // no CALL_PHONE permission.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    /**
     * Reacts only to MY_PERMISSIONS_REQUEST_CALL_PHONE; a granted first result dials phoneNuber,
     * anything else shows a failure toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneNuber)
            } else {
                ToastUtil.show("授权失败")
            }
        }
    }

    /**
     * With realy true it zeroes the four totals and hides the four badges. Otherwise it fills the
     * totals, caps the badges at "99+" and hides those at zero, counts local drafts, and wires the
     * click handlers of the header items.
     */
    fun topData(data: TaskInfoModel, realy: Boolean) {

        if (realy) {
            getView()?.findViewById<TextView>(R.id.tv_num_01)!!.text = "0"
            getView()?.findViewById<TextView>(R.id.tv_num_02)!!.text = "0"
            getView()?.findViewById<TextView>(R.id.tv_num_03)!!.text = "0"
            getView()?.findViewById<TextView>(R.id.tv_num_04)!!.text = "0"
            getView()?.findViewById<TextView>(R.id.tv_num)!!.visibility = GONE
            getView()?.findViewById<TextView>(R.id.tv_num2)!!.visibility = GONE
            getView()?.findViewById<TextView>(R.id.tv_num3)!!.visibility = GONE
            getView()?.findViewById<TextView>(R.id.tv_num4)!!.visibility = GONE
        } else {
            // Counts local MonitorModel rows for the cached user with monitor_type 4, a non-empty
            // main file path, a non-zero capture latitude and type_visible null or empty.
            var draftCount = SQLite.select(MonitorModel_Table.id)
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            ACache.get(requireContext()).getAsObject(
                                "user_id"
                            ) as Int
                        )
                    ).and(
                        MonitorModel_Table.monitor_type.`is`(
                            4
                        )
                    )
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(MonitorModel_Table.capture_lat.isNot(0.0))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                ).queryList().size


            getView()?.findViewById<TextView>(R.id.tv_num_01)!!.text = data.day_total.toString()
            getView()?.findViewById<TextView>(R.id.tv_num_02)!!.text = data.month_total.toString()
            getView()?.findViewById<TextView>(R.id.tv_num_03)!!.text = data.total.toString()
            getView()?.findViewById<TextView>(R.id.tv_num_04)!!.text = data.pass_total.toString()
            // Example: follow 150 shows "99+", 7 shows "7", and 0 hides the badge.
            if (data.follow > 99) {
                getView()?.findViewById<TextView>(R.id.tv_num)!!.text = "99+"
            } else {
                getView()?.findViewById<TextView>(R.id.tv_num)!!.text = data.follow.toString()
            }
            getView()?.findViewById<TextView>(R.id.tv_num)!!.visibility =
                if (data.follow > 0) VISIBLE else GONE

            if (data.group_num > 99) {
                getView()?.findViewById<TextView>(R.id.tv_num2)!!.text = "99+"
            } else {
                getView()?.findViewById<TextView>(R.id.tv_num2)!!.text = data.group_num.toString()
            }
            getView()?.findViewById<TextView>(R.id.tv_num2)!!.visibility =
                if (data.group_num > 0) VISIBLE else GONE
            if (data.failed_total > 99) {
                getView()?.findViewById<TextView>(R.id.tv_num3)!!.text = "99+"
            } else {
                getView()?.findViewById<TextView>(R.id.tv_num3)!!.text = data.failed_total.toString()
            }
            getView()?.findViewById<TextView>(R.id.tv_num3)!!.visibility =
                if (data.failed_total > 0) VISIBLE else GONE

            getView()?.findViewById<TextView>(R.id.tv_num4)!!.text = draftCount.toString()
            getView()?.findViewById<TextView>(R.id.tv_num4)!!.visibility = if (draftCount > 0) VISIBLE else GONE


            getView()?.findViewById<RelativeLayout>(R.id.ssp_item)!!.setOnClickListener {
                startActivity<FTAttentionTaskActivity>()
            }
            getView()?.findViewById<RelativeLayout>(R.id.jbjl_item)!!.setOnClickListener {
                startActivity<FTGroupActivity>()
            }
            getView()?.findViewById<RelativeLayout>(R.id.taskcgx_item)!!.setOnClickListener {
                CommonUtil.isLogin(mContext, {
                    login(24)
                }, {
                    // Checks run in order: any status other than 1 with left_date_num above 0 is
                    // refused first, then status 3 and status 5 each get their own message.
                    // Example: status 2 with left_date_num 0 passes all three and opens settlement
                    // with type 4.
                    if (data.now_status != 1 && data.left_date_num > 0) {
                        myToast("你已提交申请待审核或不在提交时间！")
                        return@isLogin
                    }
                    if (data.now_status == 3) {
                        myToast("你已提交申请待审核`请联系客服！")
                        return@isLogin
                    }
                    if (data.now_status == 5) {
                        myToast("周报未审核！")
                        return@isLogin
                    }

                    startActivity<TaskSettlementActivity>("type" to 4)
                })

            }

            var cgx = getView()?.findViewById<RelativeLayout>(R.id.cgx_zz)!!
            cgx.setOnClickListener {
                startActivity<TaskAllDraftActivity>("origin_type" to 4)
            }
        }


    }

}
