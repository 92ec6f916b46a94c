/*
 * Shows the detail of one monitoring record and, when the intent's "type" extra is 1, lets the
 * user change its media type, station, abnormal type and remark and send the edited record back.
 * init prepares the adapters, toolbar, status-dependent labels and a unit picker. initData
 * attaches click handlers, asks KZMonitorEditPresenter for the detail and, when editable, starts a
 * one-time background parse of a bundled media-type JSON through mHandler. onSuccess fills every
 * view and assigns info, which the click handlers, pickers and dialog callbacks then read and
 * modify. Confirm passes info to updateKZMonitorInfo and cancel calls deleteKZPackageData; both
 * success callbacks post an EventBus event and finish the activity.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.response.ChildImage
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.PackageName
import com.velrovo.smjc.presenter.issue.KZMonitorEditPresenter
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMonitorEditView
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Acts as its own presenter view, receiving onSuccess, onUpdateSuccess, onDeleteSuccess and
 * onFailed, and as the dialog listener for addressDialog, whose station choices arrive in
 * onDialogClick.
 */
class TaskUEActivity : BaseActivity<KZMonitorEditView, KZMonitorEditPresenter>(), ToolBarManager,
    KZMonitorEditView, OnDialogClickListener<Any> {

    /**
     * Built on the first showPickerView call and reused afterwards, so the three option lists are
     * bound only once.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Built on the first showErrorPickerView call and reused; its options come from list.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null

    /**
     * Assigned only in onSuccess. The station click checks isInitialized, and the image click is
     * gated by canPreview, which becomes true only after onSuccess has started the image load.
     */
    private lateinit var info: KZMonitorInfo
    lateinit var kzMonitorInfoModel: KZMonitorInfoModel


    /**
     * Set in onSuccess from info.type: type 1 uses path, types 2 and 3 use video_path, and any
     * other type uses path.
     */
    private var currentPath: String = ""
    /**
     * Set by the Glide listener in onSuccess; the main image opens a preview only after its
     * thumbnail has loaded.
     */
    private var canPreview: Boolean = false
    /**
     * Keeps its default of true until initData sets it from the "type" extra.
     */
    private var canEdit: Boolean = true


    private val deleteDialog by lazy {
        CommonTipsDialog<Any>(mContext!!, this)
    }
    /**
     * Passing this as the listener routes the dialog's selections to onDialogClick.
     */
    private val addressDialog by lazy {
        CameraStationAddressDialog(this, this)
    }
    /**
     * Fixed options for the abnormal-type picker; the selected index maps straight into this list,
     * and only the item's name is copied into info.abnormal.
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

    override fun getLayoutId(): Int {
        return R.layout.activity_taskupload_edit
    }

    private val imageAdapter by lazy {
        // The flag is true only when the "type" extra is 1, which is the same rule initData uses
        // for canEdit.
        KZMonitorImageAdapter(this, intent.getIntExtra("type", 0) == 1)
    }

    /**
     * Lists the record's package names; onSuccess fills it and confirm reads its dataList back
     * into info.package_name.
     */
    private val packageAdapter by lazy {
        object : BaseAdapter<PackageName>() {
            override fun getLayoutId(): Int {
                return R.layout.layout_package_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, item: PackageName, position: Int) {


                holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = item.package_name

                // The delete icon is hidden on every bind.
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE

            }

            override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {


                holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {

                    // Removes the row at the position captured when the row was bound.
                    removeDataSetChanged(position)
                }
            }

        }
    }

    /**
     * Lazy, so the lookup runs only after the layout has been set and the toolbar exists.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }


    /**
     * Sets up the parts of the screen that do not depend on the fetched record; the record itself
     * arrives later through onSuccess.
     */
    override fun init() {
        initImmersionBar()
        initAdapter()


        initBaseToolBar("数据详情")




        initPickerView()




    }


    private var unitPickerView: OptionsPickerView<PickerItem>? = null

    /**
     * First relabels the header according to the "status" extra, then builds the unit picker.
     * Statuses 2002, 2003, 3006, 3008 and 3012 grey out the task-name text and drop its drawables.
     * 3008 and 3012 also show the album row filled from the "album_name" extra. 3005 only changes
     * the label, and any other status leaves the layout unchanged.
     */
    private fun initPickerView() {


        if (intent.getIntExtra("status", 0) == 2002) {
            findViewById<TextView>(R.id.company_name).text = "提交企业"

            findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)

        } else if (intent.getIntExtra("status", 0) == 2003) {
            findViewById<TextView>(R.id.company_name).text = "监播员"

            findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)

        } else if (intent.getIntExtra("status", 0) == 3005) {

            findViewById<TextView>(R.id.company_name).text = "举报类型"
        } else if (intent.getIntExtra("status", 0) == 3006) {

            findViewById<TextView>(R.id.company_name).text = "任务名称"

            findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("status", 0) == 3008) {


            findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)

            findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
            // A missing "album_name" extra shows the text "null", because toString on a null
            // String? returns "null".
            findViewById<TextView>(R.id.photoAlbumName).setText(intent.getStringExtra("album_name").toString())
            findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.photoAlbumName).setCompoundDrawables(null, null, null, null)
            findViewById<TextView>(R.id.photoAlbumName).isClickable = false

        } else if (intent.getIntExtra("status", 0) == 3012) {


            findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)

            findViewById<TextView>(R.id.company_name).text = "任务名称"

            findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.photoAlbumName).setText(intent.getStringExtra("album_name").toString())
            findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.photoAlbumName).setCompoundDrawables(null, null, null, null)
            findViewById<TextView>(R.id.photoAlbumName).isClickable = false
        }

        //选择单位
        val unitDatas = ArrayList<PickerItem>()
        // Each entry of R.array.unit_array becomes a PickerItem with id 0, in array order.
        val stringArray = resources.getStringArray(R.array.unit_array)
        for (s in stringArray) {
            unitDatas.add(PickerItem(0, s))
        }


        // v is the view passed to show, so the chosen unit title is written into whichever
        // TextView opened the picker.
        val listView = OnOptionsSelectListener { options1, _, _, v ->
            (v as TextView).text =
                unitDatas[options1].title
        }
        unitPickerView = OptionsPickerBuilder(this, listView)
            .setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build()
        unitPickerView?.setPicker(unitDatas)

    }

    override fun backClick(v: View) {
        finish()
    }

    override fun createPresenter(): KZMonitorEditPresenter {
        return KZMonitorEditPresenter()
    }

    /**
     * Click handlers are attached before the detail request is sent; the handlers that read info
     * either check canPreview and isInitialized or run later, on user action. The "type" and
     * "tg_id" extras default to 0.
     */
    override fun initData() {
        onClick()
        mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0), intent.getIntExtra("tg_id", 0))


        // Only type 1 is editable. Without it, the media, station and abnormal rows get no click
        // handlers and the media JSON is never parsed.
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()
        if (canEdit) {
            findViewById<TextView>(R.id.tv_monitor_media)
                .setTextColor(ContextCompat.getColor(this, R.color.black33))

            findViewById<TextView>(R.id.tv_monitor_station)
                .setTextColor(ContextCompat.getColor(this, R.color.black33))
            findViewById<TextView>(R.id.tv_monitor_media)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            findViewById<TextView>(R.id.tv_monitor_station)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)

            findViewById<TextView>(R.id.tv_monitor_abnormal)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)


            // post runs after layout, so measuredHeight is the real toolbar height; until then
            // topConfigHeight is 0 and the address dialog would open at y 0.
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }
            // Starts the background parse of the media JSON; showPickerView does nothing until
            // that parse reports success.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)

            findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener {
                showPickerView()
            }

            findViewById<TextView>(R.id.tv_monitor_station).setOnClickListener {

                // info is lateinit and is assigned in onSuccess. A click before the detail has
                // loaded is ignored.
                if (!::info.isInitialized) return@setOnClickListener
                // The dialog is anchored at Gravity.TOP and offset down by the toolbar height, so
                // it opens just below the toolbar.
                addressDialog.showAtLocation1(
                    LocationInfo().apply {
                        // The region falls back from the record, to the app's current location, to
                        // a fixed city name.
                        region_name = info.region_name
                            ?: (MyApplication.locationInfo?.region_name ?: "成都")
                        latitude = info.lat
                        longitude = info.lng
                        // A null station gives an empty aoiName instead of the text "null".
                        aoiName = if (info.station != null) info.station.toString() else ""
                    },
                    0, topConfigHeight, Gravity.TOP
                )

            }

            findViewById<TextView>(R.id.tv_monitor_abnormal).setOnClickListener {

                if (canEdit) {

                    showErrorPickerView()
                }
            }


        }

    }

    /**
     * For type 1, the action bar is shown, the remark is enabled and the package name is visible.
     * For type 2, the action bar is hidden, the remark is disabled and the package name is hidden.
     * Any other type hides the actions but keeps the package name.
     */
    private fun setDataEdit() {
        findViewById<LinearLayout>(R.id.layout_action).visibility = if (canEdit) View.VISIBLE else View.GONE
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark).isEnabled = canEdit

        findViewById<TextView>(R.id.tv_package_name).visibility = if (intent.getIntExtra("type", 0) == 2)
            View.GONE
        else
            View.VISIBLE
    }

    private fun initAdapter() {

        // Images scroll horizontally; packages are listed vertically with a 12dp gap from
        // SpaceItemDecoration.
        findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rlv_list).adapter = imageAdapter

        findViewById<RecyclerView>(R.id.rlv_package).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rlv_package).addItemDecoration(
            SpaceItemDecoration(
                0, DensityUtil.dp2px(
                    this, 12f
                ), false
            )
        )
        findViewById<RecyclerView>(R.id.rlv_package).adapter = packageAdapter

        // The image and package click listeners are attached only if canEdit is true at the moment
        // this runs.
        if (canEdit) {
            imageAdapter.setOnItemClickListener(object : OnItemClickListener<ChildImage?> {
                override fun onItemClick(view: View, item: ChildImage?, position: Int) {

                    when (view.id) {
                        R.id.layout -> {

                            //点击查看
                            ImageManager.previewImages(this@TaskUEActivity, imglist, position)
                        }
                    }

                }
            })
            packageAdapter.setOnItemClickListener(object : OnItemClickListener<PackageName> {
                override fun onItemClick(view: View, item: PackageName, position: Int) {


                    if (canEdit) {
                        // Removes the tapped package row; the edited list goes to the server only
                        // when confirm is pressed.
                        packageAdapter.removeDataSetChanged(position)
                    }

                }
            })


        }


    }

    /**
     * Holds an empty model until onSuccess replaces it with the fetched one.
     */
    var dataModel = KZMonitorInfoModel()
    /**
     * Preview-ready copies of the record's images, used by the image strip's preview.
     */
    var imglist = mutableListOf<MonitorDetailModel>()
    /**
     * Fills the screen in the following order: preview list, map link, header text, warning badge,
     * main image, fields, station dialog data, and finally a POI search that seeds the station
     * choices.
     */
    override fun onSuccess(data: KZMonitorInfoModel) {
        this.dataModel = data

        for (image in data.info.images) {
            val monitorDetailModel = MonitorDetailModel()
            monitorDetailModel.detail_file_path = image.path
            monitorDetailModel.detail_file_type = image.type
            // The image id is widened to Long; the image's remark is stored as the file name.
            monitorDetailModel.mf_id = image.id.toLong()
            monitorDetailModel.detail_file_name = image.remark
            imglist.add(monitorDetailModel)
        }

        findViewById<ImageView>(R.id.map).setOnClickListener {


            // The coordinates are passed as strings, so the receiving activity gets text values
            // rather than numbers.
            startActivity<TaskMapActivity>(
                Pair("monitor_station", data.info.local_address),
                Pair("lat", data.info.lat.toString()),
                Pair("lng", data.info.lng.toString()),
                Pair("album_name", data.info.album_name)
            )


        }


        // Status 2003 shows the submitter's user_name and 3005 shows the record's task_name; every
        // other status shows the "title" extra.
        if (intent.getIntExtra("status", 0) == 2003) {
            findViewById<TextView>(R.id.draftDataEditTaskName).text = data.info.user_name
        }else if(intent.getIntExtra("status", 0) == 3005){
            findViewById<TextView>(R.id.draftDataEditTaskName).text = data.info.task_name

        }
        else if(intent.getIntExtra("status", 0) == 3006){

            findViewById<TextView>(R.id.draftDataEditTaskName).text = intent.getStringExtra("title").toString()

        }else {
            findViewById<TextView>(R.id.draftDataEditTaskName).text = intent.getStringExtra("title").toString()
        }

        // The warning icon and red label are shown whenever the record has any abnormal text.
        if (data.info.abnormal.isEmpty()) {
            findViewById<ImageView>(R.id.warning).visibility = View.GONE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }


        this.kzMonitorInfoModel = data

        // From here on, info is initialized, and the station click and the image preview can use
        // it.
        info = kzMonitorInfoModel.info
        when (info.type) {
            1 -> currentPath = info.path
            2 -> currentPath = info.video_path
            3 -> currentPath = info.video_path
            else -> currentPath = info.path
        }
        // The thumbnail always loads info.path, even for video records. The listener only records
        // whether loading worked, and returning false lets Glide apply the drawable or the error
        // image itself.
        ImageManager.loadImageDraft(
            mContext!!,
            info.path, findViewById(R.id.iv_image), null, 0f, 0f,
            R.drawable.ic_banner_default, R.drawable.ic_banner_default,
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    canPreview = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // For images the play icon is made INVISIBLE, which keeps its layout space;
                    // for all other types it is shown.
                    findViewById<ImageView>(R.id.iv_play).visibility =
                        if (info.type == 1) View.INVISIBLE else View.VISIBLE
                    canPreview = true
                    return false
                }
            })
        imageAdapter.setData(info.images)
        findViewById<TextView>(R.id.tv_monitor_time).text = info.monitor_date
        findViewById<TextView>(R.id.tv_monitor_address).text = info.local_address
        findViewById<TextView>(R.id.tv_monitor_media).text = info.media_name
        findViewById<TextView>(R.id.tv_monitor_station).text = info.address
        findViewById<TextView>(R.id.tv_monitor_abnormal).text = info.abnormal

        // The abnormal row and its divider are hidden together when the abnormal text is null or
        // empty.
        findViewById<LinearLayout>(R.id.llayout_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        findViewById<View>(R.id.view_line_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE


        // Wrapping the remark in an Editable puts it into the edit field as editable text.
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark).text =
            Editable.Factory.getInstance().newEditable(info.remark)
        packageAdapter.setData(info.package_name)
        // The saved station, region and coordinates are given to the dialog before any search
        // results arrive.
        addressDialog.needChange = true
        addressDialog.setData(
            info.station,
            info.region_name,
            info.lat,
            info.lng
        )

        // The record's media_area is looked up in poi_code.json to get a search keyword. If no
        // entry matches, name stays empty.
        var name = ""
        val cameraMediaModel =
            GsonBuilder().create()
                .fromJson(
                    JDDataManager.getInstance().getJson(
                        "poi_code.json",
                        mContext
                    ), CameraMediaModel::class.java
                )
        // With an empty media_camera list the range 0..-1 is empty, so the loop body never runs.
        for (index in 0..(cameraMediaModel.media_camera.size - 1)) {
            if (cameraMediaModel.media_camera[index].media_area == kzMonitorInfoModel.info.media_area) {
                name = cameraMediaModel.media_camera[index].name
                break
            }
        }

        // The saved station and address are passed along so the search callback can put them back
        // after it loads the candidates.
        stationkeep(name,kzMonitorInfoModel.info.region_name,
            kzMonitorInfoModel.info.lat,kzMonitorInfoModel.info.lng
        ,kzMonitorInfoModel.info.station,kzMonitorInfoModel.info.address)

    }

    /**
     * Uses the POI search only to give the station dialog a list of candidates. On success it
     * writes the saved station and address back into the view and into info, so the stored choice
     * is kept. When results exist, it passes the first title and the full list to the dialog.
     */
    private fun stationkeep(media_area_name:String,
        capture_region_name:String, capture_lat:Double,
        capture_lng:Double,monitorStation:String,monitorAddress:String) {


        CameraPoiSearchUtil.poiSearch(this@TaskUEActivity, media_area_name, capture_region_name,
            object : PoiSearchListener {

                override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                    findViewById<TextView>(R.id.tv_monitor_station).text = monitorStation
                    kzMonitorInfoModel.info.station = monitorStation
                    kzMonitorInfoModel.info.address = monitorAddress


                    if (data.isNotEmpty()) {
                        addressDialog.setData(
                            data[0].title,
                            data
                        )
                    }
                }

            }, capture_lat, capture_lng, 10000)

    }


    /**
     * Posts event EVENT_PACKAGE_PACK before closing so subscribers can refresh after an update.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    /**
     * Only shows the error text; the screen stays open so the user can try again.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Attaches the preview, cancel and confirm handlers. The cancel and confirm handlers are
     * active for every record, but setDataEdit hides their bar when the record is not editable.
     */
    fun onClick() {
        findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            if (!canPreview) return@setOnClickListener
            // Type 3 passes info.video_path directly, which is the same value currentPath holds
            // for type 3.
            when (info.type) {
                1 -> ImageManager.previewImage(this@TaskUEActivity, currentPath)
                2 -> ImageManager.previewVideo(info.type, this@TaskUEActivity, currentPath)
                3 -> ImageManager.previewVideo(info.type, this@TaskUEActivity, info.video_path)
                else -> ImageManager.previewImage(this@TaskUEActivity, currentPath)
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

            // Status 2003 deletes by "tg_id", and only when the "smzh_share" extra is missing or
            // empty; otherwise it shows a toast. Every other status deletes by "pg_id". A missing
            // "activity_type" extra is sent as the text "null".
            if (intent.getIntExtra("status",0) == 2003) {
                if (intent.getStringExtra("smzh_share") == null || intent.getStringExtra("smzh_share")!!.isEmpty()) {
                    Log.e("tg_id显示" + intent.getIntExtra("tg_id", 0))
                    mPresenter.deleteKZPackageData(intent.getIntExtra("tg_id", 0).toString(),intent.getStringExtra("activity_type").toString())
                }else {
                    myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                }
            } else {

                Log.e("id显示" + intent.getIntExtra("pg_id", 0))
                mPresenter.deleteKZPackageData(intent.getIntExtra("pg_id", 0).toString(),(intent.getStringExtra("activity_type") as String?).toString())
            }

        }




        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            // Saving requires a non-empty station. The remark, images and package list are copied
            // from the views into info before the whole object is sent.
            if (!info.station.isNullOrEmpty()) {
                info.remark = findViewById<AppCompatEditText>(R.id.edt_monitor_remark).text.toString()
                info.images = imageAdapter.getDataList()
                info.package_name = packageAdapter.dataList
                mPresenter.updateKZMonitorInfo(info)
            } else {
                myToast("请选择媒体站点")
            }

        }

    }


    /**
     * Only "station" events that carry a PoiSearchItem are handled, and they update both the label
     * and info; any other type or payload is ignored.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "station" -> if (data is PoiSearchItem) {
                findViewById<TextView>(R.id.tv_monitor_station).text = data.title.toString()
                info.station = data.title
                info.address = data.address
            }
        }
    }

    /**
     * Picking an entry copies its name into info.abnormal and shows it in the row; other fields of
     * the item are not used.
     */
    fun showErrorPickerView() { //弹出条件选择器
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(
                this@TaskUEActivity,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    // 返回的分别是三个级别的选中位置
                    val posResult: CameraMediaTypeItem = list[options1]
                    info.abnormal = posResult.name
                    val tx = findViewById<TextView>(R.id.tv_monitor_abnormal)
                    tx.text = info.abnormal
                })
                .setTitleText("请选择异常类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            pvOptionsError?.setPicker(list) //条件数据
        }
        pvOptionsError!!.show()
    }


    /**
     * Does nothing until initJsonData has reported success, so the three option lists are complete
     * when first bound. The picked area and leaf names are joined with a dash. For example, area
     * "A" and leaf "B" give media_name "A-B"; the area's media_area and the leaf's media_id are
     * also stored. Changing the media then triggers a new station search.
     */
    fun showPickerView() { //弹出条件选择器
        if (!isLoaded) return
        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(
                this@TaskUEActivity,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    // 返回的分别是三个级别的选中位置
                    val posResult: CameraMediaAreaItem = options1Items[options1]
                    val posResult2: CameraMediaTypeItem = options2Items[options1][options2]
                    val posResult3: CameraMediaTypeItem = options3Items[options1][options2][options3]
                    info.media_name = posResult.name + "-" + posResult3.name
                    info.media_area = posResult.media_area
                    info.media_id = posResult3.media_id
                    findViewById<TextView>(R.id.tv_monitor_media).text = posResult.name + "-" + posResult3.name

                    //媒体分类更新 更新站点
                    startStationReset()
                })
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()

            pvOptions?.setPicker(options1Items, options2Items, options3Items) //条件数据
        }
        pvOptions!!.show()
    }

    /**
     * 媒体修改 调整站点范围
     */
    private fun startStationReset() {


        CameraPoiSearchUtil.poiSearch(
            this,
            if (info.media_name.contains("-")) info.media_name.split("-")[0] else info.media_name,
            info.region_name ?: (MyApplication.locationInfo?.region_name ?: "成都"),
            object : PoiSearchListener {
                override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                    if (data.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_monitor_station).text = "请选择媒体站点"
                        info.station = ""
                        info.address = ""
                        addressDialog.setData("", ArrayList())
                    } else {
                        findViewById<TextView>(R.id.tv_monitor_station).text = data[0].title.toString()
                        info.station = data[0].title
                        info.address = data[0].address
                        addressDialog.setData(
                            data[0].title,
                            data
                        )
                    }
                }
            },
            info.lat,
            info.lng,
            10000
        )

    }

    /**
     * These three lists are parallel. options2Items[i] holds the second-level items under
     * options1Items[i], and options3Items[i][j] holds the leaves under options2Items[i][j]. The
     * picker relies on these indices staying aligned.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()

    /**
     * Set on the main thread by MSG_LOAD_SUCCESS after initJsonData has filled the option lists.
     */
    private var isLoaded = false
    /**
     * Both heights are set to the toolbar's measured height once layout has run.
     */
    var topCompanyHeight = 0
    private var topConfigHeight = 0

    private val MSG_LOAD_DATA = 0X0001
    private val MSG_LOAD_SUCCESS = 0X0002
    private val MSG_LOAD_FAILED = 0X0003

    /**
     * Created at most once, so repeated MSG_LOAD_DATA messages do not parse the file again.
     */
    private var thread: Thread? = null
    /**
     * Created as a field with no Looper argument, so it handles messages on the thread that
     * constructs the activity; that lets MSG_LOAD_SUCCESS set isLoaded there.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> if (thread == null) {//如果已创建就不再重新创建子线程了
                    thread = Thread(Runnable {
                        initJsonData(
                        )
                    })
                    thread!!.start()
                }
                MSG_LOAD_SUCCESS -> isLoaded = true
                MSG_LOAD_FAILED -> {
                }
            }
        }
    }

    /**
     * Runs on the worker thread. It parses media_type_camera.json and fills options1Items,
     * options2Items and options3Items, then reports success through mHandler. For example, one
     * area with two second-level items of three leaves each gives options2Items[0] of size 2 and
     * options3Items[0] holding two lists of 3.
     */
    private fun initJsonData() { //解析数据
        val detail = GsonBuilder().create()
            .fromJson(
                JDDataManager.getInstance().getJson(
                    "media_type_camera.json",
                    this
                ), CameraMediaModel::class.java
            )
        options1Items = detail.media_camera
        for (i in detail.media_camera.indices) {
            val CityList = ArrayList<CameraMediaTypeItem>()
            val Province_AreaList = ArrayList<ArrayList<CameraMediaTypeItem>>()
            for (c in 0 until detail.media_camera[i].param.size) {
                CityList.add(detail.media_camera[i].param[c])
                val City_AreaList = ArrayList<CameraMediaTypeItem>()
                City_AreaList.addAll(detail.media_camera[i].param[c].param)
                Province_AreaList.add(City_AreaList)

            }
            options2Items.add(CityList)
            options3Items.add(Province_AreaList)
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Posts event ADVERTISE_MONITOR_LIST before closing so subscribers can drop the deleted record.
     */
    override fun onDeleteSuccess(msg: String) {
        // Unlike onUpdateSuccess, the server message is not shown here.
        EventBus.getDefault().post(BaseEvent(BaseEvent.ADVERTISE_MONITOR_LIST))
        finish()
    }


}
