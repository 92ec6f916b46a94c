/*
 * Shows one monitoring record (its image or video, media type, station, abnormal type, remark and
 * package) and lets the user edit and submit it when the intent extra "type" is 1. initData asks
 * the presenter for the record, and onSuccess fills the views and sets info. info is the one
 * mutable object that the pickers, the station dialog and the image-deletion flow write into, and
 * btn_confirm sends it through updateKZMonitorInfo. The three-level media-type data is parsed on a
 * worker thread, started through mHandler, and the isLoaded flag gates the media picker until that
 * parse ends. Deletions of supplementary images or of the whole record go through deleteDialog and
 * come back in onDialogClick. The intent extra "status" picks the labels shown and whether the
 * package list is fetched.
 */
package com.velrovo.smjc.ui.activity.issue

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMonitorImageAdapter
import com.velrovo.smjc.base.BaseActivity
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
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.PackageName
import com.velrovo.smjc.presenter.issue.KanTaskEditPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KanTaskEditView
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_kzmonitor_edit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class KZMonitorEditActivity :
    BaseActivity<KanTaskEditView, KanTaskEditPresenter>(), ToolBarManager,
    KanTaskEditView, OnDialogClickListener<Any> {

    /**
     * Set by the Glide listener in onSuccess: true only once the thumbnail has loaded, and the
     * iv_image click previews nothing while it is false.
     */
    private var canPreview: Boolean = false
    /**
     * Set in onSuccess to the same object as kzMonitorInfoModel.info, so edits through either
     * reference change the record that btn_confirm submits. Uses before onSuccess are guarded by
     * isInitialized checks.
     */
    private lateinit var info: KZMonitorInfo
    /**
     * Flipped to true on the main thread by MSG_LOAD_SUCCESS after initJsonData has filled the
     * option lists. showPickerView does nothing until then.
     */
    private var isLoaded: Boolean = false
    lateinit var kzMonitorInfoModel: KZMonitorInfoModel
    /**
     * Built in onPackageList, which runs only after the status-2003 branch of onSuccess requests
     * the package list, so the package click checks isInitialized first.
     */
    private lateinit var packPickerItems: MutableList<PickerItem>
    var pvOptions: OptionsPickerView<Any>? = null
    var pvOptionsError: OptionsPickerView<Any>? = null
    var pvOptionsTask: OptionsPickerView<PickerItem>? = null
    /**
     * Worker thread for initJsonData. The MSG_LOAD_DATA handler creates it only while it is null,
     * so repeated messages start at most one parse.
     */
    private var thread: Thread? = null

    override fun createPresenter(): KanTaskEditPresenter {
        return KanTaskEditPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzmonitor_edit
    }

    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
    }

    /**
     * Builds a single-level picker from R.array.unit_array. Each PickerItem gets id 0 and the
     * array string as its title.
     */
    private fun initPickerView() {
        val listData = ArrayList<PickerItem>()
        val titles = resources.getStringArray(R.array.unit_array)
        for (title in titles){
            listData.add(PickerItem(0, title))
        }
        //条件选择器
        unitPickerView = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                //返回的分别是三个级别的选中位置
                val pickerView = v as TextView
                // options1 indexes listData, and the chosen title is written into the view handed
                // to the callback, which is cast to TextView.
                pickerView.text = listData[options1].title
            })
            .setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16).setTitleSize(16)
            .build<PickerItem>()
        unitPickerView.setPicker(listData)
    }

    override fun initData() {
        // The type and tg_id extras default to 0 when absent. The fetched record is handled in
        // onSuccess, or the error in onFailed.
        mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0), intent.getIntExtra("tg_id", 0))
        // Must be set before setDataEdit and the branch below, because both read it. Only type 1
        // makes the screen editable, which overrides the field's default of true.
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()
        if (canEdit) {
            tv_monitor_media.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_station.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_abnormal.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_media.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.picture_icon_more,
                0
            )
            tv_monitor_station.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.picture_icon_more,
                0
            )
            tv_monitor_abnormal.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.picture_icon_more,
                0
            )
            /**
             * 获取到配置媒体类型布局的顶部高度
             */
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }
            // Starts the background parse of the media-type tree, only in edit mode, since only
            // editing opens the media picker.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            tv_monitor_media.setOnClickListener {
                showPickerView()
            }
            tv_monitor_station.setOnClickListener {
                // info exists only after onSuccess, so a tap before the record arrives is ignored.
                if (!::info.isInitialized)
                    return@setOnClickListener

                // media_name is stored as "area-type" by the media picker, so the part before the
                // first "-" becomes the dialog's search key. For example, "A-B" gives "A", and a
                // name with no dash is used whole.
                val strings: List<String> = info.media_name.split("-")
                addressDialog.showAtLocation1(
                    LocationInfo().apply {
                        // Falls back to the app-wide location's region when the record has none.
                        // Via toString, a missing location yields the text "null".
                        region_name =
                            if (info.region_name != null) info.region_name else MyApplication.locationInfo?.region_name.toString()
                        latitude = info.lat
                        longitude = info.lng
                        aoiName =
                            if (info.station != null) info.station.toString() else ""
                        key = if (strings[0] != null) strings[0] else ""
                    },
                    0,
                    topConfigHeight,
                    Gravity.TOP
                )
            }
            tv_monitor_abnormal.setOnClickListener {
                // The listener is only attached when canEdit is true, so this check repeats that
                // condition.
                if (canEdit)
                    showErrorPickerView()
            }
        }
    }

    private fun setDataEdit() {
        // The action bar and the remark field follow canEdit. The package name row is hidden only
        // for type 2.
        layout_action.visibility = if (canEdit) View.VISIBLE else View.GONE
        edt_monitor_remark.isEnabled = canEdit
        tv_package_name.visibility = if (intent.getIntExtra("type", 0)!=2) View.VISIBLE else View.GONE
    }
    /**
     * 获取到配置媒体类型布局的顶部高度
     */
    var topCompanyHeight: Int = 0
    private var topConfigHeight: Int = 0

    private fun initAdapter() {
        rlv_list.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rlv_list.adapter = imageAdapter
        // Delete and preview taps on supplementary images are wired only if canEdit is true when
        // this runs. The adapter itself gets its edit flag from the type extra.
        if (canEdit) {
            imageAdapter.setOnItemClickListener(object :
                OnItemClickListener<ChildImage> {
                override fun onItemClick(view: View, item: ChildImage?, position: Int) {
                    when (view.id) {
                        R.id.iv_delete -> {
                            // Passes the image and its position. onDialogClick treats any position
                            // other than -1 as an image deletion, while record deletion passes -1.
                            deleteDialog.setData("确认删除此补拍图", "删除后，补拍图无法恢复，请谨慎操作！！！", item!!, position)
                            deleteDialog.show()
                        }
                        R.id.iv_image -> {
                            // imglist is built from the same info.images the adapter shows, so
                            // position indexes both. Image deletion removes from both lists to
                            // keep them aligned.
                            ImageManager.previewImages(
                                this@KZMonitorEditActivity,
                                imglist,
                                position
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Fills every view from the fetched record. It also decides labels by the status extra, sets
     * the preview path by media type, and restores the saved station through stationkeep.
     */
    override fun onSuccess(data: KZMonitorInfoModel) {
        dataModel = data
        // Copies each image's path, type, id and remark into MonitorDetailModel, the form
        // ImageManager.previewImages takes.
        for (imagett in data.info.images) {
            val imgg = MonitorDetailModel()
            imgg.detail_file_path = imagett.path
            imgg.detail_file_type = imagett.type
            imgg.mf_id = imagett.id.toLong()
            imgg.detail_file_name = imagett.remark
            imglist.add(imgg)
        }
        photoAlbumName.text = if (data.info.album_name.isEmpty()) "暂无相册" else data.info.album_name
        // For any status other than 2003, the package name is shown as plain dark text without its
        // drawables.
        if (this.intent.getIntExtra("status", 0) != 2003) {
            tv_package_name.setTextColor(Color.parseColor("#333333"))
            tv_package_name.setCompoundDrawables(null, null, null, null)
        }
        // Status 2003 shows the monitor's user name and a read-only album. It is also the only
        // status that fetches the package list, which later makes the package picker and package
        // matching possible.
        if (this.intent.getIntExtra("status", 0) == 2003) {
            draftDataEditTaskName.text = data.info.user_name
            company_name.text = "监播员"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
            layoutPhotoAlbum.visibility = View.VISIBLE
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)
            photoAlbumName.isClickable = false
            photoAlbumName.text =
                if (data.info.album_name.isEmpty()) "暂无相册" else data.info.album_name
            mPresenter.getKZPackageAllList()
        } else if (this.intent.getIntExtra("status", 0) == 3005) {
            draftDataEditTaskName.text = data.info.task_name
        } else if (this.intent.getIntExtra("status", 0) == 3006) {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        } else if (this.intent.getIntExtra("status", 0) == 2002) {
            layoutPhotoAlbum.visibility = View.VISIBLE
            photoAlbumName.isClickable = false
            photoAlbumName.text =
                if (data.info.album_name.isEmpty()) "暂无相册" else data.info.album_name
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)

            company_name.text = "提交企业"
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        } else if (this.intent.getIntExtra("status", 0) == 3008) {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        } else {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        }
        // The warning markers show only when the record has a non-empty abnormal type.
        if (TextUtils.isEmpty(data.info.abnormal)) {
            warning.visibility = View.GONE
            stroke_red_img.visibility = View.GONE
        } else {
            warning.visibility = View.VISIBLE
            stroke_red_img.visibility = View.VISIBLE
        }
        map.setOnClickListener{
            // Coordinates are passed as strings, together with the address and album name, for the
            // map screen.
            startActivity<TaskMapActivity>("monitor_station" to data.info.local_address,
                "lat" to  data.info.lat.toString(),
                "lng" to data.info.lng.toString(),
                "album_name" to  data.info.album_name
            )
        }
        id_num.visibility = View.VISIBLE
        id_num.text =  data.info.id.toString()

        // From here on, info and kzMonitorInfoModel are initialised. Every later isInitialized
        // guard and every unguarded use of info depends on this having run.
        kzMonitorInfoModel = data
        info = kzMonitorInfoModel.info
        // Types 2 and 3 are video: the preview opens video_path, while the thumbnail below is
        // still loaded from info.path.
        currentPath = if (info.type == 2 || info.type == 3) {//视频
            info.video_path
        } else {
            info.path
        }
        ImageManager.loadImageEdit(mContext!!,
            info.path,
            iv_image,
            null,
            0.0f,
            0.0f,
            R.drawable.ic_banner_default,
            R.drawable.ic_banner_default,
            object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to show the error drawable. canPreview
                    // stays false, so tapping the image does nothing.
                    canPreview = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {

                    // The play icon is hidden only for type 1. Types 2 and 3 follow the video path
                    // above.
                    iv_play.visibility = if (info.type == 1) View.INVISIBLE else View.VISIBLE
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
        llayout_abnormal.visibility = if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        view_line_abnormal.visibility = if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        // Wraps the remark in a new Editable, since the EditText's text takes an Editable here.
        edt_monitor_remark.text = Editable.Factory.getInstance().newEditable(info.remark)

        // Only the first package is shown. An empty list leaves the field blank, which btn_confirm
        // later matches against no package.
        if(info.package_name.size == 0){
            rlv_package.text = ""
        }else{
            rlv_package.text = info.package_name[0].package_name
        }

        addressDialog.needChange = true
        // Seeds the station dialog with the saved station, region, coordinates and media name
        // before the nearby search results arrive.
        addressDialog.setData(info.station, info.region_name, info.lat, info.lng, info.media_name)

        // Parses poi_code.json and takes the name of the first media_camera entry whose media_area
        // equals the record's. If none matches, the keyword stays empty.
        val cameraMediaModel: CameraMediaModel = GsonBuilder().create()
            .fromJson(
                JDDataManager.getInstance().getJson("poi_code.json", mContext),
                CameraMediaModel::class.java
            )
        var media_area_name = ""
        for (index in cameraMediaModel.media_camera.indices) {
            if (cameraMediaModel.media_camera[index].media_area == kzMonitorInfoModel.info.media_area) {
                media_area_name = cameraMediaModel.media_camera[index].name
                break
            }
        }

        stationkeep(
            media_area_name,
            kzMonitorInfoModel.info.region_name,
            kzMonitorInfoModel.info.lat,
            kzMonitorInfoModel.info.lng,
            kzMonitorInfoModel.info.station,
            kzMonitorInfoModel.info.address
        )
    }

    /**
     * 回显已保存的站点，并加载附近站点列表
     */
    private fun stationkeep(
        media_area_name: String,
        capture_region_name: String,
        capture_lat: Double,
        capture_lng: Double,
        monitor_station: String,
        monitor_address: String
    ) {
        CameraPoiSearchUtil.poiSearch(
            this,
            media_area_name,
            capture_region_name,
            object : PoiSearchListener {
                override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                    tv_monitor_station.text = monitor_station
                    kzMonitorInfoModel.info.station = monitor_station
                    kzMonitorInfoModel.info.address = monitor_address
                    // An empty result gives an empty default title, and the dialog still receives
                    // the (empty) list.
                    addressDialog.setData(if (data.isNotEmpty()) data[0].title else "", data)
                }
            },
            capture_lat,
            capture_lng,
            10000,
            media_area_name
        )
    }

    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        // Event EVENT_PACKAGE_PACK is posted before finish so subscribers hear about the update while this
        // screen closes.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    /**
     * The failure text is only shown as a toast, and the screen stays open.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Lazily found so that ToolBarManager and the post in initData see the base layout's toolbar.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolBarBase)
    }

    /**
     * Preview list that stays index-aligned with imageAdapter.dataList.
     */
    var imglist: MutableList<MonitorDetailModel> = mutableListOf()
    /**
     * Set to the fetched model in onSuccess. Its default is an empty model.
     */
    var dataModel: KZMonitorInfoModel = KZMonitorInfoModel()

    /**
     * Binds these view ids to onClick, so each click goes through the when below.
     */
    @OnClick(
        R.id.tv_delete,
        R.id.btn_confirm,
        R.id.btn_confirm_kc,
        R.id.look_package_layout,
        R.id.iv_image
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_confirm_kc, R.id.look_package_layout -> {
                // The package picker opens only for status 2003, and only after onPackageList has
                // built the items. The current package text preselects its entry.
                if(intent.getIntExtra("status", 0) == 2003 && ::packPickerItems.isInitialized) {
                    showTask(packPickerItems, rlv_package.text.toString(), view)
                }
            }
            R.id.iv_image -> {
                // Only after the thumbnail has loaded. The path chosen in onSuccess decides
                // whether a video or an image preview opens.
                if (canPreview) {
                    if (info.type == 2 || info.type == 3) {
                        ImageManager.previewVideo(info.type, this, currentPath)
                    } else {
                        ImageManager.previewImage(this, currentPath)
                    }
                }
            }
            R.id.btn_confirm -> {
                if (!::info.isInitialized) return
                // A station is required. An empty one, for example after a media change whose
                // search found nothing, blocks submission with a prompt.
                if(info.station == null || info.station.isEmpty()) {
                    myToast("请选择媒体站点")
                    return
                }
                // Copies the remark and the adapter's current images into info, so image deletions
                // and remark edits are sent.
                info.remark = edt_monitor_remark.text.toString()
                info.images = imageAdapter.dataList
                val mPackageName = PackageName()
                val mPackageNameList = ArrayList<PackageName>()
                // Matches the displayed package text against the loaded packages by name. A match
                // becomes a PackageName with that p_id and this record's id.
                for (i in 0 until kzPackgeItem.size){
                    if(rlv_package.text.toString() == kzPackgeItem[i].package_name){
                        mPackageName.p_id = kzPackgeItem[i].p_id.toInt()
                        mPackageName.id = kzMonitorInfoModel.info.id
                        mPackageName.package_name = kzPackgeItem[i].package_name
                        mPackageNameList.add(mPackageName)
                    }
                }

                // Replaces the record's packages only when a package list was loaded, which
                // happens for status 2003 alone. Otherwise the server's package_name is sent
                // unchanged.
                if (kzPackgeItem.isNotEmpty()) info.package_name = mPackageNameList
                mPresenter.updateKZMonitorInfo(info)
            }
            R.id.tv_delete -> {
                // A record with a non-empty smzh_share extra is refused here. Otherwise the dialog
                // opens with position -1, marking a whole-record deletion.
                if (intent.getStringExtra("smzh_share").isNullOrEmpty()) {
                    deleteDialog.setData("确认删除此数据？", "（删除后不可恢复）", "", -1)
                    deleteDialog.show()
                } else {
                    myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                }
            }
        }
    }

    /**
     * Single callback for both dialogs: "station" comes from the station dialog, and "confirm"
     * comes from the delete dialog.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "station") {
            if (data is PoiSearchItem) {
                tv_monitor_station.text = data.title.toString()
                // A picked station updates both the visible text and info, so btn_confirm submits
                // it.
                info.station = data.title
                info.address = data.address
            }
        } else  if(type == "confirm"){
            if (position != -1) {
                if (data is ChildImage) {
                    // Removes the same index from the adapter list and imglist, then points
                    // info.images at the adapter list so the next submit omits the image.
                    imageAdapter.dataList.removeAt(position)
                    imglist.removeAt(position)
                    kzMonitorInfoModel.info.images = imageAdapter.dataList
                    imageAdapter.setData(kzMonitorInfoModel.info.images)
                    imageAdapter.notifyDataSetChanged()
                }
            } else if (this.intent.getIntExtra("status", 0) == 2003) {
                if (intent.getStringExtra("smzh_share").isNullOrEmpty()) {
                    Log.e("tg_id显示" + intent.getIntExtra("tg_id", 0))
                    mPresenter.deleteKZPackageData(intent.getIntExtra("tg_id", 0).toString(), intent.getStringExtra("activity_type").toString())
                } else {
                    myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                }
            } else {
                Log.e("id显示" + intent.getIntExtra("pg_id", 0))
                mPresenter.deleteKZPackageData(intent.getIntExtra("pg_id", 0).toString(), intent.getStringExtra("activity_type").toString())
            }
        }
    }

    /**
     * Posts ADVERTISE_MONITOR_LIST before closing so that list screens can react.
     */
    override fun onDeleteSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.ADVERTISE_MONITOR_LIST))
        finish()
    }

    private val deleteDialog: CommonTipsDialog<Any> by lazy {
        // This activity is the listener, so confirmations reach onDialogClick with type "confirm".
        CommonTipsDialog(mContext!!, this)
    }

    private val addressDialog: CameraStationAddressDialog by lazy {
        // This activity is the listener, so picks arrive in onDialogClick with type "station".
        CameraStationAddressDialog(this, this)
    }

    /**
     * Options for the abnormal-type picker. Only the name of the chosen entry is written into
     * info.abnormal.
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

    private val imageAdapter: KZMonitorImageAdapter by lazy {
        // The second argument tells the adapter whether the record is editable, using the same
        // type == 1 rule as canEdit.
        KZMonitorImageAdapter(
            this,
            intent.getIntExtra("type", 0) == 1
        )
    }

    /**
     * Builds the abnormal picker on first use and reuses it afterwards. The selection is ignored
     * until info exists.
     */
    fun showErrorPickerView() {
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                if (!::info.isInitialized) return@OnOptionsSelectListener
                val mediaTypeItem = list[options1]
                info.abnormal = mediaTypeItem.name
                tv_monitor_abnormal.text = info.abnormal

            })
                .setTitleText("请选择异常类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()

            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    /**
     * Three index-aligned levels: options2Items[i] holds the children of options1Items[i], and
     * options3Items[i][j] holds the children of options2Items[i][j]. All are filled by
     * initJsonData.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()

    /**
     * Returns silently until the background parse has finished. The picker is built once from the
     * parsed lists and shown again on later calls.
     */
    fun showPickerView() {
        if (!isLoaded) return
        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx: String = options1Items.get(options1).name

                val tx2: CameraMediaTypeItem = options2Items.get(options1).get(options2)

                val tx3: String = options3Items[options1][options2][options3].name

                // Stores the name as "level1-level3", which startStationReset and the station
                // click later split at the first dash. The area and media id come from levels 1
                // and 3.
                info.media_name = tx + "-" + tx3
                info.media_area =  options1Items.get(options1).media_area
                info.media_id =  options3Items[options1][options2][options3].media_id

                tv_monitor_media.text = tx + "-" + tx3
                // A new media type invalidates the chosen station, so nearby stations are searched
                // again.
                startStationReset()
            })
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()

            pvOptions?.setPicker(options1Items, options2Items, options3Items)
        }
        pvOptions!!.show()
    }


    /**
     * 重新获取站点
     */
    private fun startStationReset() {
        val m: Int = info.media_name.indexOf("-")
        // Takes the area part before the first dash. For example, "A-B" gives "A", and "A" stays
        // "A".
        val s1 = if (m != -1) info.media_name.split("-")[0] else info.media_name

        val poiSearchListener: PoiSearchListener = object : PoiSearchListener{
                override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                    if (data.isNotEmpty()) {
                        tv_monitor_station.text = data[0].title.toString()
                        info.station = data[0].title
                        info.address = data[0].address

                        addressDialog.setData(data[0].title, data)
                    } else {
                        tv_monitor_station.text = "请选择媒体站点"
                        info.station = ""
                        info.address = ""

                        addressDialog.setData("",  java.util.ArrayList())
                    }
                }
            }


        // Same region fallback as the station click: the record's region, else the app location's
        // region as text.
        val region_name = if(info.region_name != null)  info.region_name else MyApplication.locationInfo?.region_name.toString()
        CameraPoiSearchUtil.poiSearch(
            this@KZMonitorEditActivity,
            s1,
            region_name,
            poiSearchListener,
            info.lat,
            info.lng,
            10000,
            if (info.media_name.indexOf("-")!= -1) info.media_name.split("-")[0] else info.media_name
        )

    }

    private val MSG_LOAD_DATA = 1
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3
    /**
     * Created on the main thread, so its messages are handled there. The background parse reports
     * back through it, and isLoaded is only ever changed in this handler.
     */
    private val mHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_LOAD_DATA -> {
                        if (thread == null) { //如果已创建就不再重新创建子线程了
                            thread = Thread { initJsonData() }
                            thread!!.start()
                        }
                    }
                    MSG_LOAD_SUCCESS -> {
                        // Runs after initJsonData has filled all three option lists, so the picker
                        // never sees partly built data.
                        isLoaded = true
                    }
                    MSG_LOAD_FAILED -> {
                    }
                }
            }
        }

    /**
     * 解析数据
     */
    private fun initJsonData() {
        val cameraMediaModel: CameraMediaModel = GsonBuilder().create()
            .fromJson(
                JDDataManager.getInstance()
                    .getJson("media_type_camera.json", this),
                CameraMediaModel::class.java
            )

        options1Items = cameraMediaModel.media_camera

        for (areaIndex in cameraMediaModel.media_camera.indices) {
            val cityList: ArrayList<CameraMediaTypeItem> =
                ArrayList()
            val provinceList: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
            for (typeIndex in 0 until cameraMediaModel.media_camera[areaIndex].param.size) {
                // Level-2 items are the area's direct params. Each item's own params become its
                // level-3 list at the same index.
                cityList.add(cameraMediaModel.media_camera[areaIndex].param[typeIndex] as CameraMediaTypeItem)

                val regionList: ArrayList<CameraMediaTypeItem> = ArrayList()
                regionList.addAll(cameraMediaModel.media_camera[areaIndex].param[typeIndex].param)
                provinceList.add(
                    regionList
                )
            }
            options2Items.add(cityList)
            options3Items.add(provinceList)
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }



    /**
     * Filled only by onPackageList. btn_confirm matches the package text against it, and an empty
     * list leaves the record's packages unchanged.
     */
    var kzPackgeItem: MutableList<KZPackageItem> = mutableListOf()

    /**
     * Keeps the raw items for matching at submit time and builds picker items with p_id as an Int
     * and package_name as the title.
     */
    override fun onPackageList(data: MutableList<KZPackageItem>) {
        kzPackgeItem = data
        packPickerItems = mutableListOf()
        for (item in data){
            packPickerItems.add(PickerItem(item.p_id.toInt(), item.package_name))
        }
    }


    private lateinit var unitPickerView: OptionsPickerView<PickerItem>
    /**
     * pos ends as the index of the last item whose title equals package_name, or 0 if none
     * matches. It preselects that row when the picker is built.
     */
    fun showTask(packPickerItems: List<PickerItem>, package_name: String, it: View) {
        //定位当前已选套餐在列表中的位置
        var pos = 0
        packPickerItems.forEachIndexed { index, item: PickerItem ->
            if (package_name ==  item.title){
                pos = index
            }
        }

        // The picker is built and its list bound only on the first call. Later calls show the
        // picker as it was first built, and a pick writes the title into rlv_package for
        // btn_confirm to match.
        if (pvOptionsTask == null) {
            pvOptionsTask = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    rlv_package.text = packPickerItems[options1].title
                })
                .setTitleText("请选择任务")
                .setSelectOptions(pos)
                .setSubCalSize(13)
                .setContentTextSize(16).setTitleSize(16)
                .build<PickerItem>()
            pvOptionsTask!!.setPicker(packPickerItems)
            pvOptionsTask!!.show()
        }else{
            pvOptionsTask!!.show()
        }
    }


    /**
     * Set in onSuccess to video_path for types 2 and 3, else path. It is read only by the iv_image
     * preview.
     */
    private var currentPath: String = ""
    /**
     * Overwritten in initData from the type extra before the edit-dependent setup runs.
     */
    private var canEdit: Boolean = true
}
