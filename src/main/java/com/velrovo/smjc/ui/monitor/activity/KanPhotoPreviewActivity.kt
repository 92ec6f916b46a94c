/*
 * Pages through captured monitor photo records (MonitorModel) in a gallery banner and lets the
 * user edit each record's company and package, media type, station, abnormal type, album, remark
 * and detail images. Each edit is written to the local DBFlow table and followed by a
 * BaseEvent(monitorType) on EventBus so other screens can reload. init wires the views and posts
 * MSG_LOAD_DATA, which starts a worker thread that parses media_type_camera.json into the three
 * picker levels; the media-type picker does nothing until MSG_LOAD_SUCCESS sets isLoaded. initData
 * loads the records from the "main_info" extra, and setCurrentPage copies the selected record into
 * the views and into shared fields that the pickers and dialogs read later. Dialog results come
 * back through onDialogClick, which dispatches on a type string.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.banner.ImageDetailAdapter
import com.velrovo.smjc.adapter.banner.PreviewBannerAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CameraEvent
import com.velrovo.smjc.event.UpdateMainInfoEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.presenter.camera.CameraPreviewPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlMonitorUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.CameraPreviewView
import com.velrovo.smjc.widget.dialog.CameraCompanyDialog
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder
import com.jakewharton.rxbinding2.view.RxView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 相机拍照采集预览界面
 *
 */
