/*
 * Edits one locally stored monitoring draft. initData reads the launch extras and asks the
 * presenter for the draft, and onSuccess fills the form. Each later user change is written to the
 * shared monitorModel and usually saved with DBFlow save() right away. Media area and type use a
 * three-level picker whose lists come from EventKey for launch type 4, or otherwise from a JSON
 * asset parsed on a worker thread that mHandler starts and marks as loaded. Station choices come
 * from a POI search around the stored capture point, and dialog results return through
 * onDialogClick, keyed by a type string. Submit maps the launch type to an upload type and opens
 * the upload screen once the presenter reports success.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.banner.ImageDetailAdapter
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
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
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.presenter.draft.DraftDataEditPresenter
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.DraftDataEditView
import com.velrovo.smjc.widget.dialog.CameraCompanyDialog
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.previewlibrary.GPreviewBuilder
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.google.gson.GsonBuilder
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.IProperty

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 描述: 草稿箱数据编辑页面
 */
class AdertDraftEditActivity : BaseActivity<DraftDataEditView, DraftDataEditPresenter>(), ToolBarManager,
    DraftDataEditView, OnDialogClickListener<Any> {

    /**
     * Read from the "monitor_id" extra, defaulting to 0. Submit and draft deletion act only when
     * it is above 0.
     */
    @JvmField
    var monitorId = 0L
    /**
     * The toolbar's measured height, filled in by the post in initData. It is 0 until the first
     * layout pass and is used as the y offset of the company dialog.
     */
    var topCompanyHeight = 0
    /**
     * Read from the "task_id" extra. It filters the album queries: always in showAlbumSnap, and in
     * showAlbumPickerView only when "status" is 3003.
     */
    @JvmField
    var advertTaskId: Int = 0
    @JvmField
    var advertTaskType: Int = 0
    /**
     * The launch "type" extra. It filters album rows in showAlbumPickerView and is posted as an
     * event code after a draft is deleted.
     */
    var monitorType: Int = 0
    /**
     * The same toolbar height, used as the y offset of the station dialog.
     */
    private var topConfigHeight: Int = 0
    /**
     * The draft being edited. It starts as an empty placeholder until onSuccess replaces it, and
     * every picker, dialog and text callback changes and saves this instance.
     */
    @JvmField
    var monitorModel: MonitorModel =
        MonitorModel()
    /**
     * Holds the extra photos. The click handler treats the last adapter position as the camera
     * slot, and every other position opens the preview.
     */
    val imageAdapter: ImageDetailAdapter by lazy { ImageDetailAdapter(2) }

    /**
     * 类型选择器
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Built on first use only, so the preselected index it gets at that first build stays fixed.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null
    /**
     * Shared by showAlbumSnap and showAlbumPickerView. Whichever builds it first keeps its own
     * callback and item list for the rest of the screen's life.
     */
    var albumOptions: OptionsPickerView<Any>? = null
    /**
     * Initial wheel positions for the media picker, set by initJsonData or by the type-4 lookup.
     * They only matter before pvOptions is first built.
     */
    var options1Num: Int = 0
    var options2Num: Int = 0
    var options3Num: Int = 0

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Results come back through onDialogClick with type "company".
     */
    private val companyDialog by lazy { CameraCompanyDialog(this, this) }
    /**
     * Results come back through onDialogClick with type "station". It also receives search results
     * from stationkeep and startStationReset.
     */
    private val addressDialog by lazy { CameraStationAddressDialog(this, this) }
    var album_name = ""
    /**
     * A copy of the draft's abnormal value taken in onSuccess. It is used only to preselect the
     * error picker and is not updated when the user picks a new value.
     */
    var monitor_abnormal = ""
    /**
     * Area and type names from onSuccess. initJsonData compares them to find the preselected wheel
     * positions; while they are still empty no name matches, and the positions stay 0.
     */
    var areaNamePickerView = ""
    var typeNamePickerView = ""
    var imglist: MutableList<MonitorDetailModel> = ArrayList()
    /**
     * Shared by the whole-draft delete and the extra-photo delete. Both confirmations return as
     * "confirm" and are told apart by the position value.
     */
    private val deleteDialog by lazy { CommonTipsDialog<Any>(this, this) }
    /**
     * Level one lists the areas. options2Items[i] holds the type groups of area i, and
     * options3Items[i][k] holds the leaf types of group k, so the picker callback indexes all
     * three levels with the same options1 value.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private var options2Items: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> = ArrayList()

    /**
     * 加载Json数据
     */
    private val MSG_LOAD_DATA = 1
    /**
     * Message codes handled by mHandler. MSG_LOAD_DATA starts the parse, and MSG_LOAD_SUCCESS
     * marks the lists as ready.
     */
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3
    /**
     * Set once, so repeated MSG_LOAD_DATA messages start at most one parse thread.
     */
    private var thread: Thread? = null
    /**
     * Set only on the handler's thread after the parse finishes. Until then the media row ignores
     * clicks for every launch type except 4.
     */
    private var isLoaded = false

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {
                        thread = Thread(Runnable { initJsonData() })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {

                    // The option lists are complete at this point, because initJsonData sends this
                    // message only after filling them.
                    isLoaded = true

                }
                MSG_LOAD_FAILED -> {
                }
            }
        }
    }


    /**
     * The fixed abnormal categories the error picker shows. Only each entry's name is stored into
     * the draft.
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

    override fun getLayoutId(): Int = R.layout.activity_drafit_data_edit

    /**
     * Posts MONITOR_DRAFT_LIST before finishing, so listeners can refresh the draft list.
     */
    override fun backClick(view: View) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_DRAFT_LIST))
        finish()
    }

    override fun createPresenter(): DraftDataEditPresenter {
        return DraftDataEditPresenter()
    }

    /**
     * The adapter is set up here, before initData loads the draft that fills it.
     */
    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
    }

    /**
     * Wires every row of the form. The list load for non-type-4 screens is started at the end of
     * this method.
     */
    override fun initData() {
        findViewById<TextView>(R.id.draftDataEditTaskName).text = intent?.getStringExtra("title").toString()
        // getLongExtra returns a value, but the safe call makes the type nullable, and !! throws
        // only when intent is null.
        monitorId = intent?.getLongExtra("monitor_id", 0L)!!
        advertTaskId = intent?.getIntExtra("task_id", 0)!!
        advertTaskType = intent?.getIntExtra("task_type", 0)!!
        monitorType = intent?.getIntExtra("type", 0)!!
        album_name = intent?.getStringExtra("album_name").toString()
        textViewListen()
        Log.e("当前页面type" + intent!!.getIntExtra("type", 0))
        // The company and package rows are hidden, and album row 2 is shown with the album name
        // from the extras; clicking it opens showAlbumSnap.
        findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPhotoAlbum2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.photoAlbumName2).text = intent?.getStringExtra("album_name").toString()
        findViewById<TextView>(R.id.photoAlbumName2).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.photoAlbumName2).setOnClickListener { showAlbumSnap() }
        findViewById<TextView>(R.id.draftDataEditTaskName).text = intent?.getStringExtra("title").toString()
        findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.draftDataEditTaskName)
            .setCompoundDrawables(null, null, null, null)
        // The draft arrives later in onSuccess, which replaces monitorModel and fills the views.
        mPresenter.getDraftDetail(monitorId)
        // measuredHeight is 0 before layout, so reading it inside post waits until the toolbar has
        // been measured.
        toolBar.post {
            topCompanyHeight = toolBar.measuredHeight
            topConfigHeight = toolBar.measuredHeight
        }
        findViewById<TextView>(R.id.tv_monitor_company).setOnClickListener {
            companyDialog.updateData(monitorModel.monitor_company_name, 1)
            companyDialog.showAtLocation(1.0, topCompanyHeight, -1)
        }
        // For type 4 the media text is shown in the active colour. Other types drop the row's
        // compound drawables.
        if (intent.getIntExtra("type", 0) == 4) {
            findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<TextView>(R.id.tv_monitor_media).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener {
            if (intent.getIntExtra("type", 0) == 4) {
                // Type 4 takes its option lists from EventKey instead of the JSON parse, so it
                // never waits for isLoaded.
                options1Items = EventKey.options1Items
                options2Items = EventKey.options2Items
                options3Items = EventKey.options3Items

                // The text has the form "area-type", as written by onSuccess or by the picker. For
                // "A-B", method[0] is "A" and is matched against the area names, and method[1] is
                // "B" and is searched for in every group j of that area. The last match wins and
                // sets options2Num and options3Num.
                val method = findViewById<TextView>(R.id.tv_monitor_media).text.toString().split("-")
                for (i in options1Items.indices) {
                    if (options1Items[i].name == method[0]) {
                        options1Num = i
                        for (j in options1Items[i].param.indices) {
                            for (k in options1Items[i].param[j].param.indices) {
                                if (options1Items[i].param[j].param[k].name == method[1]) {
                                    options2Num = j
                                    options3Num = k
                                }
                            }
                        }
                    }
                }
            } else if (!isLoaded) {
                return@setOnClickListener
            }
            showPickerView()
        }
        // The dialog opens on the draft's stored region, coordinates, station and area name. The
        // region falls back to the app's current location only when the draft has none.
        findViewById<TextView>(R.id.tv_monitor_station).setOnClickListener {
            addressDialog.showAtLocation1(
                LocationInfo().apply {
                    region_name = (monitorModel.capture_region_name
                        ?: MyApplication.locationInfo?.region_name).toString()
                    latitude = monitorModel.capture_lat
                    longitude = monitorModel.capture_lng
                    aoiName = monitorModel.monitor_station?.toString() ?: ""
                    key = monitorModel.media_area_name?.toString() ?: ""
                },
                0, topConfigHeight, Gravity.TOP
            )
        }
        // Type 4 already has its lists from EventKey, so only other types start the JSON parse.
        if (intent.getIntExtra("type", 0) != 4) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        }
        // The error picker opens only when the draft already has a non-empty abnormal value.
        findViewById<TextView>(R.id.tv_monitor_abnormal).setOnClickListener {
            if (TextUtils.isEmpty(monitorModel.abnormal)) {
                return@setOnClickListener
            }
            showErrorPickerView()
        }
    }

    /**
     * A horizontal photo strip. The 12dp spacing is converted to pixels for the decoration.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rlv_list)
            .addItemDecoration(
                GridSpaceItemDecoration(
                    3, DensityUtil.dp2px(12f).toInt(),
                    4, false
                )
            )
        findViewById<RecyclerView>(R.id.rlv_list).adapter = imageAdapter
        imageAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorDetailModel> {
            override fun onItemClick(view: View, item: MonitorDetailModel?, position: Int) {
                when (view.id) {
                    R.id.iv_delete -> {
                        // The dialog is told about the clicked position. onDialogClick treats a
                        // confirm whose position is 1 as deleting the draft, and any other as a
                        // photo delete that parses the index from data.
                        deleteDialog.setData("确认删除此补拍图", "删除后，补拍图无法恢复，请谨慎操作！！！", position, 3)
                        deleteDialog.show()
                    }
                    R.id.iv_image -> {
                        // Every position but the last opens the preview with copy and delete
                        // enabled over the adapter's current list.
                        if (position != imageAdapter.itemCount - 1) {
                            GPreviewBuilder.from(this@AdertDraftEditActivity)
                                .setCurrentIndex(position) //设置图片下标
                                .setShowCopy(true)
                                .setShowDelete(true)
                                .setData(imageAdapter.dataList)
                                .setCopyLietener(object : CopyLietener {
                                    // Inserts the clicked item again right after the position
                                    // captured when the preview opened, then redraws the whole
                                    // list.
                                    override fun onCopy(type: Int?, url: String?) {
                                        if (item != null) {
                                            imageAdapter.dataList.add(position + 1, item)
                                            imageAdapter.notifyDataSetChanged()
                                        }
                                    }
                                })
                                .setDeleteLietener(object : DeleteLietener {
                                    // Removes the entry at the position captured when the preview
                                    // opened. Only the adapter list changes, and no database
                                    // delete is called.
                                    override fun onDelete(type: Int?, url: String?) {
                                        imageAdapter.dataList.removeAt(position)
                                        imageAdapter.notifyDataSetChanged()
                                    }
                                })
                                .setSingleFling(true)
                                .setType(GPreviewBuilder.IndicatorType.Number).start()
                        } else {
                            // The storage key folder follows monitor_type. For example, type 2
                            // with task id 15 gives "smjc_app/taskhandgoods/15", and any type
                            // other than 1, 2 or 3 gives just "smjc_app".
                            var key = ""
                            when (monitorModel.monitor_type) {
                                1 -> key = "smjc_app/tripartite" + File.separator + monitorModel.monitor_task_id
                                2 -> key = "smjc_app/taskhandgoods" + File.separator + monitorModel.monitor_task_id
                                3 -> key = "smjc_app/complaint" + File.separator + monitorModel.monitor_task_id
                                else -> key = "smjc_app"
                            }
                            // The callback only redraws the adapter.
                            CommonUtil.openCamera(this@AdertDraftEditActivity, key) {
                                imageAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
    }


    //复制单个文件
    fun copyFile(oldPath: String?, newPath: String?) {
        // Copies the file in 1444-byte chunks, writing exactly the bytes each read returned. A
        // 3000-byte file is read as 1444, 1444 and 112 bytes. When the source does not exist
        // nothing happens, and any exception is caught and printed, so the caller gets no result
        // either way.
        try {
            var byteSum = 0
            var byteRead: Int
            var oldFile = File(oldPath)
            if (oldFile.exists()) { //文件存在时
                var inStream: InputStream = FileInputStream(oldPath) //读入原文件
                inStream.use {
                    // Both use blocks close their stream even when a read or write throws.
                    var fs = FileOutputStream(newPath)
                    fs.use {
                        val buffer = ByteArray(1444)
                        while ((inStream.read(buffer).also { byteRead = it }) != -1) {
                            byteSum += byteRead //字节数 文件大小
                            println(byteSum)
                            fs.write(buffer, 0, byteRead)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            println("复制单个文件操作出错")
            e.printStackTrace()
        }
    }

    /**
     * Fills every view from the loaded draft and then restores the station state from its stored
     * coordinates.
     */
    override fun onSuccess(model: MonitorModel) {
        this.monitorModel = model
        // Type 3 shows a fixed audio icon instead of loading the main file path. The play icon is
        // hidden only for type 1.
        if (model.main_file_type == 3) {
            findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.audio_gray)
        } else {
            ImageManager.loadImageEdit(
                this,
                model.main_file_path,
                findViewById<ImageView>(R.id.iv_image)
            )
        }
        findViewById<TextView>(R.id.tv_monitor_company).text = model.monitor_company_name
        findViewById<TextView>(R.id.tv_monitor_package).text = model.monitor_package_name
        findViewById<ImageView>(R.id.iv_play).visibility =
            if (model.main_file_type == 1) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tv_monitor_media).text = "${model.media_area_name}-${model.media_type_name}"
        // These names feed initJsonData's preselection. A null name becomes an empty string, so it
        // matches no entry.
        areaNamePickerView = if (model.media_area_name == null) "" else model.media_area_name.toString()
        typeNamePickerView = if (model.media_type_name == null) "" else model.media_type_name.toString()
        findViewById<TextView>(R.id.tv_monitor_time).text = model.monitor_date
        findViewById<TextView>(R.id.tv_monitor_station).text = model.monitor_station.toString()
        findViewById<TextView>(R.id.tv_monitor_address).text = model.capture_address
        findViewById<com.velrovo.smjc.widget.views.ClearEditTextView>(R.id.edt_monitor_remark)
            .setText(Editable.Factory.getInstance().newEditable(model.main_file_remark))
        // imglist holds the stored detail rows of this draft, with the main file appended last as
        // an extra entry with mf_id 0. The preview on iv_image starts at that last entry.
        imglist = SQLite.select().from(
            MonitorDetailModel::class.java
        ).where(MonitorDetailModel_Table.mf_id.`is`(model.id)).queryList()
        val monitorDetailModel = MonitorDetailModel()
        monitorDetailModel.add_time = model.add_time
        monitorDetailModel.detail_file_name = model.main_file_name
        monitorDetailModel.detail_file_path = model.main_file_path
        monitorDetailModel.detail_file_type = model.main_file_type
        monitorDetailModel.mf_id = 0L
        imglist.add(monitorDetailModel)
        model._details?.let {
            imageAdapter.setData(it)
        }
        findViewById<TextView>(R.id.tv_monitor_abnormal)?.text = model.abnormal
        monitor_abnormal = if (model.abnormal == null) "" else model.abnormal.toString()
        // The warning row, icon and red mark are shown only when abnormal is non-empty and differs
        // from the no-abnormal label.
        if (!TextUtils.isEmpty(model.abnormal) && model.abnormal != ("无异常类型")) {
            findViewById<LinearLayout>(R.id.llayout_abnormal).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llayout_abnormal).visibility = View.GONE
            findViewById<ImageView>(R.id.warning).visibility = View.GONE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
        }
        // needChange is set before setData, so the dialog receives both together.
        addressDialog.needChange = true
        addressDialog.setData(
            model.monitor_station, model.capture_region_name,
            model.capture_lat, model.capture_lng, model.media_area_name
        )
        // Starts a POI search around the stored point. The callback restores the stored station
        // and address rather than the search results.
        stationkeep(
            model.capture_region_name,
            model.capture_lat,
            model.capture_lng, model.monitor_station,
            model.monitor_address
        )
    }

    /**
     * Re-enables the submit button that was disabled when the request was sent.
     */
    override fun onTokenRefresh() {
        setRightEnable(true)
    }

    override fun onAlbumPic(data: AlbumPicModel) {
        TODO("Not yet implemented")
    }

    override fun onMedia(data: ModifyList) {
        TODO("Not yet implemented")
    }

    override fun onFailed(error: String) {
        TODO("Not yet implemented")
    }

    /**
     * ButterKnife routes the three views' clicks here.
     */
    @OnClick(R.id.tvSubmit, R.id.iv_delete, R.id.iv_image)
    fun onClick(v: View) {
        when (v.id) {
            R.id.tvSubmit -> {
                // The launch type is mapped before upload: 9 becomes 4, 10 becomes 2 and 3009
                // becomes 1, and any other value passes unchanged. For example, launch type 10
                // sends type 2.
                if (this.monitorId > 0) {
                    val type: Int
                    if (intent.getIntExtra("type", 0) == 9) {
                        type = 4
                    } else if (intent.getIntExtra("type", 0) == 10) {
                        type = 2
                    } else if (intent.getIntExtra("type", 0) == 3009) {
                        type = 1
                    } else {
                        type = intent.getIntExtra("type", 0)
                    }
                    mPresenter.saveUploadRequest(
                        arrayListOf(this.monitorId),
                        arrayListOf(monitorModel), type
                    ) {
                        // The upload screen opens only on success. For 3009 it gets the original
                        // launch type, and for other types it also gets the task id.
                        if (it) {
                            if (intent.getIntExtra("type", 0) == 3009) {
                                startActivity<MonitorUploadActivity>("type" to intent.getIntExtra("type", 1))
                                finish()
                            } else {
                                startActivity<MonitorUploadActivity>(
                                    "type" to intent.getIntExtra("type", 2),
                                    "task_id" to intent.getIntExtra("task_id", 0)
                                )
                                finish()
                            }
                        }
                    }
                    // Disabled right after the request is sent, so it cannot be sent twice.
                    // onTokenRefresh turns it back on.
                    setRightEnable(false)
                }
            }
            R.id.iv_delete -> {
                // Passes 1 as the position, which onDialogClick reads as deleting the whole draft.
                deleteDialog.setDataColor(
                    "确认删除当前数据么？",
                    "删除后,数据不可恢复,请谨慎操作!!!", "", 1, "取消", "删除",
                    ContextCompat.getColor(this@AdertDraftEditActivity, R.color.blue_3A),
                    ContextCompat.getColor(this@AdertDraftEditActivity, R.color.red),
                    ContextCompat.getColor(this@AdertDraftEditActivity, R.color.black33)
                )
                deleteDialog.show()
            }
            R.id.iv_image -> {
                // Type 1 previews imglist starting at its last entry, the main file added in
                // onSuccess. Types 2 and 3 play the main file path instead.
                when (monitorModel.main_file_type) {
                    1 -> ImageManager.previewImages(this@AdertDraftEditActivity, imglist, imglist.size - 1)
                    2, 3 -> ImageManager.previewVideo(monitorModel.main_file_type, this@AdertDraftEditActivity, monitorModel.main_file_path)
                }
            }
        }
    }

    /**
     * 类型选择
     */
    fun showPickerView() {
        // Built once, so its lists and preselected indices are fixed at the first call. Later
        // calls only show it.
        if (pvOptions == null) {
            pvOptions =
                OptionsPickerBuilder(this) { options1, options2, options3, _ ->
                    val channel = options1Items[options1]
                    val period = options2Items[options1][options2]
                    val day = options3Items[options1][options2][options3]
                    monitorModel.media_area_name = channel.name
                    monitorModel.media_area = channel.media_area
                    monitorModel.media_type_name = day.name
                    monitorModel.media_id = day.media_id
                    findViewById<TextView>(R.id.tv_monitor_media).text = "${channel.name}-${day.name}"
                    myToast("保存草稿成功")
                    startStationReset()
                }

                    .setTitleText("请选择媒体类型").setSelectOptions(options1Num, options2Num, options3Num)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build()
            // The three lists must stay aligned by index, as described at options1Items.
            if (pvOptions != null) pvOptions?.setPicker(options1Items, options2Items, options3Items)//三级选择器
        }
        pvOptions!!.show()
    }

    /**
     * Reads the draft row again by the "monitor_id" extra, as a separate object from monitorModel.
     * It then lists the album rows of the cached user (0 when none), this task, monitor_type 4, an
     * empty main file path and a null or empty type_visible value.
     */
    fun showAlbumSnap() {
        val list1 = ArrayList<Any>()
        var monitorModelNew = MonitorModel()
        val monitorId = this.intent.getLongExtra("monitor_id", 0)
        monitorModelNew = SQLite.select().from(
            MonitorModel::class.java
        ).where(MonitorModel_Table.id.`is`(monitorId))
            .orderBy(MonitorModel_Table.id as IProperty<*>, false).queryList().get(0)

        var monitorModelList1: MutableList<MonitorModel> = ArrayList()
        monitorModelList1 = SQLite.select().from(
            MonitorModel::class.java
        ).where(
            MonitorModel_Table.monitor_user_id.`is`(if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache
                .get(this@AdertDraftEditActivity)
                .getAsObject("user_id") as Int),
            MonitorModel_Table.main_file_path.`is`(""),
            MonitorModel_Table.monitor_task_id.`is`(advertTaskId),
            MonitorModel_Table.monitor_type.`is`(4),
            (OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull))
                .or(MonitorModel_Table.type_visible.`is`(""))
        ).orderBy(MonitorModel_Table.id, false).queryList()


        val monitorModelList = ArrayList<PickerItem>()
        // The query sorts by id descending, so reversing the list shows the albums in ascending id
        // order.
        monitorModelList1.reverse()
        for (item in monitorModelList1) {
            monitorModelList.add(PickerItem(item.id.toInt(), item.album_name))
        }

        if (albumOptions == null) {
            // Sets the album name on both the fresh row and monitorModel. add_time comes from the
            // last album row with that name, and only the fresh row is saved before event 5 is
            // posted.
            albumOptions = OptionsPickerBuilder(this) { o1, _, _, _ ->
                val channel = monitorModelList[o1]
                findViewById<TextView>(R.id.photoAlbumName2).text = channel.title
                monitorModelNew.album_name = channel.title
                monitorModel.album_name = channel.title
                for (i in monitorModelList1) {
                    if (i.album_name == channel.title) {
                        monitorModelNew.add_time = i.add_time
                        monitorModel.add_time = i.add_time
                    }
                }

                monitorModelNew.save()
                EventBus.getDefault().post(BaseEvent(5))
                myToast("保存草稿成功")
            }
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            if (albumOptions != null) albumOptions?.setPicker(monitorModelList)
        }
        albumOptions!!.show()
    }

    /**
     * Lists album rows of the cached user with monitorType, an empty main file path and no
     * type_visible. The task id is added as a filter only when "status" is 3003.
     */
    fun showAlbumPickerView() {
        val list = ArrayList<Any>()
        var monitorModelList: MutableList<MonitorModel> = ArrayList()
        if (intent.getIntExtra("status", 0) == 3003) {
            monitorModelList = SQLite.select().from(
                MonitorModel::class.java
            ).where(
                MonitorModel_Table.monitor_user_id.`is`(
                    if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject(
                        "user_id"
                    ) as Int
                ),
                MonitorModel_Table.monitor_task_id.`is`(advertTaskId),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                (OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull))
                    .or(MonitorModel_Table.type_visible.`is`(""))
            ).orderBy(MonitorModel_Table.id, false).queryList()
        } else {
            monitorModelList = SQLite.select().from(
                MonitorModel::class.java
            ).where(
                MonitorModel_Table.monitor_user_id.`is`(
                    if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject(
                        "user_id"
                    ) as Int
                ),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                (OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull))
                    .or(MonitorModel_Table.type_visible.`is`(""))
            ).orderBy(MonitorModel_Table.id, false).queryList()
        }
        val monitorModelList1 = ArrayList<PickerItem>()
        monitorModelList.reverse()
        for (item in monitorModelList) {
            monitorModelList1.add(PickerItem(item.id.toInt(), item.album_name))
        }

        if (albumOptions == null) {
            // Sets the chosen album name on monitorModel, saves it, writes the name to
            // photoAlbumName and posts event 2.
            albumOptions = OptionsPickerBuilder(this) { o1, _, _, _ ->
                val channel = monitorModelList1[o1]
                findViewById<TextView>(R.id.photoAlbumName).text = channel.title
                monitorModel.album_name = channel.title
                monitorModel.save()
                EventBus.getDefault().post(BaseEvent(2))
                myToast("保存草稿成功")
            }
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            if (albumOptions != null) albumOptions?.setPicker(monitorModelList1)
        }
        albumOptions!!.show()
    }

    /**
     * 站点 经纬度
     */
    private fun stationkeep(
        capture_region_name: String, capture_lat: Double,
        capture_lng: Double, monitor_station: String, monitor_address: String
    ) {
        CameraPoiSearchUtil.poiSearch(
            this,
            monitorModel.media_area_name,
            capture_region_name,
            object : PoiSearchListener {
                override fun poiSearchSuccess(found: List<PoiSearchItem>) {
                    val data = found.toMutableList()
                    // Makes the next remark save skip its toast.
                    edt_monitor_remarka = true
                    findViewById<TextView>(R.id.tv_monitor_station).text = monitor_station
                    monitorModel.monitor_station = monitor_station
                    monitorModel.monitor_address = monitor_address
                    if (data.isNotEmpty()) {
                        addressDialog.setData(data[0].title, data)
                    }
                }
            }, capture_lat, capture_lng, 10000
        )
    }

    /**
     * 选择媒体类型后重新搜索媒体站点
     */
    private fun startStationReset() {
        CameraPoiSearchUtil.poiSearch(
            this,
            monitorModel.media_area_name,
            monitorModel.capture_region_name ?: (MyApplication.locationInfo?.region_name).toString(),
            object : PoiSearchListener {
                override fun poiSearchSuccess(found: List<PoiSearchItem>) {
                    val data = found.toMutableList()
                    edt_monitor_remarka = true
                    // With no results, the station is cleared and the placeholder text is shown.
                    // Otherwise the first result becomes the station and address, and the draft is
                    // saved in either case.
                    if (data.isEmpty()) {
                        findViewById<TextView>(R.id.tv_monitor_station).text = "请选择媒体站点"
                        monitorModel.monitor_station = ""
                        monitorModel.monitor_address = ""
                        addressDialog.setData("", ArrayList())
                    } else {
                        findViewById<TextView>(R.id.tv_monitor_station).text = data[0].title.toString()
                        monitorModel.monitor_station = data[0].title
                        monitorModel.monitor_address = data[0].address
                        addressDialog.setData(data[0].title, data)
                    }
                    monitorModel.save()
                    myToast("保存草稿成功")
                }
            }, monitorModel.capture_lat, monitorModel.capture_lng, 10000
        )
    }


    /**
     * 加载json数据
     */
    private fun initJsonData() {
        val type = JDDataManager.getInstance().getJson("media_type_camera.json", this)
        val cameraMediaModel = GsonBuilder().create()
            .fromJson(type, CameraMediaModel::class.java)
        options1Items = cameraMediaModel.media_camera
        val size = cameraMediaModel.media_camera.size
        for (i in 0 until size) {
            val options2Item_List = java.util.ArrayList<CameraMediaTypeItem>()
            val options3Item_List = java.util.ArrayList<java.util.ArrayList<CameraMediaTypeItem>>()
            // The type name is searched for only inside the area whose name matches. For example,
            // area index 2 with the type found at group 1, leaf 3 gives options1Num 2, options2Num
            // 1 and options3Num 3.
            if (cameraMediaModel.media_camera[i].name == areaNamePickerView) {
                options1Num = i
                val options2Size = cameraMediaModel.media_camera[i].param.size
                for (k in 0 until options2Size) {
                    options2Item_List.add(cameraMediaModel.media_camera[i].param[k])
                    val listAll = java.util.ArrayList<CameraMediaTypeItem>()
                    listAll.addAll(cameraMediaModel.media_camera[i].param[k].param)
                    options3Item_List.add(listAll)
                    val options3Size = cameraMediaModel.media_camera[i].param[k].param.size
                    for (j in 0 until options3Size) {
                        if (cameraMediaModel.media_camera[i].param[k].param[j].name == typeNamePickerView) {
                            options3Num = j
                            options2Num = k
                        }
                    }


                }
            } else {
                val options2Size = cameraMediaModel.media_camera[i].param.size
                for (k in 0 until options2Size) {
                    options2Item_List.add(cameraMediaModel.media_camera[i].param[k])
                    val listAll = java.util.ArrayList<CameraMediaTypeItem>()
                    listAll.addAll(cameraMediaModel.media_camera[i].param[k].param)
                    options3Item_List.add(listAll)

                }
            }
            // Appends one entry per area, so options2Items and options3Items keep the same order
            // as options1Items.
            options2Items.add(options2Item_List)
            options3Items.add(options3Item_List)
        }

        // Sent only after all three lists are filled, so isLoaded never becomes true on a partial
        // list.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "station" -> {
                // Takes the chosen POI's title and address as the station and saves at once.
                if (data is PoiSearchItem) {
                    findViewById<TextView>(R.id.tv_monitor_station).text = data.title.toString()
                    monitorModel.monitor_station = data.title
                    monitorModel.monitor_address = data.address
                    monitorModel.save()
                    myToast("保存草稿成功")
                }
            }
            "cancel" -> {
            }
            "company" -> {
                // position picks the entry from package_list, and store_id is stored as
                // monitor_task_id.
                if (data is KCompanyInfo) {
                    monitorModel.monitor_company_name = data.store_name
                    monitorModel.monitor_task_id = data.store_id
                    val kPackageInfo =
                        data.package_list.get(position)
                    monitorModel.monitor_package_name = kPackageInfo.package_name
                    monitorModel.monitor_package_id = kPackageInfo.p_id
                    findViewById<TextView>(R.id.tv_monitor_company).text = data.store_name
                    findViewById<TextView>(R.id.tv_monitor_package).text =
                        monitorModel.monitor_package_name
                    monitorModel.save()
                    myToast("保存草稿成功")
                }
            }
            "confirm" -> {
                //position 为 1 时删除草稿，否则删除补拍图
                if (position == 1) {
                    // The remark is copied into the model before delete. The screen finishes only
                    // when delete reports success.
                    if (monitorId > 0) {
                        monitorModel.main_file_remark =
                            findViewById<com.velrovo.smjc.widget.views.ClearEditTextView>(
                                R.id.edt_monitor_remark
                            ).text.toString()
                        if (monitorModel.delete()) {
                            this@AdertDraftEditActivity.finish()
                        }
                    }
                    // These three events are posted whether or not a draft was deleted.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.SNAP_REFRESH))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                    EventBus.getDefault().post(BaseEvent(monitorType))
                } else {
                    // data holds the index as text. The removed entry also gets delete() called on
                    // it, so its stored row goes too, not just the list entry.
                    imageAdapter.dataList.removeAt(Integer.parseInt(data.toString())).delete()
                    imageAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 异常列表选择
     */
    //记录已选中的位置
    fun showErrorPickerView() {
        // The index of the last category whose name equals monitor_abnormal, or 0 when none
        // matches. It applies only to the first build.
        var selectIndex = 0
        for (i in list.indices) {
            if (list[i].name == monitor_abnormal) {
                selectIndex = i
            }
        }
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(
                this@AdertDraftEditActivity
            ) { options1, _, _, _ ->
                val channel = list[options1]
                monitorModel.abnormal = channel.name
                findViewById<TextView>(R.id.tv_monitor_abnormal).text = monitorModel.abnormal
                monitorModel.save()
                myToast("保存草稿成功")
            }
                .setTitleText("请选择异常类型")
                .setSelectOptions(selectIndex)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build()

            if (pvOptionsError != null) pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    /**
     * Every text change saves the remark. A toast follows only when the text is non-empty and the
     * skip flag is not set.
     */
    fun textViewListen() {
        //备注内容修改监听
        findViewById<ClearEditTextView>(R.id.edt_monitor_remark)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    monitorModel.main_file_remark =
                        findViewById<com.velrovo.smjc.widget.views.ClearEditTextView>(
                            R.id.edt_monitor_remark
                        ).text.toString()
                    monitorModel.save()
                    // The flag suppresses the toast exactly once, then clears itself.
                    if (edt_monitor_remarka) {
                        edt_monitor_remarka = false
                    } else {
                        if (findViewById<com.velrovo.smjc.widget.views.ClearEditTextView>(R.id.edt_monitor_remark).text.toString().length > 0) {
                            myToast("保存草稿成功")

                        }
                    }

                }
            })
    }

    /**
     * Starts true, so the setText in onSuccess saves the remark without a toast. stationkeep and
     * startStationReset set it true again after their searches.
     */
    var edt_monitor_remarka = true

}
