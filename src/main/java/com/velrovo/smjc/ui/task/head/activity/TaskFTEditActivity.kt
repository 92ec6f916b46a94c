/*
 * Shows one monitoring record fetched through the presenter and, when the "type" extra is 1, lets
 * the user edit its media type, station, abnormal type, remark, images and package names before
 * saving or deleting it. initData requests the record and wires the edit controls; the presenter
 * answers through onSuccess, which fills the views, stores the record in info and starts a POI
 * search around its coordinates for the station dialog. A worker thread started through mHandler
 * parses the media type tree from a JSON file read through JDDataManager, and the media picker
 * stays closed until that thread reports success. Edits are written into info, tv_save sends it to
 * the presenter, and the success callbacks post an EventBus event and finish the screen.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import chihane.jdaddressselector.JDDataManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMonitorImageAdapter
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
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
import com.velrovo.smjc.model.response.ChildImage
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.PackageName
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.ui.task.head.presenter.TaskFTEditPresenter
import com.velrovo.smjc.ui.task.head.view.TaskFTEditView
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_taskft_edit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 详情
 */
class TaskFTEditActivity : BaseActivity<TaskFTEditView, TaskFTEditPresenter>(), ToolBarManager, TaskFTEditView, OnDialogClickListener<Any> {

    override fun createPresenter(): TaskFTEditPresenter {
        return TaskFTEditPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_taskft_edit
    }