class KanPhotoPreviewActivity : BaseActivity<CameraPreviewView, CameraPreviewPresenter>(), CameraPreviewView,
    ToolBarManager, OnDialogClickListener<Any> {
    /**
     * Returns at once until the JSON parse has finished. The picker is built only on the first
     * call and reused after that. Its start selection comes from options1Num, options2Num and
     * options3Num as they stand when it is built. The callback writes the chosen area (level 1)
     * and leaf type (level 3) onto the record of the current banner page.
     */
    fun showPickerView() {
        if (!isLoaded) return
        if (pvOptions == null) {
            pvOptions =
                OptionsPickerBuilder(this) { options1, options2, options3, _ -> //返回的分别是三个级别的选中位置

                    val tx1 = options1Items[options1]
                    // The nested lists are indexed through their parents. For example, options1 =
                    // 1, options2 = 0 and options3 = 2 selects the third child of the first type
                    // in the second area.
                    val tx2 = options2Items[options1][options2]
                    val tx3 = options3Items[options1][options2][options3]
                    val record =
                        previewAdapter.getData(previewBanner.currentItem)
                    // Only the level-1 area and the level-3 leaf are stored on the record, and
                    // media_id is taken from the leaf.
                    record.media_area_name = tx1.name
                    record.media_area = tx1.media_area
                    record.media_type_name = tx3.name
                    record.media_id = tx3.media_id
                    // The label update, the event and the station lookup run only when the DBFlow
                    // save reports success.
                    if (record.save()) {
                        findViewById<TextView>(R.id.tv_media_type).text =
                            tx1.name.toString() + "-" + tx3.name.toString()
                        // Tells the POI callback in startStationReset to persist the first station
                        // it finds, and to clear the flag again.
                        saveStation = true
                        EventBus.getDefault().post(BaseEvent(monitorType))
                        // Re-runs the station lookup using the newly chosen area name as the
                        // keyword.
                        startStationReset(tx1.name, options1)
                    }
                }
                    .setTitleText("请选择媒体类型")
                    .setSelectOptions(options1Num, options2Num, options3Num)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build()

            pvOptions?.setPicker(options1Items, options2Items, options3Items)
        }
        pvOptions!!.show()
    }

    /**
     * 重新定位并获取地点
     */
    private fun startStationReset(areaName: String, size: Int) {
        // Captures the record now, so the latitude and longitude passed at the end of the call
        // belong to the page that was current when the search started.
        val data = previewAdapter.getData(previewBanner.currentItem)
        // The region argument is the record's capture_region_name, or else the app's last known
        // region_name, or else a fixed default city. The trailing arguments are the record's
        // coordinates, the number 10000 and the area name again.
        CameraPoiSearchUtil.poiSearch(
            this, areaName, if (previewAdapter.getData(previewBanner.currentItem).capture_region_name != null) {
                previewAdapter.getData(previewBanner.currentItem).capture_region_name.toString()
            } else {
                if (MyApplication.getLocationInfo() != null) {
                    MyApplication.getLocationInfo()?.region_name ?: "成都"
                } else {
                    "成都"
                }
            },
            object : PoiSearchListener {
                // Re-reads the current page's record when results arrive, and only the first
                // result is used.
                override fun poiSearchSuccess(data1: List<PoiSearchItem>) {
                    val strs = previewAdapter.getData(previewBanner.currentItem)
                    if (data1.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_media_area).text = data1[0].title.toString()
                        strs.monitor_station = data1[0].title
                        strs.monitor_address = data1[0].address
                        // Persists and broadcasts only when a media-type change asked for it, then
                        // clears the flag so a later lookup does not save again.
                        if (saveStation) {
                            saveStation = false
                            strs.save()
                            EventBus.getDefault().post(BaseEvent(monitorType))
                        }
                        addressDialog.setData(data1[0].title, data1.toMutableList())
                    } else {
                        findViewById<TextView>(R.id.tv_media_area).text = "请选择媒体站点"
                        strs.monitor_station = ""
                        strs.monitor_address = ""

                        addressDialog.setData("", arrayListOf())
                    }
                }
            },
            data.capture_lat, data.capture_lng, 10000, areaName
        )
    }

    /**
     * Initial row positions for the media-type picker, set by initJsonData when a name matches the
     * current record's area and type.
     */
    private var options1Num = 0
    private var options2Num = 0
    private var options3Num = 0
    /**
     * Built lazily by showPickerView and kept for the life of the activity.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Set on the main thread by the MSG_LOAD_SUCCESS message; until then showPickerView returns
     * without showing anything.
     */
    private var isLoaded = false

    /**
     * Assigned in initPreviewBanner. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var previewBanner: Banner<MonitorModel, PreviewBannerAdapter>

    /**
     * Set after a media type is saved, and consumed by the next successful POI callback.
     */
    var saveStation = false

    /**
     * Holds the MonitorModel list. getData(position) gives the record shown on a banner page, and
     * most edits change that object before saving it.
     */
    internal val previewAdapter: PreviewBannerAdapter by lazy {
        PreviewBannerAdapter()
    }

    internal val imageDetailAdapter: ImageDetailAdapter by lazy {
        ImageDetailAdapter(1)
    }

    /**
     * The last page index passed to setCurrentPage. After a single delete it is used to step back
     * one page.
     */
    private var positionI = 0

    /**
     * Reports its buttons to this activity's onDialogClick.
     */
    private val deleteDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(this, this)
    }

    /**
     * The main_file_path of the current record, handed to the delete confirmation dialog; a single
     * delete then removes rows by this path.
     */
    private var monitorImg = ""
    /**
     * Copied from the current record. It decides the BaseEvent payload, the camera folder and the
     * album query.
     */
    internal var monitorType = 0
    /**
     * The current record's task id, appended to the camera folder path for types 1, 2 and 3.
     */
    private var monitorTid = 0

    /**
     * Returns the chosen company through onDialogClick with type "company".
     */
    private val companyDialog: CameraCompanyDialog by lazy {
        CameraCompanyDialog(this, this)
    }

    /**
     * Returns the chosen station through onDialogClick with type "station", and receives POI
     * results from startStationReset.
     */
    private val addressDialog: CameraStationAddressDialog by lazy {
        CameraStationAddressDialog(this, this)
    }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * Returns the adapter's records as the "main_info" result before finishing, then posts the
     * refresh event.
     */
    override fun backClick(view: View) {
        val intent = Intent()
        intent.putExtra("main_info", previewAdapter.getDatas() as Serializable)
        setResultAndFinish(intent)
        // 发送事件
        EventBus.getDefault().post(BaseEvent(monitorType))
    }


    /**
     * Posts the refresh event before the default back handling runs.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(BaseEvent(monitorType))
        super.onBackPressed()
    }

    /**
     * Needs at least one record and a network connection. It posts the plain integer 1024 on
     * EventBus and then opens MonitorUploadActivity with POST_TYPE 1025.
     */
    override fun rightClick(view: View) {
        if (previewAdapter.getDatas().isNullOrEmpty()) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("请连接网络后再试")
            return
        }
        EventBus.getDefault().post(1024)
        AnkoInternals.internalStartActivity(
            this,
            MonitorUploadActivity::class.java,
            arrayOf("POST_TYPE" to 1025)
        )
    }

    override fun createPresenter(): CameraPreviewPresenter {
        return CameraPreviewPresenter()
    }


    /**
     * The banner and the detail list are set up before any page is shown. setCurrentPage runs
     * later from initData and relies on both.
     */
    override fun init() {
        initImmersionBar()
        // The toolbar variant depends on whether the screen's monitor_type extra is 5.
        initNewCameraPreviewToolBar(intent.getIntExtra("monitor_type", 0) == 5)
        initPreviewBanner()
        initAdapter()
        Log.e("当前页面type" + intent.getIntExtra("monitor_type", 0))
        // These visibility rules follow the screen's monitor_type extra, not the type of the
        // individual record.
        if (intent.getIntExtra("monitor_type", 0) == 8) {//大相册
            findViewById<LinearLayout>(R.id.submit_company).visibility = View.GONE
            findViewById<TextView>(R.id.taskName).text = "任务名称"
        } else if (intent.getIntExtra("monitor_type", 0) == 5) {//任务广告
            findViewById<TextView>(R.id.tv_delete_all).visibility = View.GONE
            //删除提交公司
            findViewById<LinearLayout>(R.id.submit_company).visibility = View.GONE
            findViewById<LinearLayout>(R.id.commit_task).visibility = View.GONE
        }
        // The banner click listener reads tipDialog when a click happens, so it must exist before
        // the user can tap. UIUtils sizes it with the factor 0.8.
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
        //失去焦点时保存备注
        RxView.focusChanges(findViewById<AppCompatEditText>(R.id.edt_remark))
            .dispatchDefault()
            .skip(2, TimeUnit.SECONDS)//忽略启动后2秒内的焦点变化
            .subscribe {
                // Only a focus loss (false) saves. The remark text goes onto the current page's
                // record and the event tells listeners to reload. The earlier skip drops focus
                // events from the first two seconds.
                if (!it) {
                    val strs = previewAdapter.getData(previewBanner.currentItem)
                    strs.main_file_remark = findViewById<AppCompatEditText>(R.id.edt_remark).text.toString()
                    strs.save()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
            }
        // Posted to the toolbar so its height is read after layout; measuredHeight is still 0
        // before the first measure pass.
        toolBar.post {
            topCompanyHeight = toolBar.measuredHeight
            topConfigHeight = toolBar.measuredHeight
        }
        //公司包
        findViewById<TextView>(R.id.tv_company).setOnClickListener {
            // The company dialog is prefilled with the current record's company name before it is
            // shown below the toolbar.
            val record = previewAdapter.getData(previewBanner.currentItem)
            companyDialog.updateData(record.monitor_company_name, 1)
            companyDialog.showAtLocation(
                1.0,
                topCompanyHeight,
                -1
            )
        }
        //媒体资源
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        // The picker opened here stays inert until the worker thread started by the MSG_LOAD_DATA
        // message has finished parsing.
        findViewById<TextView>(R.id.tv_media_type).setOnClickListener {
            showPickerView()
        }
        // The station dialog gets the same region fallback as startStationReset, the record's
        // coordinates, and the current station and area name as aoiName and key. Null fields
        // become "".
        findViewById<TextView>(R.id.tv_media_area).setOnClickListener {
            val record = previewAdapter.getData(previewBanner.currentItem)
            addressDialog.showAtLocation1(
                LocationInfo(
                    region_name = if (record.capture_region_name != null) {
                        record.capture_region_name.toString()
                    } else {
                        if (MyApplication.getLocationInfo() != null) {
                            MyApplication.getLocationInfo()?.region_name ?: "成都"
                        } else {
                            "成都"
                        }
                    },
                    latitude = record.capture_lat,
                    longitude = record.capture_lng,
                    aoiName = if (record.monitor_station != null) {
                        record.monitor_station.toString()
                    } else {
                        ""
                    },
                    key = if (record.media_area_name != null) {
                        record.media_area_name.toString()
                    } else {
                        ""
                    }
                ), 0, topConfigHeight, Gravity.TOP
            )
        }
//异常类型
        findViewById<TextView>(R.id.tv_abnormal).setOnClickListener { showErrorPickerView() }
    }

    /**
     * 向当前记录所用的topView高度
     */
    var topCompanyHeight = 0
    private var topConfigHeight = 0
    /**
     * Runs on the worker thread. It parses the bundled JSON with Gson and fills the three picker
     * levels. For example, area A with type T1 (children c1, c2) and type T2 (child c3) adds [T1,
     * T2] to options2Items and [[c1, c2], [c3]] to options3Items. It ends by posting
     * MSG_LOAD_SUCCESS.
     */
    private fun initJsonData() {//解析数据

        val mediaBean = GsonBuilder().create().fromJson(
            JDDataManager.getInstance().getJson(
                "media_type_camera.json", this
            ), CameraMediaModel::class.java
        )//获取全部数据

        /**
         * 添加媒体区域数据（第一级）
         */options1Items = mediaBean.media_camera

        // If several areas share the same name, the last matching index wins.
        for (i in mediaBean.media_camera.indices) {//遍历媒体区域
            if (mediaBean.media_camera[i].name == areaNamePickerView) {
                options1Num = i
            }
            val CityList =
                ArrayList<CameraMediaTypeItem>()//该区域的媒体类型列表（第二级）
            val Province_AreaList =
                ArrayList<ArrayList<CameraMediaTypeItem>>()//该区域的所有第三级列表
            for (c in mediaBean.media_camera[i].param.indices) {//遍历该区域的所有媒体类型
                CityList.add(mediaBean.media_camera[i].param[c])//添加媒体类型

                val City_AreaList =
                    ArrayList<CameraMediaTypeItem>()//该媒体类型的子项列表

                City_AreaList.addAll(mediaBean.media_camera[i].param[c].param)
                // Only a child of the matched area with typeNamePickerView sets both options2Num
                // and options3Num.
                for (j in mediaBean.media_camera[i].param[c].param.indices) {
                    // For example, if the matched area is index 2 and its type 1 has a child named
                    // typeNamePickerView at index 3, the picker opens at (2, 1, 3).
                    if (mediaBean.media_camera[i].name == areaNamePickerView &&
                        mediaBean.media_camera[i].param[c].param[j].name == typeNamePickerView) {
                        options3Num = j
                        options2Num = c
                    }
                }
                Province_AreaList.add(City_AreaList)//添加该区域所有第三级数据
            }
            /**
             * 添加第二级数据
             */
            options2Items.add(CityList)

            /**
             * 添加第三级数据
             */
            options3Items.add(Province_AreaList)
        }
        // Posted from the worker thread; mHandler handles it on the main thread, where isLoaded is
        // then set.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Only initJsonData appends here, and the thread guard in mHandler limits that to one parse
     * per activity.
     */
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()

    private val options3Items: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> =
        ArrayList()
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private var thread: Thread? = null
    /**
     * Copied from the current record by setCurrentPage; initJsonData compares against it to
     * preselect rows.
     */
    private var areaNamePickerView = ""
    private var typeNamePickerView = ""
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, which is the
     * main thread here because the activity is built there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Ensures the JSON is parsed only once, even if MSG_LOAD_DATA is posted again.
                MSG_LOAD_DATA -> if (thread == null) { //如果已创建就不再重新创建子线程了
                    thread = Thread { // 子线程中解析媒体类型数据
                        initJsonData()
                    }.apply { start() }
                }
                MSG_LOAD_SUCCESS -> isLoaded = true
                MSG_LOAD_FAILED -> {}
                else -> {}
            }
        }
    }

    /**
     * Sets up the horizontal detail-image strip with 12 dp spacing. A tap on the delete icon
     * removes an image; a tap on an image either previews it or adds a new one.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_detail).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.rlv_detail).addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dp2px(12f).toInt(),
                0,
                false,
                false
            )
        )
        findViewById<RecyclerView>(R.id.rlv_detail).adapter = imageDetailAdapter
        imageDetailAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorDetailModel> {
            override fun onItemClick(view: View, item: MonitorDetailModel?, position: Int) {
                when (view.id) {
                    R.id.iv_delete -> {
                        // The image leaves the list only when the database delete reports success.
                        // The list is then written back to the record's _details.
                        val flag = item!!.delete()
                        if (flag) {
                            imageDetailAdapter.dataList.removeAt(position)
                            imageDetailAdapter.notifyDataSetChanged()
                            // Keeps the record in sync so that returning to this page through
                            // setCurrentPage shows the same images.
                            previewAdapter.getData(previewBanner.currentItem)
                                ._details = imageDetailAdapter.dataList
                        }
                    }
                    R.id.iv_image -> {
                        // The code treats the last position as the add slot. With five images at
                        // 0–4, the add slot sits at 5 and is refused with a toast.
                        if (position == 5) {
                            myToast("最多只能添加5张细节图")
                            return
                        }
                        if (position != imageDetailAdapter.itemCount - 1) {//预览,而不是添加
                            ImageManager.previewImages(
                                this@KanPhotoPreviewActivity,
                                imageDetailAdapter.dataList, position
                            )
                        } else {
                            // The capture folder depends on monitorType. For example, type 3 with
                            // monitorTid 42 gives "smjc_app/complaint/42" where the separator is
                            // "/"; types other than 1–3 use "smjc_app".
                            val path = when (monitorType) {
                                3 -> { //投诉
                                    "smjc_app/complaint" + File.separator + monitorTid
                                }
                                2 -> {
                                    "smjc_app/taskhandgoods" + File.separator + monitorTid
                                }
                                1 -> {//第三方
                                    "smjc_app/tripartite" + File.separator + monitorTid
                                }
                                else -> "smjc_app"
                            }
                            // The new detail row is saved to the database first, and it is added
                            // to the strip and the record only if that save succeeds.
                            CommonUtil.openCamera(
                                this@KanPhotoPreviewActivity,
                                path
                            ) { request ->
                                val savePath = request.file_path
                                val model = MonitorDetailModel(
                                    detail_file_path = savePath
                                )
                                val flag = model.save()
                                Log.e("添加完图片是保存结果$flag")
                                if (flag) {
                                    imageDetailAdapter.dataList.add(model)
                                    imageDetailAdapter.notifyDataSetChanged()
                                    previewAdapter.getData(previewBanner.currentItem)
                                        ._details = imageDetailAdapter.dataList
                                } else {
                                    ToastUtil.show("添加失败")
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Page changes call setCurrentPage. A tap on a banner item first runs the storage permission
     * check, and when the check reports 0 it jumps to that page without animation.
     */
    private fun initPreviewBanner() {
        previewBanner = findViewById(R.id.image_preview)
        //轮播图相关设置
        previewBanner.addBannerLifecycleObserver(this)
            .setAdapter(previewAdapter)
            .setBannerRound(6f)
            .setBannerGalleryEffect(20, 60, 1f)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    setCurrentPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            .setOnBannerListener { data, position ->
                XXPermissionCheck.permissions(
                    this,
                    tipDialog!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) {
                    if (it == 0) {
                        previewBanner.setCurrentItem(position, false)
                    }
                }
            }
    }

    private var tipDialog: PermissionTipDialog? = null

    override fun onAlbumPic(data: AlbumPicModel) {

    }

    override fun onFailed(error: String) {

    }

    /**
     * The current record's id, passed to saveUploadRequest together with the ids of all records.
     */
    internal var monitorId = 0L
    /**
     * Taken from the first record when initData loads the list.
     */
    var albumName = ""

    /**
     * Reads the records from the "main_info" extra, shows them in the banner, then moves to the
     * "position" extra (default 0). It fills the fields for that start page through
     * setCurrentPage.
     */
    override fun initData() {
        val models = intent.getParcelableArrayListExtra<MonitorModel>("main_info")?.toList()
        if (models!!.isNotEmpty()) {
            albumName = models[0].album_name
            previewBanner.setDatas(models)
            previewBanner.currentItem = intent.getIntExtra("position", 0)
            setCurrentPage(intent.getIntExtra("position", 0))
        }
    }

    @Subscribe
    fun onMarketNumMessageEvent(event: UpdateMainInfoEvent) {
        // Only eventCode UPDATE_MAIN_INFO_EVENT replaces the banner data. The fields are then refreshed for the same
        // page index.
        if (event.eventCode == UpdateMainInfoEvent.UPDATE_MAIN_INFO_EVENT) {
            // Replaces the banner data and refills the fields for the same page index. Here the
            // time shows monitor_date as stored, while setCurrentPage formats monitor_time.
            previewBanner.setDatas(event.maininfo)
            val record = previewAdapter.getData(previewBanner.currentItem)
            findViewById<TextView>(R.id.tv_company).text = record.monitor_company_name
            findViewById<TextView>(R.id.tv_package).text = record.monitor_package_name
            findViewById<TextView>(R.id.tv_time).text = record.monitor_date
            findViewById<TextView>(R.id.tv_address).text = record.capture_address
            findViewById<TextView>(R.id.tv_media_type).text =
                record.media_area_name + "-" + record.media_type_name
            findViewById<TextView>(R.id.tv_media_area).text = record.monitor_station
            findViewById<TextView>(R.id.tv_abnormal).text = record.abnormal
        }
    }

    /**
     * Refreshes the page title, the shared fields and all views for one record. For example,
     * position 0 of 3 records gives the title "1/3".
     */
    fun setCurrentPage(position: Int) {
        positionI = position
        toolBar.findViewById<TextView>(R.id.tv_title).text =
            (position + 1).toString() + "/" + previewAdapter.realCount
        // These fields are what the dialogs, the camera path and the delete action read until the
        // next page change.
        monitorType = previewAdapter.getData(position).monitor_type
        monitorTid = previewAdapter.getData(position).monitor_task_id
        monitorId = previewAdapter.getData(position).id
        monitorImg = previewAdapter.getData(position).main_file_path
        findViewById<AppCompatEditText>(R.id.edt_remark).text =
            Editable.Factory.getInstance().newEditable(previewAdapter.getData(position).main_file_remark)
        // A null detail list becomes an empty one, so images from the previous page do not stay
        // visible.
        val arr = previewAdapter.getData(position)._details
        if (arr != null) {
            imageDetailAdapter.setData(arr)
        } else {
            imageDetailAdapter.setData(ArrayList())
        }
        val record = previewAdapter.getData(position)
        findViewById<TextView>(R.id.tv_company).text = record.monitor_company_name
        // These branches follow the screen's monitor_type extra. Types 8, 4 and 3 show the
        // intent's "task_name" instead of the record's package name.
        if (intent.getIntExtra("monitor_type", 0) == 8) {//大相册
            findViewById<TextView>(R.id.tv_package).text = intent.getStringExtra("task_name")
            findViewById<TextView>(R.id.tv_media_type).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_media_type).setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("monitor_type", 0) == 4) {//任务包大相册
            findViewById<LinearLayout>(R.id.submit_company).visibility = View.GONE
            findViewById<TextView>(R.id.taskName).text = "任务名称"
            //显示任务名称
            findViewById<TextView>(R.id.tv_package).text = intent.getStringExtra("task_name")
            //显示任务里面媒体资源
            findViewById<TextView>(R.id.tv_media_type).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_media_type).setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("monitor_type", 0) == 3) {
            findViewById<LinearLayout>(R.id.submit_company).visibility = View.GONE
            findViewById<TextView>(R.id.taskName).text = "任务名称"
            findViewById<TextView>(R.id.tv_package).text = intent.getStringExtra("task_name")
        } else {
            findViewById<TextView>(R.id.tv_package).text = record.monitor_package_name
        }
        findViewById<TextView>(R.id.tv_time).text =
            TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", record.monitor_time)
        findViewById<TextView>(R.id.tv_address).text = record.capture_address
        findViewById<TextView>(R.id.tv_media_type).text =
            record.media_area_name + "-" + record.media_type_name
        // Stored for initJsonData, which uses them to preselect rows in the media-type picker.
        areaNamePickerView = record.media_area_name
        typeNamePickerView = record.media_type_name
        findViewById<TextView>(R.id.tv_media_area).text = record.monitor_station
        findViewById<TextView>(R.id.tv_abnormal).text = record.abnormal
        // Read by showErrorPickerView to preselect the current abnormal type.
        monitor_abnormal = record.abnormal
        //相册名称
        if (intent.getIntExtra("monitor_type", 0) == 3009) {//采集
            findViewById<LinearLayout>(R.id.layout_album).visibility = View.VISIBLE
            findViewById<TextView>(R.id.album_name).text = record.album_name
            findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.album_name).setOnClickListener {
                showAlbumPickerView()
            }
        } else {
            if (record.album_name.isEmpty()) {
                findViewById<LinearLayout>(R.id.layout_album).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layout_album).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_name).text = record.album_name
                albumPickerView = record.album_name
                findViewById<TextView>(R.id.album_name).setOnClickListener {
                    showAlbumPickerView()
                }
                findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#333333"))
            }
        }
        // The abnormal row is hidden when the value is empty or equals "无异常类型".
        findViewById<LinearLayout>(R.id.llayout_abnormal).visibility =
            if (TextUtils.isEmpty(record.abnormal) || record.abnormal == "无异常类型") {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Primes the station dialog with the current record's area, region and coordinates before
        // the user opens it.
        addressDialog.needChange = true
        addressDialog.setData(
            record.media_area_name,
            record.capture_region_name,
            record.capture_lat,
            record.capture_lng,
            record.media_area_name
        )
    }

    @OnClick(R.id.tv_delete_single, R.id.tv_delete_all)
    fun onClick(view: View) {
        when (view.id) {
            // Only opens the confirmation dialog. The actual delete happens in onDialogClick when
            // it reports "confirm".
            R.id.tv_delete_single -> {//删除当前的数据,为草稿箱使用
                deleteDialog.setDataColor(
                    "确认删除么?",
                    "",
                    monitorImg,
                    1,
                    "取消",
                    "删除",
                    ContextCompat.getColor(this, R.color.blue_3A),
                    ContextCompat.getColor(this, R.color.blue_3A),
                    ContextCompat.getColor(this, R.color.black33)
                )
                deleteDialog.show()
            }
            R.id.tv_delete_all -> {//保存并上传
                // Hands all record ids, the records and monitorId to the presenter. Only a true
                // result opens the upload screen with "type" set to monitorType and closes this
                // one.
                mPresenter.saveUploadRequest(
                    previewAdapter.getDatas().map { it.id }.toMutableList(), previewAdapter.getDatas(), monitorId
                ) { boolean ->
                    if (boolean) {
                        AnkoInternals.internalStartActivity(
                            this,
                            MonitorUploadActivity::class.java,
                            arrayOf("type" to monitorType)
                        )
                        finish()
                    }
                }

            }
        }
    }

    /**
     * Dispatches on the dialog's type string and on the runtime class of data. Unmatched
     * combinations do nothing.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when {
            // A String is one main_file_path to delete. Any other non-null data is cast to a list
            // of paths and deleted in one query.
            type == "confirm" && data != null -> {
                if (data is String) {
                    SQLite.delete(MonitorModel::class.java)
                        .where(MonitorModel_Table.main_file_path.`is`(data)).query()
                    // The adapter reports a boolean. On true the screen posts CameraEvent 10001
                    // and finishes. Otherwise it steps back one page, for example from index 2 to
                    // 1, while index 0 stays at 0.
                    previewAdapter.notifyItemRemoved(data) {
                        if (it) {
                            EventBus.getDefault().post(CameraEvent(10001))
                            finish()
                        } else {
                            val page = positionI
                            previewBanner.setCurrentItem(if (page > 0) page - 1 else 0, false)
                            if (page > 0) {
                                setCurrentPage(page - 1)
                            } else {
                                setCurrentPage(0)
                            }
                            EventBus.getDefault().post(BaseEvent(monitorType))
                            EventBus.getDefault()
                                .post(CameraEvent(10002, data as String))
                        }
                    }
                    // These run right after the removal call. For monitorType 5 the task-snap
                    // refresh event ends up posted twice, once from refreshDraftEvent and once
                    // just below.
                    refreshDraftEvent()
                    if (monitorType == 4) {
                        EventBus.getDefault().post(BaseEvent(monitorType))
                    }
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                } else {
                    // Removes every row whose main_file_path is in the list in a single delete,
                    // then closes the screen.
                    SQLite.delete(MonitorModel::class.java)
                        .where(MonitorModel_Table.main_file_path.`in`(data as List<String>)).query()
                    EventBus.getDefault().post(CameraEvent(10001))
                    refreshDraftEvent()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                    finish()
                }
            }
            // The dialog's position indexes data.package_list. The current banner page indexes the
            // intent records and previewAdapter.getDatas().
            type == "company" && data is KCompanyInfo -> {
                val packageName = data.package_list.getOrNull(position)?.package_name ?: ""
                val index = previewBanner.currentItem
                // Looks for rows with an empty main_file_path that match the chosen company,
                // package and the current type, newest id first.
                val query = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.`is`(""))
                    .and(MonitorModel_Table.monitor_company_name.`is`(data.store_name))
                    .and(MonitorModel_Table.monitor_package_name.`is`(packageName))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                //如果之前保存过就直接跳过
                val models = intent.getParcelableArrayListExtra<MonitorModel>("main_info")?.toList()
                // Re-reads the records from the intent and updates the entry at the current page.
                // The adapter's list gets the same values right below.
                models!![index].album_name = "默认相册"
                models[index].monitor_company_name = data.store_name
                models[index].monitor_package_name = packageName
                models[index].main_file_type = monitorType
                models[index].monitor_task_id = data.store_id
                previewAdapter.getDatas()[index].album_name = "默认相册"
                previewAdapter.getDatas()[index].monitor_company_name = data.store_name
                previewAdapter.getDatas()[index].monitor_package_name = packageName
                previewAdapter.getDatas()[index].main_file_type = monitorType
                previewAdapter.getDatas()[index].monitor_task_id = data.store_id
                // Only when no matching row was found is the intent copy passed to
                // SqlMonitorUtil.saveMonitorPhoto.
                if (query.size == 0) {//没有当前数据,说明未保存到本地
                    SqlMonitorUtil.saveMonitorPhoto(models[index])
                }
                // Unlike packageName above, this reads package_list[position] directly when the
                // list is non-empty, and it also stores p_id.
                val record = previewAdapter.getData(previewBanner.currentItem)
                record.album_name = "默认相册"
                record.monitor_company_name = data.store_name
                record.monitor_task_id = data.store_id
                if (data.package_list.isNotEmpty()) {
                    record.monitor_package_name = data.package_list[position].package_name
                    record.monitor_package_id = data.package_list[position].p_id
                }
                // The labels and the event are updated only when the save succeeds.
                if (record.save()) {
                    findViewById<TextView>(R.id.tv_company).text = data.store_name
                    findViewById<TextView>(R.id.tv_package).text = record.monitor_package_name
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
            }
            // Saves the picked station's title and address on the current record and broadcasts
            // the change.
            type == "station" && data is PoiSearchItem -> {
                findViewById<TextView>(R.id.tv_media_area).text = data.title.toString()
                val record = previewAdapter.getData(previewBanner.currentItem)
                record.monitor_station = data.title
                record.monitor_address = data.address
                record.save()
                EventBus.getDefault().post(BaseEvent(monitorType))
            }
        }
    }

    /**
     * Re-enables the toolbar's right button.
     */
    override fun onTokenRefresh() {
        this.setRightEnable(true)
    }

    /**
     * The back key is consumed here. It returns the records as the "main_info" result and reports
     * the event as handled by returning true; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("main_info", previewAdapter.getDatas() as Serializable)
            setResultAndFinish(intent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Maps monitorType 5 and 4 to their refresh events; any other type posts nothing.
     */
    private fun refreshDraftEvent() {
        when (monitorType) {
            5 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
            }
            4 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_ADVERT_REFRSH))
            }
        }
    }

    /**
     * Built on the first showErrorPickerView call and reused after that.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null
    private var monitor_abnormal = ""
    /**
     * The fixed abnormal-type choices. Only the chosen item's name is stored on the record.
     */
    var list: List<CameraMediaTypeItem> = arrayListOf(
        CameraMediaTypeItem(0, "漏刊", 0),
        CameraMediaTypeItem(0, "设备故障", 0),
        CameraMediaTypeItem(0, "广告破损/污渍/遮挡", 0),
        CameraMediaTypeItem(0, "广告位置不符", 0),
        CameraMediaTypeItem(0, "广告画面不符", 0),
        CameraMediaTypeItem(0, "广告时长不足", 0),
        CameraMediaTypeItem(0, "广告频次不足", 0),
        CameraMediaTypeItem(0, "同设备有竞品广告", 0),
        CameraMediaTypeItem(0, "同区域有竞品广告", 0),
        CameraMediaTypeItem(0, "同区域有重复", 0),
        CameraMediaTypeItem(0, "同区域广告版位超标", 0),
        CameraMediaTypeItem(0, "广告位置偏", 0),
        CameraMediaTypeItem(0, "背景糟糕", 0),
        CameraMediaTypeItem(0, "电梯为货梯", 0),
        CameraMediaTypeItem(0, "其他", 0)
    )

    /**
     * Preselects the row whose name equals monitor_abnormal, or row 0 if none matches. For
     * example, "设备故障" gives 1. The selection is reapplied on every show because the picker is
     * reused.
     */
    fun showErrorPickerView() {
        var group = 0 // 默认第一项
        for (f in list.indices) {
            if (list[f].name == monitor_abnormal) {
                group = f // 如果存在,则显示默认
            }
        }
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(this) { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置

                val tx =
                    list[options1]
                // Writes the chosen name to the current record, shows it, saves it and broadcasts
                // the change.
                val record =
                    previewAdapter.getData(previewBanner.currentItem)
                record.abnormal = tx.name
                findViewById<TextView>(R.id.tv_abnormal).text = record.abnormal
                record.save()
                EventBus.getDefault().post(BaseEvent(monitorType))
            }
                .setTitleText("请选择异常类型")
                .setSelectOptions(group)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build()
            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.setSelectOptions(group)
        pvOptionsError!!.show()
    }

    //相册展示
    private var albumPickerView = ""
    private var albumOptions: OptionsPickerView<PickerItem>? = null
    private var albumItems: List<PickerItem> = ArrayList()
    /**
     * Lists rows for the cached user_id (0 if none is cached) with an empty main_file_path and a
     * type_visible that is null or "". Mode 5 filters by type; mode 1 also filters by the intent's
     * company and package; mode 3 also filters by the "task_id" extra (default 1); every other
     * mode filters by type alone.
     */
    private fun showAlbumPickerView() {
        val query =
            if (intent.getIntExtra("monitor_type", 0) == 5) {
                SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this).getAsObject("user_id") == null) 0
                        else ACache.get(this).getAsObject("user_id") as Int
                    )
                ).and(MonitorModel_Table.main_file_path.`is`(""))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    ).orderBy(MonitorModel_Table.id, false)
            } else if (intent.getIntExtra("monitor_type", 0) == 1) {
                SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this).getAsObject("user_id") == null) 0
                        else ACache.get(this).getAsObject("user_id") as Int
                    )
                ).and(MonitorModel_Table.main_file_path.`is`(""))
                    .and(MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name").toString()))
                    .and(MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("monitor_package_name").toString()))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    ).orderBy(MonitorModel_Table.id, false)
            } else if (intent.getIntExtra("monitor_type", 0) == 3) {
                SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this).getAsObject("user_id") == null) 0
                        else ACache.get(this).getAsObject("user_id") as Int
                    )
                ).and(MonitorModel_Table.main_file_path.`is`("")).and(
                    MonitorModel_Table.monitor_task_id.`is`(
                        intent.getIntExtra(
                            "task_id", 1
                        )
                    )
                )
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    ).orderBy(MonitorModel_Table.id, false)
            } else {
                SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this).getAsObject("user_id") == null) 0
                        else ACache.get(this).getAsObject("user_id") as Int
                    )
                ).and(MonitorModel_Table.main_file_path.`is`("")).and(
                    MonitorModel_Table.monitor_type.`is`(monitorType)
                ).and(
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                ).orderBy(MonitorModel_Table.id, false)
            }
        val dataList = query.queryList()
        val list = ArrayList<PickerItem>()
        // The query sorts by id descending, so reversing it gives ascending order. For example,
        // ids 9, 7, 3 become 3, 7, 9.
        dataList.reverse() //倒序
        for (item in dataList) {
            list.add(PickerItem(item.id.toInt(), item.album_name))
        }
        // Replaced on every show, so the reused picker's callback indexes the list that is
        // currently displayed.
        albumItems = list
        if (albumOptions == null) {
            albumOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                val tx = albumItems[options1]
                findViewById<TextView>(R.id.album_name).text = tx.title
                //保存到草稿表
                val post = previewAdapter.getData(previewBanner.currentItem)
                post.album_name = tx.title
                if (post.save()) {
                    findViewById<TextView>(R.id.album_name).text = tx.title
                    // Posts BaseEvent(5) whatever the current monitorType is.
                    EventBus.getDefault().post(BaseEvent(5))
                    myToast("保存草稿成功")
                }
            }
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setCancelColor(resources.getColor(R.color.gray9))
                .setSubmitColor(resources.getColor(R.color.black_00))
                .setContentTextSize(20)
                .build()
        }
        albumOptions?.setPicker(list)
        albumOptions!!.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_preview
    }

}
