/*
 * Shows a user's locally stored monitoring photos (MonitorModel rows) in a paging banner so each
 * one can be reviewed, edited and sent to upload. initData picks a database query or helper by the
 * "monitor_type" intent extra and fills queryList, usually with complete rows first and incomplete
 * rows after them. queryList() hands that list to the banner, and every page change runs
 * setCurrentPage, which fills the form, loads the page's extra detail images and decides whether
 * the upload button works. Edits from the pickers and dialogs (media type, abnormal type, station,
 * company, album) are written to the current row, saved, and announced with EventBus
 * BaseEvent(monitorType). Deletions come back through the "confirm" branch of onDialogClick from
 * the shared tips dialog.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import chihane.jdaddressselector.JDDataManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.banner.ImageDraftAdapter
import com.velrovo.smjc.adapter.banner.PreviewBannerAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.EventKey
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
import com.velrovo.smjc.model.itemmodel.ThumbViewInfo
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.presenter.camera.CameraPreviewPresenter
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AlbumUtil
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.DataProcessUtil.SqlMonitorUtil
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
import com.velrovo.smjc.widget.previewlibrary.GPreviewBuilder
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.google.gson.GsonBuilder
import com.jakewharton.rxbinding2.view.RxView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_camera_preview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Acts as the view for CameraPreviewPresenter and as the single OnDialogClickListener for the
 * tips, company and station dialogs. onDialogClick tells those callbacks apart by their type
 * string. Most handlers act on previewAdapter.getData(previewBanner.currentItem), so "the current
 * row" always means whatever page the banner shows at the moment of the callback.
 */