    /**
     * Looked up on first access and then cached, so it must not be read before the content view is
     * set.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Holds an empty model until onSuccess replaces it, so the "minimap" dialog action reads the
     * empty model's values if it runs before the record arrives.
     */
    var dataModel = KZMonitorInfoModel()

    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
    }

    override fun backClick(view: View) {
        finish()
    }
    /**
     * Both heights stay 0 until the toolbar's posted measurement runs; topConfigHeight is the y
     * offset passed to the station dialog.
     */
    var topCompanyHeight = 0
    private  var topConfigHeight = 0
    /**
     * Same object as dataModel once onSuccess runs; it is lateinit, so reading it earlier throws.
     */
    lateinit var kzMonitorInfoModel: KZMonitorInfoModel
    /**
     * The record's info, edited in place by the pickers and the station dialog and sent back on
     * save; click handlers check isInitialized because taps can come before onSuccess.
     */
    private lateinit var info: KZMonitorInfo
    /**
     * Set on the main thread when initJsonData reports success; showPickerView returns early until
     * then.
     */
    private var isLoaded = false

    override fun initData() {
        // A missing "type" or "tg_id" extra defaults to 0; only type 1 makes the screen editable.
        mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0), intent.getIntExtra("tg_id", 0))
        canEdit = intent.getIntExtra("type", 0) == 1
        // Runs after canEdit is assigned, so the action bar and the remark field follow the type
        // extra.
        setDataEdit()
        if (canEdit) {
            tv_monitor_media.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_station.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_media.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            tv_monitor_station.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            tv_monitor_abnormal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            // measuredHeight is 0 until the first layout pass, so the read is posted to run after
            // the toolbar has been laid out.
            toolBar.post { topCompanyHeight = toolBar.measuredHeight;topConfigHeight = toolBar.measuredHeight }

            //初始化数据
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)

            tv_monitor_media.setOnClickListener { showPickerView() }

            tv_monitor_station.setOnClickListener {
                // info is set only in onSuccess; until then the tap does nothing.
                if (!::info.isInitialized) return@setOnClickListener
                // The region falls back from the record to the app's current location and then to
                // a fixed name; the record's coordinates and station seed the dialog, shown at
                // Gravity.TOP with topConfigHeight as its y offset.
                this.addressDialog.showAtLocation1(LocationInfo().apply {
                    region_name = info.region_name ?: MyApplication.locationInfo?.region_name
                    ?: "成都"
                    latitude = info.lat
                    longitude = info.lng
                    aoiName = info.station?.toString() ?: ""
                }, 0, topConfigHeight, Gravity.TOP)
            }
            tv_monitor_abnormal.setOnClickListener {
                if (canEdit) {
                    showErrorPickerView()
                }
            }
        }
    }
    /**
     * Its selection listener writes the chosen unit title into the view the picker reports, cast
     * to TextView, so it must be shown for a TextView.
     */
    private lateinit var unitPickerView: OptionsPickerView<PickerItem>
    /**
     * Relabels the header rows by the "status" extra: 2002, 2003, 3006 and 3008 grey the task name
     * and drop its drawables, 3005 only changes the label, and 3008 also shows the album row as
     * read-only. Any other status leaves the layout as is. It then builds the unit picker from the
     * unit_array resource.
     */
    private fun initPickerView() {
        if (intent.getIntExtra("status",0) == 2002){
            company_name.text = "提交企业"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        }else if (intent.getIntExtra("status",0) == 2003){
            company_name.text = "监播员"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        }else if (intent.getIntExtra("status",0) == 3005){
            company_name.text = "举报类型"
        }else if (intent.getIntExtra("status",0) == 3006){
            company_name.text = "任务名称"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        }else if (intent.getIntExtra("status",0) == 3008){
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
            layoutPhotoAlbum.visibility = View.VISIBLE
            // getStringExtra returns null for a missing extra, and toString() then shows the text
            // "null".
            photoAlbumName.text = intent.getStringExtra("album_name").toString()
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)
            photoAlbumName.isClickable = false
        }
        val unitList: MutableList<PickerItem> = ArrayList()
        resources.getStringArray(R.array.unit_array).forEach {
            // Every unit gets id 0; only the title is used on selection.
            unitList.add(PickerItem(0, it))
        }
        unitPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, option3, v ->
            (v as TextView).text = unitList[options1].title
        }).setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build()
        unitPickerView.setPicker(unitList)
    }

    /**
     * Reads canEdit, so it must run after initData assigns it; type 2 also hides the package name
     * label.
     */
    private fun setDataEdit() {
        layout_action.visibility = if (canEdit) View.VISIBLE else View.GONE
        edt_monitor_remark.isEnabled = canEdit
        tv_package_name.visibility = if (intent.getIntExtra("type", 0) == 2) View.GONE else View.VISIBLE
    }

    /**
     * Starts true and is replaced in initData by whether the "type" extra is 1; initAdapter reads
     * whatever value it holds when it runs.
     */
    private var canEdit = true

    /**
     * Sets up a horizontal image strip and a vertical package list on the lazy adapters that
     * onSuccess later fills. When editable, tapping an item removes it from its adapter, and
     * tv_save sends the remaining dataList back, so removals reach the server only on save.
     */
    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rlv_list.addItemDecoration(GridSpaceItemDecoration(3, DensityUtil.dp2px(12f).toInt(), 4,  false))
        rlv_list.adapter = imageAdapter

        rlv_package.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rlv_package.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(this, 12f), false))
        rlv_package.adapter = packageAdapter
        if (canEdit) {
            this.imageAdapter.setOnItemClickListener(object : OnItemClickListener<ChildImage> {
                override fun onItemClick(view: View, item: ChildImage, position: Int) {
                    this@TaskFTEditActivity.imageAdapter.removeDataSetChanged(position)
                }
            })
            this.packageAdapter.setOnItemClickListener(object : OnItemClickListener<PackageName> {
                override fun onItemClick(view: View, item: PackageName, position: Int) {
                    this@TaskFTEditActivity.packageAdapter.removeDataSetChanged(position)
                }
            })
        }
    }

    private val imageAdapter by lazy {
        // The second argument is true only for type 1, the same condition that makes the screen
        // editable.
        KZMonitorImageAdapter(this, intent.getIntExtra("type", 0) == 1)
    }

    private val packageAdapter by lazy {
        // Rows show the package name; the delete icon is hidden on every bind, and edit-mode
        // removal is done by the item click listener set in initAdapter.
        object : BaseAdapter<PackageName>() {
            override fun getLayoutId(): Int {
                return R.layout.layout_package_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = item.package_name
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE

            }

            override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    removeDataSetChanged(position)
                }
            }
        }
    }

    /**
     * Receives the fetched record. Order matters: info must be assigned before the Glide listener
     * and later handlers read it, and currentPath is chosen before a preview tap can pass the
     * canPreview check.
     */
    override fun onSuccess(data: KZMonitorInfoModel) {
        dataModel = data
        this.map.setOnClickListener {
            // Coordinates are passed as strings, so the map screen receives text rather than
            // doubles.
            startActivity<TaskMapActivity>("monitor_station" to data.info.local_address,
                    "lat" to data.info.lat.toString(),
                    "lng" to data.info.lng.toString(), "album_name" to data.info.album_name)
        }
        // The title source depends on status: 2003 uses the record's user name, 3005 its task
        // name, and every other status the "title" extra.
        if (intent.getIntExtra("status",0) == 2003){
            this.draftDataEditTaskName.text = data.info.user_name
        }else if (intent.getIntExtra("status",0) == 3005){
            this.draftDataEditTaskName.text = data.info.task_name
        }else if (intent.getIntExtra("status",0) == 3006){
            this.draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        }else {
            this.draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        }
        // warning and stroke_red_img are shown only when the record has a non-empty abnormal text.
        if (data.info.abnormal.isEmpty()){
            warning.visibility = View.GONE
            stroke_red_img.visibility = View.GONE
        }else{
            warning.visibility = View.VISIBLE
            stroke_red_img.visibility = View.VISIBLE
        }
        this.kzMonitorInfoModel = data
        this.info = kzMonitorInfoModel.info
        // Type 1 previews the still image, types 2 and 3 preview video_path, and any other type
        // falls back to path. For example, type 3 sets currentPath to the video path while the
        // thumbnail below still loads path.
        currentPath = when (info.type) {
            1 -> info.path
            2, 3 -> info.video_path
            else -> info.path
        }


        // canPreview follows this load: a failure keeps previews off, and success enables them and
        // shows the play icon for every type but 1. Returning false in both lets Glide apply the
        // drawable or the error placeholder itself.
        ImageManager.loadImage(this, info.path, iv_image, placeholder = R.drawable.ic_banner_default,
                error = R.drawable.ic_banner_default, listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                canPreview = false
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                findViewById<ImageView>(R.id.iv_play).visibility = if (info.type == 1) View.INVISIBLE else View.VISIBLE
                canPreview = true
                return false
            }
        })

        imageAdapter.setData(info.images)

        tv_monitor_time.text = info.monitor_date
        tv_monitor_address.text = info.local_address
        tv_monitor_media.text = info.media_name
        tv_monitor_station.text = info.address
        tv_monitor_abnormal.text = info.abnormal
        // The abnormal row and its divider are hidden together when the text is null or empty.
        llayout_abnormal.visibility = if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        view_line_abnormal.visibility = if (!TextUtils.isEmpty(info.abnormal)) View.VISIBLE else View.GONE
        // An Editable is built so the remark can be changed in place when the field is enabled.
        edt_monitor_remark.text = Editable.Factory.getInstance().newEditable(info.remark)
        packageAdapter.setData(info.package_name)

        addressDialog.needChange = true


        // Seeds the dialog with the stored station and location before the POI search results
        // arrive.
        addressDialog.setData(info.station, info.region_name, info.lat, info.lng, info.media_name)


        // Finds a display name for the record's media_area in poi_code.json: the first entry with
        // an equal media_area wins, and with no match the name stays empty and goes to the search
        // as is.
        val json = JDDataManager.getInstance().getJson("poi_code.json", mContext)

        val cameraMediaModel = GsonBuilder().create().fromJson(json, CameraMediaModel::class.java)

        var mediaName = ""

        for (i in 0 until cameraMediaModel.media_camera.size) {
            if (cameraMediaModel.media_camera[i].media_area == kzMonitorInfoModel.info.media_area) {
                mediaName = cameraMediaModel.media_camera[i].name
                break
            }
        }

        // Searches around the record's own coordinates so the station dialog has nearby options.
        stationkeep(mediaName, kzMonitorInfoModel.info.region_name, kzMonitorInfoModel.info.lat,
                kzMonitorInfoModel.info.lng, kzMonitorInfoModel.info.station, kzMonitorInfoModel.info.address)
    }

    private val addressDialog by lazy {
        CameraStationAddressDialog(this, this).apply {
        }
    }

    /**
     * On success it keeps the stored station and address rather than a search hit, writing them
     * back to the label and the model, and only hands the hits to the dialog with the first title
     * preselected. An empty result makes no setData call, so the dialog keeps what onSuccess gave
     * it.
     */
    private fun stationkeep(mediaAreaName: String, captureRegionName: String, captureLat: Double, captureLng: Double,
                            monitorStation: String, monitorAddress: String) {
        CameraPoiSearchUtil.poiSearch(this, mediaAreaName, captureRegionName, object : PoiSearchListener {
            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                tv_monitor_station.text = monitorStation
                kzMonitorInfoModel.info.station = monitorStation
                kzMonitorInfoModel.info.address = monitorAddress

                if (data.isNotEmpty()) addressDialog.setData(data[0].title, data)

            }
        }, captureLat, captureLng, 10 * 1000)
    }

    /**
     * Guards against starting the parsing thread twice; shown code never clears it, so the JSON is
     * parsed at most once per activity.
     */
    private var thread: Thread? = null


    /**
     * Message codes for mHandler: load starts the worker, success marks the media tree ready, and
     * failure has no action.
     */
    private val MSG_LOAD_DATA = 1

    private val MSG_LOAD_SUCCESS = 2

    private val MSG_LOAD_FAILED = 3

    /**
     * Handler() binds to the Looper of the thread creating the activity, the main thread, so the
     * worker's success message is handled on the main thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {

                MSG_LOAD_DATA -> {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread { initJsonData() }
                        thread!!.start()
                    }
                }

                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                }

                MSG_LOAD_FAILED -> {
                }
            }
        }
    }

    /**
     * Shows the server message, posts EVENT_PACKAGE_PACK on the default bus, then closes the
     * screen.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    /**
     * Unlike update, no message is shown; ADVERTISE_MONITOR_LIST is posted before finishing.
     */
    override fun onDeleteSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.ADVERTISE_MONITOR_LIST))
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    @OnClick(R.id.rl_play, R.id.tv_delete, R.id.tv_save)
    fun onClick(view: View) {
        when (view.id) {
            R.id.rl_play -> {
                // canPreview becomes true only in the image listener set up in onSuccess, after
                // info is assigned, so info is ready whenever this branch runs.
                if (canPreview) {
                    when (info.type) {
                        1 -> ImageManager.previewImage(this, currentPath)
                        2, 3 -> ImageManager.previewVideo(info.type, this, currentPath)
                        else -> ImageManager.previewImage(this, currentPath)
                    }
                }
            }
            R.id.tv_delete -> {
                // Status 2003 records are deleted by "tg_id" and only when the "smzh_share" extra
                // is null or empty; otherwise a toast refuses. Every other status deletes by the
                // "pg_id" extra. Missing ids default to 0, and a missing "activity_type" becomes
                // the text "null" through toString().
                if (intent.getIntExtra("status",0) == 2003){
                  val smzhShare: String? =  intent.getStringExtra("smzh_share")
                    if (smzhShare.isNullOrEmpty()){
                        Log.e("tg_id显示"+intent.getIntExtra("tg_id", 0).toString())
                        //删除 在后台的数据
                        mPresenter.deleteKZPackageData(
                            intent.getIntExtra("tg_id", 0).toString(), intent.getStringExtra("activity_type").toString())
                    }else{
                        myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                    }
                }else{
                    Log.e("id显示"+intent.getIntExtra("pg_id", 0).toString())
                    //删除 在后台的数据
                    mPresenter.deleteKZPackageData(
                        intent.getIntExtra("pg_id", 0).toString(), (intent.getStringExtra("activity_type") as String?).toString())
                }
            }
            R.id.tv_save -> {
                // Save is refused until the record is loaded and a station is set;
                // startStationReset clears the station when a search finds nothing, which blocks
                // saving until one is picked in the dialog.
                if (!::info.isInitialized) return
                if (info.station.isNullOrEmpty()) {
                    myToast("请选择媒体站点")
                } else {
                    // The current remark, images and package list are copied into info so the
                    // update carries removals made in the adapters.
                    info.remark = edt_monitor_remark.text.toString()
                    info.images = imageAdapter.dataList
                    info.package_name = packageAdapter.dataList
                    mPresenter.updateKZMonitorInfo(info)
                }
            }
        }
    }

    /**
     * False until the thumbnail finishes loading; a failed load keeps previews disabled.
     */
    private var canPreview = false
    /**
     * Chosen in onSuccess by media type; empty until then.
     */
    private var currentPath = ""

    /**
     * Callback from the station dialog: a "station" pick replaces station and address in info, and
     * "minimap" opens a route to the record's coordinates. Other types, and data that is not a
     * PoiSearchItem, are ignored.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "station") {
            if (data is PoiSearchItem) {
                tv_monitor_station.text = data.title.toString()
                info.station = data.title
                info.address = data.address
            }
        } else if (type == "minimap") {
            openGaoDeMap(dataModel.info.lat, dataModel.info.lng, dataModel.info.local_address)
        }
    }

    private val deleteDialog by lazy {
        CommonTipsDialog<Any>(mContext!!, this)
    }

    /**
     * Built on the first showErrorPickerView call and reused after that.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null

    /**
     * Fixed abnormal options; only name is read, and it is written into info.abnormal on
     * selection.
     */
    var list: List<CameraMediaTypeItem> =
            arrayListOf(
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
                    CameraMediaTypeItem(0, "其他", 0))

    /**
     * The listener indexes list by the first wheel position, so the picker and list must stay in
     * the same order.
     */
    fun showErrorPickerView() {
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                if (!::info.isInitialized) return@OnOptionsSelectListener
                val item = list[options1]
                info.abnormal = item.name
                tv_monitor_abnormal.text = info.abnormal
            }).setTitleText("请选择异常类型").setTextColorCenter(Color.BLACK).setContentTextSize(20)
                    .build()
            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    /**
     * Index-aligned lists for the three-level media picker: entry i of options2Items holds area
     * i's types, and options3Items[i][c] holds the items under type c of area i. An area with 2
     * types of 3 items each gives options2Items[i] of size 2 and options3Items[i] as two lists of
     * size 3.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()

    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * The option lists are filled by initJsonData on a worker thread. The picker opens only after
     * that has finished; it is built once, on the first open, and is reused after that.
     */
    fun showPickerView() {
        if (!isLoaded) return
        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, _ ->
                if (!::info.isInitialized) return@OnOptionsSelectListener
                val item1 = options1Items[options1].apply {

                }
                val item2 = options2Items[options1][options2]

                val item3 = options3Items[options1][options2][options3]

                // Stored as area name, a dash and item name, the same text the label shows;
                // media_area and media_id come from the first and third levels.
                info.media_name = item1.name + "-" + item3.name
                info.media_area = item1.media_area
                info.media_id = item3.media_id


                tv_monitor_media.text = item1.name + "-" + item3.name

                // Searches the station again for the newly chosen area name.
                startStationReset()

            }).setTitleText("请选择媒体类型").setTextColorCenter(Color.BLACK).setContentTextSize(20)
                    .build()

            pvOptions?.setPicker(options1Items, options2Items, options3Items)
        }
        pvOptions!!.show()
    }

    /**
     * Searches around the record's coordinates with the area part of media_name and the region
     * fallback chain. A hit makes the first result the station and gives all hits to the dialog;
     * no hit clears station and address, puts a prompt in the label and empties the dialog.
     */
    private fun startStationReset() {
        // Takes the text before the first dash: "A-B" gives "A", and a name without a dash is used
        // whole.
        val cutName = if (info.media_name.contains("-")) {
            info.media_name.split("-")[0]
        } else
            info.media_name
        val regionName = info.region_name ?: MyApplication.locationInfo?.region_name ?: "成都"

        CameraPoiSearchUtil.poiSearch(this, cutName, regionName, object : PoiSearchListener {
            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                if (data.isNotEmpty()) {
                    tv_monitor_station.text = data[0].title.toString()
                    info.station = data[0].title
                    info.address = data[0].address
                    addressDialog.setData(data[0].title, data)
                } else {
                    tv_monitor_station.text = "请选择媒体站点"
                    info.station = ""
                    info.address = ""
                    addressDialog.setData("", ArrayList())
                }

            }
        }, info.lat, info.lng, 10 * 1000)
    }

    private fun initJsonData() { //解析媒体类型数据，组装三级选择器的选项

        // Runs on the worker thread from mHandler and fills options1Items, options2Items and
        // options3Items before posting MSG_LOAD_SUCCESS; since showPickerView waits for isLoaded,
        // the picker opens only after the lists are built.
        val cameraMediaModel = GsonBuilder().create().fromJson(JDDataManager.getInstance().getJson("media_type_camera.json", this), CameraMediaModel::class.java)
        options1Items = cameraMediaModel.media_camera
        for (i in 0 until cameraMediaModel.media_camera.size) {
            val cityList: ArrayList<CameraMediaTypeItem> = ArrayList()//第二级选项
            val province_AreaList: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList() //第三级选项

            // Each second-level type goes into cityList, and its own param list becomes one
            // third-level list, keeping both lists index-aligned.
            for (c in 0 until cameraMediaModel.media_camera[i].param.size) {
                cityList.add(cameraMediaModel.media_camera[i].param[c])
                val city_AreaList: ArrayList<CameraMediaTypeItem> = ArrayList()

                city_AreaList.addAll(cameraMediaModel.media_camera[i].param[c].param)

                province_AreaList.add(city_AreaList)
            }
            options2Items.add(cityList)
            options3Items.add(province_AreaList)
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

     /**
      * Builds a VIEW intent restricted to a single app package, with a route URI to the given
      * point and the destination name URI-encoded. If no app with that package handles it,
      * startActivity throws ActivityNotFoundException, which is caught and reported with a toast.
      */
     fun openGaoDeMap(dlat: Double ,  dlon: Double, dname:String ) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.setPackage("com.autonavi.minimap")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.data =
                        Uri.parse(
                                ("androidamap://route?sourceApplication="
                                        + R.string.app_name
                                        + "&sname=我的位置&dlat="
                                        + dlat
                                        + "&dlon="
                                        + dlon
                                        + "&dname="
                                        + Uri.encode(dname)
                                        + "&dev=0&m=0&t=2")
                        )
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                myToast("高德地图未安装")
            }
        }
}