class CameraPreviewActivity : BaseActivity<CameraPreviewView, CameraPreviewPresenter>(), CameraPreviewView,
    ToolBarManager, OnDialogClickListener<Any> {
    /**
     * Backing data source of the banner; every edit in this screen is made on objects taken from
     * it and then persisted with save().
     */
    internal val previewAdapter by lazy { PreviewBannerAdapter() }
    /**
     * Feeds the horizontal rlv_detail strip with the current page's detail images; its item-count
     * mode is switched by setCurrentPage and by the detail-delete path.
     */
    internal val imageDetailAdapter by lazy { ImageDraftAdapter(1) }
    /**
     * Shared by the whole-photo delete (opened from onClick) and the detail-image delete (opened
     * from the strip); both answers arrive in onDialogClick as "confirm", and the position value
     * decides which delete runs.
     */
    private val deleteDialog by lazy { CommonTipsDialog<Any>(this, this) }
    /**
     * main_file_path of the page last passed to setCurrentPage; it is the data handed to the
     * delete dialog and to the presenter after a new detail photo is taken.
     */
    private var monitorImg: String = ""
    /**
     * Starts as the intent's monitor_type (or the "type" extra for 5, 3010) in initData, but
     * setCurrentPage overwrites it with the shown row's monitor_type, so event posts and the
     * camera folder follow the current row rather than the launch mode.
     */
    internal var monitorType = 0
    /**
     * Database id of the current row; uploadActivity looks the row up by this id, and new detail
     * photos are attached to it.
     */
    internal var monitorId: Long = 0L
    /**
     * monitor_task_id of the current row, appended as a sub-folder when the camera is opened from
     * the detail strip.
     */
    private var monitorTid = 0
    private val companyDialog by lazy { CameraCompanyDialog(this, this) }
    private val addressDialog by lazy { CameraStationAddressDialog(this, this) }
    /**
     * Worker thread that parses the media-type JSON; mHandler creates it at most once per
     * activity.
     */
    private var thread: Thread? = null
    /**
     * Created in init and handed to the storage-permission check when the banner is tapped.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Toolbar height used as the vertical offset of the company dialog; stays 0 until the toolbar
     * has been measured.
     */
    var topCompanyHeight: Int = 0
    private var topConfigHeight: Int = 0
    /**
     * Read from the "task_id" and "task_type" extras in init.
     */
    internal var advertTaskId = 0
    internal var advertTaskType = 0
    /**
     * Assigned in initPreviewBanner, which runs in init; queryList() and every click handler
     * dereference it, so data must not be loaded before init.
     */
    lateinit var previewBanner: Banner<MonitorModel, PreviewBannerAdapter>
    /**
     * Set just before the camera opens so the following onResume skips initData and keeps the
     * current page; that onResume clears it again.
     */
    var itemResher: Boolean = false
    /**
     * Detail rows read from MonitorDetailModel for the current page; its size (more than 4 or not)
     * decides whether a strip tap previews or opens the camera.
     */
    var imglist: MutableList<MonitorDetailModel> = ArrayList()
    /**
     * Rows shown in the banner, built by initData and pushed by queryList().
     */
    var queryList: MutableList<MonitorModel> = ArrayList()

    override fun createPresenter(): CameraPreviewPresenter = CameraPreviewPresenter()

    /**
     * Looked up lazily, so it resolves only after the layout has been set.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    override fun getLayoutId(): Int = R.layout.activity_camera_preview

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Reloads from the database on every resume except the one right after the in-screen camera
     * returns.
     */
    override fun onResume() {
        super.onResume()
        // Cleared before initData so its addAll calls start empty; when the reload is skipped, the
        // banner keeps its old rows while this list stays empty.
        queryList = ArrayList()
        if (itemResher) {
            itemResher = false
        } else {
            initData()
        }
    }

    /**
     * Only acts when the banner has rows and the network is up; it posts a plain Integer 1024 on
     * EventBus, delivered to subscribers declared for that type, then opens the upload list with
     * POST_TYPE 1025.
     */
    override fun rightClick(view: View) {
        if (!previewAdapter.getDatas().isNullOrEmpty()) {
            if (!NetworkUtils.isConnected()) {
                ToastUtil.show("请连接网络后再试")
                return
            }
            EventBus.getDefault().post(1024)
            startActivity<MonitorUploadActivity>("POST_TYPE" to 1025)
        }
    }

    /**
     * Wires views and listeners only; the rows themselves are loaded by initData from onResume.
     * initPreviewBanner runs before initAdapter and before any listener that reads the banner's
     * current item.
     */
    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    override fun init() {
        initImmersionBar()
        // The toolbar variant depends on whether the launch mode is 5.
        initNewCameraPreviewToolBar(intent.getIntExtra("monitor_type", 0) == 5)
        initPreviewBanner()
        initAdapter()
        advertTaskId = intent.getIntExtra("task_id", 0)
        advertTaskType = intent.getIntExtra("task_type", 0)
        // getStringExtra returns null for a missing key, and toString() on null gives the text
        // "null", so a missing extra yields that literal album name.
        albumName = intent.getStringExtra("album_name").toString()
        // Mode 8 hides the company row and relabels the package row; mode 5 hides the upload,
        // company and commit controls.
        if (intent.getIntExtra("monitor_type", 0) == 8) {
            submit_company.visibility = View.GONE
            taskName.text = "任务名称"
        } else if (intent.getIntExtra("monitor_type", 0) == 5) {
            tv_delete_all.visibility = View.GONE
            submit_company.visibility = View.GONE
            commit_task.visibility = View.GONE
        }
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)

        // Saves the remark when edt_remark loses focus. skip(2, SECONDS) drops focus events
        // emitted during the first two seconds after subscribing; each later loss of focus writes
        // the text into the current row and saves it.
        RxView.focusChanges(edt_remark).dispatchDefault().skip(2, TimeUnit.SECONDS).subscribe {
            if (!it) {
                val data = previewAdapter.getData(previewBanner.currentItem)
                data.main_file_remark = edt_remark.text.toString()
                data.save()
            }
        }
        // Posted so the heights are read after the toolbar has been laid out; before that,
        // measuredHeight is 0. Both offsets take the same value.
        toolBar.post {
            topCompanyHeight = toolBar.measuredHeight
            topConfigHeight = toolBar.measuredHeight
        }
        // Preloads the company dialog with the current row's company and package before showing it
        // under the toolbar.
        tv_company.setOnClickListener {
            companyDialog.updateDatachildren(
                previewAdapter.getData(previewBanner.currentItem).monitor_company_name,
                previewAdapter.getData(previewBanner.currentItem).monitor_package_name
            )
            companyDialog.showAtLocation(1.0, topCompanyHeight, -1)
        }

        // Chooses where the media-type picker options come from. Modes 8 and 2 copy
        // TaskDescriptionActivity's lists, mode 4 copies EventKey's, and every other mode parses
        // the JSON asset on the handler's worker thread. Only the JSON path computes preselected
        // indices from the current names, and mode 4 computes them in setCurrentPage.
        if (intent.getIntExtra("monitor_type", 0) == 8 || intent.getIntExtra("monitor_type", 0) == 2) {
            options1Items = TaskDescriptionActivity.options1Items
            options2Items = TaskDescriptionActivity.options2Items
            options3Items = TaskDescriptionActivity.options3Items
        } else if (intent.getIntExtra("monitor_type", 0) == 4) {
            options1Items = EventKey.options1Items
            options2Items = EventKey.options2Items
            options3Items = EventKey.options3Items
        } else {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        }

        tv_media_type.setOnClickListener { showPickerView() }

        // Builds the station dialog's input from the current row. The region falls back to the
        // app's last location when the row has none, while station and media area become "" when
        // null.
        tv_media_area.setOnClickListener {
            val data = previewAdapter.getData(previewBanner.currentItem)
            val info = LocationInfo()
            info.region_name =
                if (data.capture_region_name != null) data.capture_region_name.toString() else MyApplication.locationInfo?.region_name.toString()
            info.latitude = data.capture_lat
            info.longitude = data.capture_lng
            info.aoiName = if (data.monitor_station != null) data.monitor_station.toString() else ""
            info.key = if (data.media_area_name != null) data.media_area_name.toString() else ""
            addressDialog.showAtLocation1(info, 0, topConfigHeight, Gravity.TOP)
        }

        tv_abnormal.setOnClickListener {
            showErrorPickerView()
        }

    }

    /**
     * Routes strip clicks. iv_delete opens the tips dialog for a detail image; the later "confirm"
     * callback without position 1 treats its data as the index to remove. iv_image either previews
     * the detail images or, for the last tile, opens the camera.
     */
    private fun initAdapter() {
        imageDetailAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorDetailModel> {
            override fun onItemClick(view: View, item: MonitorDetailModel?, position: Int) {
                when (view.id) {
                    R.id.iv_delete -> {
                        deleteDialog.setData("确认删除此补拍图", "删除后，补拍图无法恢复，请谨慎操作！！！", position, 3)
                        deleteDialog.show()
                    }
                    R.id.iv_image -> {
                        // With more than 4 detail images every tile is an image, so any tap
                        // previews; the listeners passed to the preview differ from the 4-or-fewer
                        // case.
                        if (imglist.size > 4) {
                            if (File(item?.detail_file_path).exists()) {
                                GPreviewBuilder.from(this@CameraPreviewActivity)
                                    .setCurrentIndex(position)
                                    .setShowCopy(true)
                                    .setShowDelete(true)
                                    .setData(imglist)
                                    .setCopyLietener(CameraPreviewCopyListener(this@CameraPreviewActivity, position, item))
                                    .setDeleteLietener(CameraPreviewDeleteListener(this@CameraPreviewActivity))
                                    .setSingleFling(true)
                                    .setType(GPreviewBuilder.IndicatorType.Number)
                                    .start() //启动
                            }
                        } else {
                            // With 4 or fewer images, the last position in the adapter is the
                            // camera tile, per the existing note below.
                            if (position == imageDetailAdapter.itemCount - 1) {
                                // 最后一项为拍照入口，按监测类型选择存储目录
                                val filePath = when (monitorType) {
                                    // Example: monitorType 2 with monitorTid 37 stores shots under
                                    // "smjc_app/taskhandgoods/37"; types other than 1–3 use
                                    // "smjc_app" alone.
                                    1 -> "smjc_app/tripartite" + File.separator + monitorTid
                                    2 -> "smjc_app/taskhandgoods" + File.separator + monitorTid
                                    3 -> "smjc_app/complaint" + File.separator + monitorTid
                                    else -> "smjc_app"
                                }
                                // Set before launching the camera so that returning to this screen
                                // keeps the current page instead of rebuilding the list.
                                itemResher = true
                                // The captured file's path goes to the presenter together with the
                                // current row's id and main image path.
                                CommonUtil.openCamera(this@CameraPreviewActivity, filePath) { img ->
                                    mPresenter.getSubmitImgResult(
                                        monitorId,
                                        monitorImg,
                                        img.file_path
                                    )
                                }
                            } else {
                                if (File(item?.detail_file_path).exists()) {
                                    GPreviewBuilder.from(this@CameraPreviewActivity)
                                        .setCurrentIndex(position)
                                        .setShowCopy(true)
                                        .setShowDelete(true)
                                        .setData(imglist)
                                        .setCopyLietener(ImageItemCopyListener(this@CameraPreviewActivity, position, item))
                                        .setDeleteLietener(ImageItemDeleteListener(this@CameraPreviewActivity))
                                        .setSingleFling(true)
                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                        .start() //启动
                                }
                            }
                        }
                    }
                }
            }
        })
        rlv_detail.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rlv_detail.adapter = imageDetailAdapter
    }

    /**
     * Copies one file byte-for-byte through a 1444-byte buffer. A source that does not exist does
     * nothing, and any exception, including a null path, is caught and printed rather than thrown.
     * Worked example: a 3000-byte file is read as 1444, 1444 and 112 bytes, printing running
     * totals 1444, 2888 and 3000. Streams are closed only after a complete copy.
     */
    fun copyFile(oldPath: String?, newPath: String?) {
        try {
            val fileOrDirectory = File(oldPath!!)
            if (fileOrDirectory.exists()) {
                val inStream: InputStream = FileInputStream(oldPath)
                val fs = FileOutputStream(newPath)
                var len: Int
                var byteread = 0
                val buffer = ByteArray(1444)
                while (inStream.read(buffer).also { len = it } != -1) {
                    byteread += len
                    println(byteread)
                    fs.write(buffer, 0, len)
                }
                inStream.close()
                fs.close()
            }
        } catch (e: Exception) {
            println("复制单个文件操作出错")
            e.printStackTrace()
        }
    }

    /**
     * Configures the banner (lifecycle-bound, rounded, gallery spacing). Selecting a page is the
     * only trigger for setCurrentPage besides initial loading and deletion, so the form always
     * tracks the visible page.
     */
    private fun initPreviewBanner() {
        previewBanner = image_preview
            .addBannerLifecycleObserver(this)
            .setAdapter(previewAdapter)
            .setBannerRound(6f)
            .setBannerGalleryEffect(20, 60, 1.0f)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    setCurrentPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }) as Banner<MonitorModel, PreviewBannerAdapter>
        // Tapping the banner asks for storage permission first; only a result of 0 opens the
        // full-screen preview of every row's main image, starting at the tapped position.
        previewBanner.setOnBannerListener { data, position ->
            XXPermissionCheck.permissions(
                this,
                tipDialog!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) { granted: Int ->
                if (granted == 0) {
                    GPreviewBuilder.from(this)
                        .setCurrentIndex(position)
                        .setData(previewAdapter.getDatas().map { ThumbViewInfo(it.main_file_path) })
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
            }
        }
    }

    internal var albumName: String = ""
    fun getAlbumName(): String {
        return albumName
    }

    fun setAlbumName(value: String) {
        albumName = value
    }

    /**
     * Task id for the current launch, read from "task_id" in initData by the task-based modes; 0
     * when that extra is missing.
     */
    private var task_id = 0
    fun getTask_id(): Int {
        return task_id
    }

    fun setTask_id(value: Int) {
        task_id = value
    }

    /**
     * Raw query result before the complete/incomplete split.
     */
    private var queryListSQL: List<MonitorModel> = ArrayList()
    fun getQueryListSQL(): List<MonitorModel> {
        return queryListSQL
    }

    fun setQueryListSQL(value: List<MonitorModel>) {
        queryListSQL = value
    }

    /**
     * Rows missing region, station or address, each tagged with thg_id from the date check.
     */
    private var queryListCompletion: MutableList<MonitorModel> = ArrayList()
    fun getQueryListCompletion(): MutableList<MonitorModel> {
        return queryListCompletion
    }

    fun setQueryListCompletion(value: MutableList<MonitorModel>) {
        queryListCompletion = value
    }

    /**
     * Rows with region, station and address all present.
     */
    private var queryListAll: MutableList<MonitorModel> = ArrayList()
    fun getQueryListAll(): MutableList<MonitorModel> {
        return queryListAll
    }

    fun setQueryListAll(value: MutableList<MonitorModel>) {
        queryListAll = value
    }

    /**
     * Rebuilds every list from scratch, then fills queryList according to the launch mode and
     * calls queryList() to display it. A mode not listed here leaves queryList empty, so the
     * banner keeps what it already shows.
     */
    override fun initData() {
        albumName = intent.getStringExtra("album_name").toString()
        monitorType = intent.getIntExtra("monitor_type", 0)
        queryList = ArrayList()
        queryListSQL = ArrayList()
        queryListCompletion = ArrayList()
        queryListAll = ArrayList()
        when (monitorType) {
            1 -> {
                // Mode 1 selects this user's photos in the album for the company and package id
                // from the intent, with a non-empty main image and no type_visible value, newest
                // id first.
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                ACache.get(this)
                                    .getAsObject("user_id") as Int
                            ),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_company_name
                            .`is`(
                                intent.getStringExtra("monitor_company_name")
                            ),
                        MonitorModel_Table.monitor_package_id
                            .`is`(
                                intent.getIntExtra(
                                    "monitor_package_id",
                                    0
                                )
                            ),
                        MonitorModel_Table.monitor_type.`is`(1),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                // Splits the rows by completeness. A row with region, station and address set goes
                // to queryListAll; any other row gets thg_id 0 when compareDate holds for its
                // monitor_date, else 1, and goes to queryListCompletion. Example: ids 9
                // (complete), 8 (no address), 7 (complete) come out as [9, 7, 8].
                queryListSQL.forEach {
                    // The safe-call comparison is true only when monitor_station is non-null and
                    // non-empty.
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                // Complete rows first, incomplete after; each group keeps the query's newest-first
                // order.
                queryList()
            }
            // Mode 2 restricts to the intent's task and skips rows whose capture latitude is
            // exactly 0.0.
            2 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                ACache.get(this)
                                    .getAsObject("user_id") as Int
                            ),
                        MonitorModel_Table.monitor_task_id
                            .`is`(task_id),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.capture_lat.notEq(0.0),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // Mode 3 matches mode 2 without the latitude condition.
            3 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                ACache.get(this)
                                    .getAsObject("user_id") as Int
                            ),
                        MonitorModel_Table.monitor_task_id
                            .`is`(task_id),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // Modes 4 and 11 read from DataArrangement helpers. With "camera" equal to 1 the
            // result is split into complete and incomplete rows like the SQL modes; otherwise the
            // other helper's list is shown as returned, with no split and no thg_id tagging.
            4, 11 -> {
                if (intent.getIntExtra("camera", 0) == 1) {
                    // The cast to String? and toString() turn a missing "title" extra into the
                    // text "null".
                    title = (intent.getStringExtra("title") as String?).toString()
                    task_id = intent.getIntExtra("task_id", 0)
                    val mediaIds = intent.getIntegerArrayListExtra("media_ids")
                    val mediaArea = intent.getIntExtra("media_area", 0)
                    val mediaId = intent.getIntExtra("media_id", 0)
                    queryListSQL = DataArrangement.getTaskSnapData(
                        ACache.get(this)
                            .getAsObject("user_id") as Int,
                        4,
                        mediaArea,
                        mediaId,
                        mediaIds,
                        albumName,
                        task_id,
                        10000
                    )
                    queryListSQL.forEach {
                        if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                            queryListAll.add(it)
                        } else {
                            if (TimeFormatUtil.compareDate(it.monitor_date)) {
                                it.thg_id = 0
                            } else {
                                it.thg_id = 1
                            }
                            queryListCompletion.add(it)
                        }
                    }
                    queryList.addAll(queryListAll)
                    queryList.addAll(queryListCompletion)
                } else {
                    title = intent.getStringExtra("title").toString()
                    task_id = intent.getIntExtra("task_id", 0)
                    val mediaIds = intent.getIntegerArrayListExtra("media_ids")
                    val mediaArea = intent.getIntExtra("media_area", 0)
                    val mediaId = intent.getIntExtra("media_id", 0)
                    queryList = DataArrangement.getTaskSnapDataCamera(
                        ACache.get(this)
                            .getAsObject("user_id") as Int,
                        4,
                        mediaArea,
                        mediaId,
                        mediaIds,
                        albumName,
                        task_id
                    ).toMutableList()
                }
                queryList()
            }
            // Mode 5 replaces monitorType with the "type" extra before querying, uses user 0 when
            // nothing is cached, and only matches rows whose task id is -1.
            5 -> {
                monitorType = intent.getIntExtra("type", 0)
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                if (ACache.get(this)
                                        .getAsObject("user_id") == null
                                ) 0 else ACache.get(
                                    this
                                )
                                    .getAsObject(
                                        "user_id"
                                    ) as Int
                            ),
                        MonitorModel_Table.monitor_task_id
                            .`is`(-1),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // Mode 3001 is mode 2's query, except the row type comes from the "origin_type" extra.
            3001 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                ACache.get(this)
                                    .getAsObject("user_id") as Int
                            ),
                        MonitorModel_Table.monitor_task_id
                            .`is`(task_id),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.capture_lat.notEq(0.0),
                        MonitorModel_Table.monitor_type.`is`(intent.getIntExtra("origin_type", 0)),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // Mode 8 queries rows stored with monitor_type 2 for the intent's task.
            8 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                ACache.get(this)
                                    .getAsObject("user_id") as Int
                            ),
                        MonitorModel_Table.monitor_task_id
                            .`is`(task_id),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_type.`is`(2),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                        queryListAll.add(it)
                    } else {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // Mode 9 shows the advert helper's list as returned; the "region_area_filter" extra is
            // required, and the !! throws when it is missing.
            9 -> {
                title = intent.getStringExtra("title").toString()
                task_id = intent.getIntExtra("task_id", 0)
                val mediaIds = intent.getIntegerArrayListExtra("media_ids")
                val mediaArea = intent.getIntExtra("media_area", 0)
                val mediaId = intent.getIntExtra("media_id", 0)
                queryList = DataArrangement.getTaskAdvertSnapData(
                    ACache.get(this).getAsObject("user_id") as Int,
                    5,
                    mediaArea,
                    mediaId,
                    mediaIds,
                    intent.getStringExtra("album_name").toString(),
                    intent.getLongExtra("startTime", 0),
                    intent.getLongExtra("endTime", 0),
                    intent.getStringExtra("region_area_filter")!!
                ).toMutableList()

                queryList()
            }
            10 -> {
                title = intent.getStringExtra("title").toString()
                task_id = intent.getIntExtra("task_id", 0)
                val mediaIds = intent.getIntegerArrayListExtra("media_ids")
                val mediaArea = intent.getIntExtra("media_area", 0)
                val mediaId = intent.getIntExtra("media_id", 0)
                val startTime = intent.getLongExtra("startTime", 0)
                val endTime = intent.getLongExtra("endTime", 0)
                // Mode 10 fetches rows by time window and media filters, then filters in memory.
                // Only complete rows in this album that pass the region-area filter are shown, and
                // nothing goes to the completion list.
                val taskData = DataArrangement.getSSPTaskSnapSize(
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5,
                    mediaArea,
                    mediaId,
                    mediaIds,
                    startTime,
                    endTime
                )
                // The !! below is evaluated once per row, so a missing filter throws only when
                // taskData is non-empty; an empty result leaves the screen empty without error.
                val regionFilter = intent.getStringExtra("region_area_filter")
                taskData.forEach {
                    // A row is kept only if "region-area" is one of the filter's entries, it is
                    // complete, and it belongs to this album. Example: the filter
                    // "R1-A1,R2-A2" keeps a row with region R1 and area A1.
                    if (regionFilter!!.split(",").contains("${it.capture_region_name}-${it.capture_area}")) {
                        if (!(it.capture_region_name.isNullOrEmpty()) && it.monitor_station?.isNullOrEmpty() == false && !it.capture_address.isNullOrEmpty()) {
                            if (it.album_name == albumName) {
                                queryList.add(it)
                            }
                        }
                    }
                }
                queryList()
            }
            // Mode 3009 pushes every completeness check into SQL (non-zero latitude, address,
            // region, station), so only complete type-1 rows for the intent's company and package
            // names appear.
            3009 -> {
                queryList = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(
                            ACache.get(this)
                                .getAsObject("user_id") as Int
                        ),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_company_name
                            .`is`(
                                intent.getStringExtra("monitor_company_name")
                            ),
                        MonitorModel_Table.monitor_package_name
                            .`is`(
                                intent.getStringExtra("monitor_package_name")
                            ),
                        MonitorModel_Table.monitor_type.`is`(1),
                        MonitorModel_Table.capture_lat.notEq(0.0),
                        MonitorModel_Table.capture_address.notEq(""),
                        MonitorModel_Table.capture_region_name.notEq(""),
                        MonitorModel_Table.monitor_station.notEq(""),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    ).orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryList()
            }
            // Mode 3010 matches only album, main image, visibility and the "type" extra, with no
            // user or task condition.
            3010 -> {
                monitorType = intent.getIntExtra("type", 0)
                queryList = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    ).orderBy(MonitorModel_Table.id, false).queryList()
                queryList()
            }
            // Mode 3011 shows complete type-5 rows of this album for the cached user, or user 0
            // when nothing is cached.
            3011 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryList = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.eq(albumName),
                        MonitorModel_Table.monitor_user_id
                            .`is`(
                                if (ACache.get(this)
                                        .getAsObject("user_id") == null
                                ) 0 else ACache.get(
                                    this
                                )
                                    .getAsObject(
                                        "user_id"
                                    ) as Int
                            ),
                        MonitorModel_Table.main_file_path.notEq(""),
                        MonitorModel_Table.capture_address.notEq(""),
                        MonitorModel_Table.capture_region_name.notEq(""),
                        MonitorModel_Table.monitor_station.notEq(""),
                        MonitorModel_Table.capture_lat.notEq(0.0),
                        MonitorModel_Table.monitor_type.`is`(5),
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")),
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryList()
            }
        }
    }

    /**
     * Shows queryList in the banner and opens it at the "position" extra, or 0 when absent. An
     * empty list is skipped entirely, so the banner and form keep their previous contents.
     */
    fun queryList() {
        if (queryList.isNotEmpty()) {
            Log.e("加载值" + queryList.size)
            val data: ArrayList<MonitorModel> = ArrayList()
            // The banner receives an empty list first, then the real rows.
            previewBanner.setDatas(data.toList())
            previewBanner.setDatas(queryList.toList())
            previewBanner.currentItem = intent.getIntExtra("position", 0)
            // Called directly with the same index so the form, upload button and detail strip
            // match the opening page.
            setCurrentPage(intent.getIntExtra("position", 0))
        }
    }

    @Subscribe
    fun onMarketNumMessageEvent(event: UpdateMainInfoEvent) {
        // Event UPDATE_MAIN_INFO_EVENT replaces the banner rows and refreshes the fields for the current page. This
        // shows monitor_date as stored, unlike the formatted monitor_time in setCurrentPage.
        if (event.eventCode == UpdateMainInfoEvent.UPDATE_MAIN_INFO_EVENT) {
            // Only the text fields are refreshed here; monitorId, monitorImg, imglist, the detail
            // strip and the upload button keep the previous row's state until the next
            // setCurrentPage.
            previewBanner.setDatas(event.maininfo)
            tv_company.text = previewAdapter.getData(previewBanner.currentItem).monitor_company_name
            tv_package.text = previewAdapter.getData(previewBanner.currentItem).monitor_package_name
            tv_time.text = previewAdapter.getData(previewBanner.currentItem).monitor_date
            tv_address.text = previewAdapter.getData(previewBanner.currentItem).capture_address
            tv_media_type.text = "${previewAdapter.getData(previewBanner.currentItem).media_area_name}-${
                previewAdapter.getData(
                    previewBanner.currentItem
                ).media_type_name
            }"
            tv_media_area.text = previewAdapter.getData(previewBanner.currentItem).monitor_station
            tv_abnormal.text = previewAdapter.getData(previewBanner.currentItem).abnormal
        }
    }

    private var monitor_abnormal: String = ""
    fun getMonitor_abnormal(): String {
        return monitor_abnormal
    }

    fun setMonitor_abnormal(value: String) {
        monitor_abnormal = value
    }

    private var albumPickerView: String = ""
    fun getAlbumPickerView(): String {
        return albumPickerView
    }

    fun setAlbumPickerView(value: String) {
        albumPickerView = value
    }

    /**
     * Greys out the upload button and replaces its action with a toast of msg. Visibility is not
     * touched, so a button hidden earlier stays hidden.
     */
    fun tixing(msg: String) {
        tv_delete_all.setBackgroundResource(R.drawable.corners_gray_radius50)
        tv_delete_all.setTextColor(ContextCompat.getColor(this, R.color.gray6))
        tv_delete_all.setOnClickListener {
            myToast(msg)
        }
    }

    /**
     * Index last passed to setCurrentPage; the single-photo delete uses it to choose which page to
     * show next.
     */
    private var positionI: Int = 0
    fun getPositionI(): Int {
        return positionI
    }

    fun setPositionI(value: Int) {
        positionI = value
    }

    /**
     * Loads everything that depends on one banner row. It sets the upload button's state, the
     * title counter, the current-row ids, the remark, the detail strip, the form texts, the album
     * row and the station dialog's input. It reads the row through
     * previewAdapter.getData(position) each time, so the position must be valid for the adapter.
     */
    @SuppressLint("SetTextI18n")
    fun setCurrentPage(position: Int) {
        positionI = position
        // The checks run in order: a missing station blocks upload first, then a present address
        // leads to the file and overdue checks, and a missing address blocks last. A row lacking
        // both station and address therefore shows the station message.
        if (!(previewAdapter.getData(position).monitor_station?.isNullOrEmpty() == false)) {
            tixing("监测站点信息不完整，不能上传！")
        } else if (!(previewAdapter.getData(position).capture_address.isNullOrEmpty())) {
            // Mode 5 never offers upload from this screen.
            if (intent.getIntExtra("monitor_type", 0) == 5) {
                tv_delete_all.visibility = View.GONE
            } else {
                // The main image must still be on disk. be_overdue 1 and 2 each block upload with
                // their own message, and any other value enables the blue button.
                if (File(previewAdapter.getData(position).main_file_path).exists()) {
                    if (previewAdapter.getData(position).be_overdue == 1) {
                        tixing("超出任务执行量，无法上传。")
                    } else if (previewAdapter.getData(position).be_overdue == 2) {
                        tixing("监测数据超出任务执行城市，无法上传。")
                    } else {
                        tv_delete_all.visibility = View.VISIBLE
                        tv_delete_all.setBackgroundResource(R.drawable.corners_blue_radius50)
                        tv_delete_all.setTextColor(ContextCompat.getColor(this, R.color.white))
                        tv_delete_all.setOnClickListener {
                            // Mode 1 first has the presenter validate the package; onAlbumPic in
                            // this class continues with uploadActivity and onFailed shows an
                            // error. Other modes go straight to uploadActivity.
                            if (intent.getIntExtra("monitor_type", 0) == 1) {
                                mPresenter.checkvalidity(
                                    intent.getStringExtra("monitor_package_name").toString(),
                                    intent.getIntExtra("monitor_package_id", 0).toString()
                                )
                            } else {
                                uploadActivity()
                            }
                        }
                    }
                } else {
                    tv_delete_all.setOnClickListener {
                        myToast("图片已被删除，请前往系统相册恢复图片")
                    }
                    tv_delete_all.setBackgroundResource(R.drawable.corners_gray_radius50)
                    tv_delete_all.setTextColor(ContextCompat.getColor(this, R.color.gray6))
                }
            }
        } else {
            tixing("监测地址信息不完整，不能上传！")
        }
        // Counter is 1-based: position 2 with realCount 5 shows "3/5".
        toolBar.findViewById<TextView>(R.id.tv_title).text = "${position + 1}/${previewAdapter.realCount}"
        // From here on monitorType follows the shown row, which changes the camera folder, the
        // album-row rule below and every later BaseEvent post.
        monitorType = previewAdapter.getData(position).monitor_type
        monitorTid = previewAdapter.getData(position).monitor_task_id
        monitorId = previewAdapter.getData(position).id
        monitorImg = previewAdapter.getData(position).main_file_path
        // The remark text is replaced on every page change; unsaved typing is only kept by the
        // focus-loss save set up in init.
        edt_remark.text = Editable.Factory.getInstance().newEditable(previewAdapter.getData(position).main_file_remark)

        // imglist is read fresh from the database by mf_id, while the strip shows the row's
        // in-memory _details. The click handler and the detail delete use imglist positions on the
        // strip's items, so both lists are expected to hold the same images in the same order.
        imglist = SQLite.select().from(MonitorDetailModel::class.java)
            .where(
                MonitorDetailModel_Table.mf_id.`is`(
                    previewAdapter.getData(position).id
                )
            )
            .queryList()

        val mc: MonitorModel = previewAdapter.getData(position)
        val m = mc._details
        //图片详情预览
        if (m != null) {
            // Picks the strip mode with the same threshold as the click handler: 5 or more images
            // use the plain mode, 4 or fewer use the mode with the add tile. When _details is
            // null, the strip keeps the previous page's images.
            if (m.size > 4) {
                imageDetailAdapter.setItemCount()
                imageDetailAdapter.setData(m)
                imageDetailAdapter.setItemCount(1)
            } else {
                imageDetailAdapter.setItemCountWithAddRow()
                imageDetailAdapter.setData(m)
                imageDetailAdapter.setItemCount(0)
            }
        }
        val data = previewAdapter.getData(position)
        tv_company.text = data.monitor_company_name
        tv_media_type.text = "${data.media_area_name}-${data.media_type_name}"
        // "area-type" text used in mode 4 to find the picker's preselected indices.
        val myOption = data.media_area_name + "-" + data.media_type_name
        if (intent.getIntExtra("monitor_type", 0) == 8 || intent.getIntExtra("monitor_type", 0) == 2) {
            tv_package.text = intent.getStringExtra("task_name")
        } else if (intent.getIntExtra("monitor_type", 0) == 4) {
            submit_company.visibility = View.GONE
            taskName.text = "任务名称"
            tv_package.text = intent.getStringExtra("task_name")
            // Split on "-", so mediaArea[0] is the area and mediaArea[1] the text up to the next
            // dash; a name that itself contains "-" would not match.
            val mediaArea = myOption.split("-")
            // The search keeps the last match. Its indices only reach the picker when
            // showPickerView first builds it, because the picker is built once and later page
            // changes do not move its preselection.
            for (i in 0 until options1Items.size) {
                if (options1Items[i].name == mediaArea[0]) {
                    options1Num = i
                    for (j in 0 until options1Items[i].param.size) {
                        for (k in 0 until options1Items[i].param[j].param.size) {
                            if (options1Items[i].param[j].param[k].name == mediaArea[1]) {
                                options2Num = j
                                options3Num = k
                            }
                        }
                    }
                }
            }
        } else if (intent.getIntExtra("monitor_type", 0) == 3) {
            submit_company.visibility = View.GONE
            taskName.text = "任务名称"
            tv_package.text = intent.getStringExtra("task_name")
        } else {
            tv_package.text = data.monitor_package_name
        }
        // The time comes from the formatted monitor_time, whereas the UPDATE_MAIN_INFO_EVENT
        // handler shows monitor_date.
        tv_time.text = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", data.monitor_time)
        tv_address.text = data.capture_address
        // initJsonData reads these two names to choose the preselected picker indices.
        areaNamePickerView = data.media_area_name
        typeNamePickerView = data.media_type_name
        tv_media_area.text = data.monitor_station
        tv_abnormal.text = data.abnormal
        monitor_abnormal = data.abnormal
        // The album row is always shown, with a picker, for launch mode 3009 and for rows of type
        // 1. Otherwise it is hidden when the row has no album name, and only that last branch
        // records the name in albumPickerView.
        if (intent.getIntExtra("monitor_type", 0) == 3009) {
            layout_album.visibility = View.VISIBLE
            album_name.text = data.album_name
            album_name.setTextColor(Color.parseColor("#333333"))
            album_name.setOnClickListener { showAlbumPickerView() }
        } else if (monitorType == 1) {
            layout_album.visibility = View.VISIBLE
            album_name.text = data.album_name
            album_name.setTextColor(Color.parseColor("#333333"))
            album_name.setOnClickListener { showAlbumPickerView() }
        } else if (data.album_name.isEmpty()) {
            layout_album.visibility = View.GONE
        } else {
            layout_album.visibility = View.VISIBLE
            album_name.text = data.album_name
            albumPickerView = data.album_name
            album_name.setOnClickListener { showAlbumPickerView() }
            album_name.setTextColor(Color.parseColor("#333333"))
        }
        // Shows the abnormal row only when the value is non-empty and not the placeholder compared
        // here.
        llayout_abnormal.visibility =
            if (!TextUtils.isEmpty(data.abnormal) && data.abnormal != "无异常类型") View.VISIBLE else View.GONE
        // Hands the row's area, region and coordinates to the station dialog; the media area name
        // is passed twice.
        addressDialog.needChange = true
        addressDialog.setData(
            data.media_area_name,
            data.capture_region_name,
            data.capture_lat,
            data.capture_lng,
            data.media_area_name
        )
    }

    /**
     * Abnormal types offered by the error picker; the picker returns an index into this list, and
     * the chosen item's name is stored in the row's abnormal field.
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

    private var pvOptionsError: OptionsPickerView<Any>? = null
    fun getPvOptionsError(): OptionsPickerView<Any>? {
        return pvOptionsError
    }

    fun setPvOptionsError(value: OptionsPickerView<Any>?) {
        pvOptionsError = value
    }

    /**
     * Preselects the index whose name equals monitor_abnormal, keeping the last match, or 0 if
     * none matches. The picker is built only on the first call, so later calls reuse the
     * preselection computed then. Choosing an item writes its name into the current row, saves it
     * and posts BaseEvent(monitorType).
     */
    fun showErrorPickerView() {
        var monitor_type = 0
        for (i in 0 until list.size) {
            if (list[i].name == monitor_abnormal) {
                monitor_type = i
            }
        }
        if (pvOptionsError == null) {
            //选项选择器
            pvOptionsError = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { optionsError, option2, options3, s ->
                    val abnormal = list[optionsError]
                    previewAdapter.getData(previewBanner.currentItem).abnormal = abnormal.name
                    tv_abnormal.text = previewAdapter.getData(previewBanner.currentItem).abnormal
                    previewAdapter.getData(previewBanner.currentItem).save()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
            )
                .setTitleText("请选择异常类型")//设置标题
                .setSelectOptions(monitor_type)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
            // Cast to satisfy the picker's generic signature; the items are shown through their
            // own display text.
            pvOptionsError?.setPicker(list as List<Nothing>?)
        }
        pvOptionsError!!.show()
    }

    private var options1Num = 0
    private var options2Num = 0
    private var options3Num = 0

    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private var options2Items: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> = ArrayList()

    //选中广告location字段
    var areaNamePickerView = ""

    //选中广告类型字段字段
    var typeNamePickerView = ""

    private var pvOptions: OptionsPickerView<Any>? = null
    fun getPvOptions(): OptionsPickerView<Any>? {
        return pvOptions
    }

    fun setPvOptions(value: OptionsPickerView<Any>?) {
        pvOptions = value
    }

    //选择媒体类型
    fun showPickerView() {// 弹出选择器
        // Builds the picker only once the option lists are loaded. If they are still empty (JSON
        // not parsed yet), pvOptions stays null and the tap does nothing.
        if (pvOptions == null && options1Items.isNotEmpty()) {
            //选项选择器
            pvOptions = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val getMAreaData = options1Items[options1]
                    val getMData1 = options2Items[options1][option2]
                    val getMData = options3Items[options1][option2][options3]
                    previewAdapter.getData(previewBanner.currentItem).media_area_name = getMAreaData.name
                    previewAdapter.getData(previewBanner.currentItem).media_area =
                        getMAreaData.media_area
                    // The loading dialog opened here is hidden in poiSearchSuccess once the
                    // station lookup answers.
                    showLoadingDialog("")
                    previewAdapter.getData(previewBanner.currentItem).media_type_name = getMData.name
                    previewAdapter.getData(previewBanner.currentItem).media_id = getMData.media_id
                    if (previewAdapter.getData(
                            previewBanner.currentItem
                        ).save()
                    ) {
                        tv_media_type.text = getMAreaData.name + "-" + getMData.name
                        // Marks that the first POI result should be saved to the row exactly once;
                        // poiSearchSuccess clears the flag after saving.
                        saveStation = true
                        EventBus.getDefault().post(BaseEvent(monitorType))
                        startStationReset(getMAreaData.name, options1)
                    }
                }
            )
                .setTitleText("请选择媒体类型")//设置标题
                .setSelectOptions(options1Num, options2Num, options3Num)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
            pvOptions?.setPicker(options1Items as List<Nothing>?, options2Items as List<MutableList<Nothing>>?, options3Items as List<MutableList<MutableList<Nothing>>>?)
        }
        pvOptions?.show()
    }

    /**
     * One-shot flag shared between the media-type picker and the POI callback.
     */
    var saveStation = false

    // 按媒体区域名称在拍摄位置附近检索站点，并用首个结果重置当前站点
    private fun startStationReset(name: String, position: Int) {
        // Searches for stations by the area name near the row's capture coordinates, in the row's
        // region or the app's last known region. The first hit becomes the row's station and
        // address and the dialog gets every hit. No hits clears both fields in memory only,
        // without save or event.
        CameraPoiSearchUtil.poiSearch(
            this,
            name,
            if (previewAdapter.getData(previewBanner.currentItem).capture_region_name != null) previewAdapter.getData(
                previewBanner.currentItem
            ).capture_region_name else MyApplication.locationInfo?.region_name.toString(),
            object : PoiSearchListener {
                override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                    if (data.isNotEmpty()) {
                        tv_media_area.text = data[0].title.toString()
                        previewAdapter.getData(previewBanner.currentItem).monitor_station =
                            data[0].title
                        previewAdapter.getData(previewBanner.currentItem).monitor_address =
                            data[0].address
                        // Only a search started by the media-type picker persists and announces
                        // the new station; other searches leave the row unsaved.
                        if (saveStation) {
                            saveStation = false
                            previewAdapter.getData(previewBanner.currentItem).save()
                            EventBus.getDefault().post(BaseEvent(monitorType))
                        }
                        addressDialog.setData(data[0].title, data.toMutableList())
                    } else {
                        tv_media_area.text = "请选择媒体站点"
                        previewAdapter.getData(previewBanner.currentItem).monitor_station = ""
                        previewAdapter.getData(previewBanner.currentItem).monitor_address = ""
                        addressDialog.setData("", ArrayList())
                    }
                    hideLoadingDialog()

                }
            },
            previewAdapter.getData(previewBanner.currentItem).capture_lat,
            previewAdapter.getData(previewBanner.currentItem).capture_lng,
            10000
        )
    }

    fun getOptions1Num(): Int = options1Num

    fun setOptions1Num(value: Int) {
        options1Num = value
    }

    fun getOptions2Num(): Int = options2Num

    fun setOptions2Num(value: Int) {
        options2Num = value
    }

    fun getOptions3Num(): Int = options3Num

    fun setOptions3Num(value: Int) {
        options3Num = value
    }


    /**
     * Handler created with the no-argument constructor binds to the looper of the thread that
     * builds the activity, so handleMessage and posted blocks run there rather than on the worker
     * thread.
     */
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003
    private var isLoaded = false
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Guards against starting the parser twice if MSG_LOAD_DATA is sent again.
                MSG_LOAD_DATA -> if (thread == null) { //如果已创建就不再重新创建子线程了

                    thread = Thread {
                        // 子线程中解析媒体类型数据
                        initJsonData()
                    }
                    thread!!.start()
                }
                // isLoaded is only set and logged here.
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                    Log.e("MSG_LOAD_SUCCESS" + isLoaded)
                }
                MSG_LOAD_FAILED -> {}
                else -> {}
            }
        }
    }

    /**
     * Runs on the worker thread. It parses the media-type JSON asset and builds the second-level
     * list (type groups per area) and third-level list (types per group) index-aligned with
     * media_camera. Example: areas [A{X{p,q}}, B{Y{r}}] give items2 [[X],[Y]] and items3
     * [[[p,q]],[[r]]]. It also records the indices matching areaNamePickerView and
     * typeNamePickerView.
     */
    private fun initJsonData() { //解析数据
        val provinceStr =
            JDDataManager.getInstance()
                .getJson("media_type_camera.json", this)

        val jsonBean = GsonBuilder().create()
            .fromJson(provinceStr, CameraMediaModel::class.java)

        val items2: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
        val items3: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> = ArrayList()
        val size1 = jsonBean.media_camera.size
        for (i in 0 until size1) {
            // Last matching area name wins; with no match options1Num keeps its previous value.
            if (jsonBean.media_camera[i].name == areaNamePickerView) {
                options1Num = i
            }
            val castItems: ArrayList<CameraMediaTypeItem> = ArrayList()
            val castItems1: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
            val size2 = jsonBean.media_camera[i].param.size
            for (c in 0 until size2) { //第二级
                castItems.add(jsonBean.media_camera[i].param[c])
                val cityAreaList: ArrayList<CameraMediaTypeItem> = ArrayList()
                cityAreaList.addAll(jsonBean.media_camera[i].param[c].param)
                castItems1.add(cityAreaList) //第三级
                // The type-name search runs for every area, so options2Num and options3Num come
                // from the last area containing that type name, which can differ from
                // options1Num's area.
                for (j in 0..jsonBean.media_camera[i].param[c].param.size - 1) {
                    if (jsonBean.media_camera[i].param[c].param[j].name == typeNamePickerView
                    ) {
                        options3Num = j
                        options2Num = c
                    }
                }
            }
            items2.add(castItems)
            items3.add(castItems1)
        }
        // The lists are assigned on the handler's thread, and the success message is queued after
        // this block, so it is handled once the lists are in place.
        mHandler.post {
            options1Items = jsonBean.media_camera
            options2Items = items2
            options3Items = items3
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Opens the tips dialog for the current photo, carrying its main_file_path as data and 1 as
     * position, which selects the single-photo delete in onDialogClick.
     */
    @OnClick(R.id.tv_delete_single)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_delete_single -> {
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
        }
    }

    private var companyChange = false
    fun getCompanyChange(): Boolean {
        return companyChange
    }

    fun setCompanyChange(value: Boolean) {
        companyChange = value
    }


    /**
     * Handles the dialog results; a payload of an unexpected class is ignored for "station" and
     * "company".
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "station" -> if (data !is PoiSearchItem) {
            } else {
                // A station picked in the dialog is written to the row, saved and announced
                // immediately.
                tv_media_area.text = data.title.toString()
                previewAdapter.getData(previewBanner.currentItem).monitor_station = data.title
                previewAdapter.getData(previewBanner.currentItem).monitor_address = data.address
                previewAdapter.getData(previewBanner.currentItem).save()
                EventBus.getDefault().post(BaseEvent(monitorType))
            }
            "company" -> {
                if (data !is KCompanyInfo) {
                } else {
                    Log.e("company" + data.package_list[position].package_name + ":" + data.store_name)
                    // Looks for an existing album row (empty main_file_path) for the chosen
                    // company, package and type; when none exists, the intent's first row,
                    // rewritten to the default album, is saved as one.
                    val monitorModel = SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.main_file_path.`is`(""),
                            MonitorModel_Table.monitor_company_name.`is`(data.store_name),
                            MonitorModel_Table.monitor_package_name.`is`(data.package_list[position].package_name),
                            MonitorModel_Table.monitor_type.`is`(monitorType)
                        ).orderBy(MonitorModel_Table.id, false).queryList()
                    Log.e("company" + monitorModel.size)

                    // Needs the "main_info" extra with at least one row; the !! and [0] throw
                    // otherwise. Only this in-memory copy is edited, and it is persisted only
                    // through saveMonitorPhoto.
                    val key_value_camera: List<MonitorModel> =
                        intent.getParcelableArrayListExtra<MonitorModel>("main_info")?.toList()!!

                    //如果修改了企业列表，则初始化为默认相册状态
                    key_value_camera[0].album_name = "默认相册"
                    key_value_camera[0].monitor_company_name = data.store_name

                    key_value_camera[0].monitor_package_name =
                        data.package_list[position].package_name
                    key_value_camera[0].monitor_task_id = data.store_id
                    // The banner's first row gets the same company fields in memory, in addition
                    // to the current row updated below.
                    previewAdapter.getDatas()[0].album_name = "默认相册"
                    previewAdapter.getDatas()[0].monitor_company_name = data.store_name
                    previewAdapter.getDatas()[0].monitor_package_name =
                        data.package_list[position].package_name
                    previewAdapter.getDatas()[0].monitor_task_id = data.store_id

                    if (monitorModel.size == 0) {
                        SqlMonitorUtil.saveMonitorPhoto(key_value_camera[0])
                    }

                    album_name.text = "默认相册"
                    previewAdapter.getData(previewBanner.currentItem).album_name = "默认相册"
                    previewAdapter.getData(previewBanner.currentItem).monitor_company_name =
                        data.store_name
                    previewAdapter.getData(previewBanner.currentItem).monitor_task_id = data.store_id
                    if (data.package_list.isNotEmpty()) {
                        previewAdapter.getData(previewBanner.currentItem).monitor_package_name =
                            data.package_list[position].package_name
                        previewAdapter.getData(previewBanner.currentItem).monitor_package_id =
                            data.package_list[position].p_id
                    }
                    // The labels and the event follow only a successful save of the current row.
                    if (previewAdapter.getData(previewBanner.currentItem).save()) {
                        tv_company.text = data.store_name
                        tv_package.text = data.package_list[position].package_name
                        EventBus.getDefault().post(BaseEvent(monitorType))
                    }
                }
            }
            "confirm" -> {
                // Position 1 is the whole-photo delete. A String payload is one main_file_path:
                // matching rows have their image removed through AlbumUtil and are then deleted
                // from the table.
                if (position == 1) {
                    if (data != null) {
                        if (data is String) {
                            val monitorModels = SQLite.select().from(
                                MonitorModel::class.java
                            ).where(
                                MonitorModel_Table.main_file_path.`in`(
                                    data,
                                )
                            ).queryList()
                            monitorModels.forEach {
                                AlbumUtil.DeleteImage(
                                    mContext!!,
                                    this,
                                    it.main_file_path,
                                    it.id
                                )
                            }
                            SQLite.delete(MonitorModel::class.java).where(
                                MonitorModel_Table.main_file_path.`in`(
                                    data,
                                )
                            ).query()
                            // The adapter reports whether nothing is left. Empty closes the screen
                            // after CameraEvent(10001); otherwise the form is refilled from the
                            // page before the deleted one (positionI 3 → 2), or from 0 when the
                            // first page was deleted, and CameraEvent(10002) carries the removed
                            // path.
                            previewAdapter.notifyItemRemoved(data) { removedAll: Boolean ->
                                if (removedAll) {
                                    EventBus.getDefault().post(CameraEvent(10001))
                                    finish()
                                } else {
                                    previewBanner.setCurrentItem(0, false)
                                    if (positionI > 0) {
                                        setCurrentPage(positionI - 1)
                                    } else {
                                        setCurrentPage(0)
                                    }
                                    EventBus.getDefault().post(BaseEvent(monitorType))
                                    EventBus.getDefault().post(CameraEvent(10002, data))
                                }
                            }
                            // Type-specific draft refresh first, then BaseEvent(monitorType) for
                            // types 4 and 1, then a task-snap refresh for every type.
                            refreshDraftEvent()

                            //监测草稿箱选项目中删除后刷新页面
                            if (monitorType == 4) {
                                EventBus.getDefault().post(BaseEvent(monitorType))
                            } else if (monitorType == 1) {
                                EventBus.getDefault().post(BaseEvent(monitorType))
                            }
                            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))

                        } else {
                            // Any other payload is cast to a list of paths (the cast throws for
                            // other shapes); those rows are deleted from the table only, without
                            // calling AlbumUtil, and the screen closes.
                            SQLite.delete(MonitorModel::class.java).where(
                                MonitorModel_Table.main_file_path.`in`(
                                    (data as MutableList<String>),
                                )
                            ).query()
                            EventBus.getDefault().post(CameraEvent(10001))
                            refreshDraftEvent()

                            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))

                            //监测草稿箱选项目中删除后刷新页面
                            EventBus.getDefault().post(BaseEvent(monitorType))

                            finish()
                        }
                    }
                } else {
                    // Any other position is a detail-image delete and data is the index. Example:
                    // index 2 removes the third entry from imglist and from the strip's list, and
                    // the entry removed from the strip is deleted from the database.
                    imglist.removeAt(Integer.parseInt(data.toString()))
                    imageDetailAdapter.dataList.removeAt(Integer.parseInt(data.toString())).delete()

                    // The row's _details is replaced by the strip's list, so the next
                    // setCurrentPage for this row shows the shortened set.
                    previewAdapter.getData(previewBanner.currentItem)._details = (
                        imageDetailAdapter.dataList
                    )
                    // Recomputes the strip mode from the new count: going from 5 images to 4
                    // switches back to the mode with the camera tile.
                    if (imglist.size > 4) {
                        imageDetailAdapter.setItemCount()
                        imageDetailAdapter.setData(imglist)
                        imageDetailAdapter.setItemCount(1)
                    } else {
                        imageDetailAdapter.setItemCountWithAddRow()
                        imageDetailAdapter.setData(imglist)
                        imageDetailAdapter.setItemCount(0)
                    }
                    imageDetailAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.REFRESH_KAN_MAKEUP))
                }
            }
        }
    }

    /**
     * Re-enables the toolbar's right action when the presenter reports a refreshed token.
     */
    override fun onTokenRefresh() {
        setRightEnable(true)
    }

    /**
     * Continues the mode-1 upload after the presenter's validation answers.
     */
    override fun onAlbumPic(data: AlbumPicModel) {
        uploadActivity()
    }

    /**
     * Builds the error message around the returned error text.
     */
    override fun onFailed(error: String) {
        myToast("任务$error" + "不存在，请重新选择后上传")
    }

    /**
     * Uploads only if the current row's main image exists. It finds that image by matching
     * monitorId against the banner rows, then asks the presenter to save the upload request for
     * all shown ids. On a true result it opens the upload list with the current type and closes
     * this screen.
     */
    fun uploadActivity() {
        val data = previewAdapter.getDatas()
        var img = ""
        data.forEachIndexed { index, monitorModel ->
            if (monitorModel.id == monitorId) {
                img = monitorModel.main_file_path
            }
        }
        if (File(img).exists()) {
            mPresenter.saveUploadRequest(
                previewAdapter.getDatas().map { it.id }.toMutableList(),
                previewAdapter.getDatas(),
                monitorId
            ) { check ->
                if (check) {
                    startActivity<MonitorUploadActivity>("type" to monitorType)
                    finish()
                }
            }
        } else {
            myToast("图片已被删除，请前往系统相册恢复图片")
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts the draft refresh that matches monitorType: advert refresh for 4, task-snap refresh
     * for 5, nothing for other types.
     */
    private fun refreshDraftEvent() {
        when (monitorType) {
            4 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_ADVERT_REFRSH))
            }
            5 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
            }
        }
    }

    /**
     * 选择所属专集
     */
    private var albumOptions: OptionsPickerView<Any>? = null

    fun getAlbumOptions(): OptionsPickerView<Any>? {
        return albumOptions
    }

    fun setAlbumOptions(value: OptionsPickerView<Any>?) {
        albumOptions = value
    }

    /**
     * Lists the user's album rows (rows with an empty main_file_path) and lets the user move the
     * current photo into one. The filter depends on the launch mode: 1 adds the company and
     * package shown on screen, 3 the task id (default 1), and 4 the task id (default -1). Unlike
     * the other pickers this one is rebuilt on every call.
     */
    fun showAlbumPickerView() {// 弹出选择器

        // Local list that hides the activity's queryList property inside this method.
        var queryList: List<MonitorModel> = ArrayList()
        if (intent.getIntExtra("monitor_type", 0) == 5) {
            queryList = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(
                            this
                        )
                            .getAsObject(
                                "user_id"
                            ) as Int
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()
        } else if (intent.getIntExtra("monitor_type", 0) == 1) {
            // Company and package come from the TextViews, so they must already have been filled
            // by setCurrentPage or the company dialog.
            Log.e("${tv_package.text};相册值${tv_company.text}")
            queryList = SQLite.select()
                .distinct()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(
                            this
                        )
                            .getAsObject(
                                "user_id"
                            ) as Int
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_company_name.`is`(
                        tv_company.text.toString()
                    ),
                    MonitorModel_Table.monitor_package_name.`is`(
                        tv_package.text.toString()
                    ),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()
        } else if (intent.getIntExtra("monitor_type", 0) == 3) {
            queryList = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(
                            this
                        )
                            .getAsObject(
                                "user_id"
                            ) as Int
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 1)),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

        } else if (intent.getIntExtra("monitor_type", 0) == 4) {
            queryList = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(
                            this
                        )
                            .getAsObject(
                                "user_id"
                            ) as Int
                    ),
                    MonitorModel_Table.monitor_task_id.`is`(
                        intent.getIntExtra(
                            "task_id",
                            -1
                        )
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

        } else {
            queryList = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(
                            this
                        )
                            .getAsObject(
                                "user_id"
                            ) as Int
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

        }

        val options1Items1 = java.util.ArrayList<PickerItem>()
        val data = mutableListOf<MonitorModel>()
        queryList.forEach {
            data.add(it)
        }
        // Reverses the newest-first query so the picker lists albums oldest first: ids 12, 9, 4
        // become 4, 9, 12.
        data.reverse()
        queryList = data
        queryList.forEach {
            // The Long id is narrowed to Int for the picker item.
            val item = PickerItem(it.id.toInt(), it.album_name)
            options1Items1.add(item)
        }
        albumOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->

                val tx = options1Items1[options1]
                album_name.text = tx.title
                // The in-memory row gets the new album at once; the database row is changed by the
                // update below.
                previewAdapter.getData(previewBanner.currentItem).album_name = tx.title
                queryList.forEach {
                    if (it.album_name == tx.title) {
                        // Runs once per album row with the chosen title, each time writing that
                        // album's monitor_time and title onto the current photo's row, so with
                        // duplicate titles the last match's time remains.
                        SQLite.update(MonitorModel::class.java)
                            .set(
                                MonitorModel_Table.monitor_time.`is`(it.monitor_time),
                                MonitorModel_Table.album_name.`is`(tx.title)
                            )
                            .where(MonitorModel_Table.id.`is`(previewAdapter.getData(previewBanner.currentItem).id))
                            .execute()
                    }
                }

                album_name.text = tx.title

                EventBus.getDefault().post(BaseEvent(monitorType))
                // Mode 5 rows get a second BaseEvent(5) in addition to the general one.
                if (monitorType == 5) {
                    EventBus.getDefault().post(BaseEvent(5))
                }
                myToast("保存草稿成功")
            }
        )
            .setTextColorCenter(Color.BLACK)
            .setCancelColor(resources.getColor(R.color.gray9))
            .setSubmitColor(resources.getColor(R.color.black_00))
            .setContentTextSize(20)
            .build<Any>()
        albumOptions?.setPicker(options1Items1 as List<Nothing>?)
        albumOptions!!.show()
    }

}
