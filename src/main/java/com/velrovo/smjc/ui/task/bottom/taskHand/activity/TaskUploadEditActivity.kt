/*
 * Shows and edits the details of one monitoring record. The presenter loads the record and
 * onSuccess fills the views. On an editable record the user can change the media type, station,
 * abnormal type, remark, images and package names, then save through updateKZMonitorInfo or delete
 * through deleteKZPackageData. The "type" extra decides whether the record can be edited, and the
 * "status" extra picks the header labels and which name the task-name row shows. The media-type
 * options come from a bundled JSON file parsed on a background thread that mHandler starts, and
 * the media picker stays closed until that thread reports success. A successful update or delete
 * posts an EventBus event and closes the screen.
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

import kotlinx.android.synthetic.main.activity_taskupload_edit.*

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the presenter's view and as the listener for both dialogs, so results picked in the
 * station dialog arrive in onDialogClick.
 */
class TaskUploadEditActivity :
    BaseActivity<KZMonitorEditView, KZMonitorEditPresenter>(), ToolBarManager, KZMonitorEditView,
    OnDialogClickListener<Any> {
    /**
     * Becomes true only after Glide has loaded the cover image; tapping iv_image does nothing
     * until then.
     */
    private var canPreview = false
    /**
     * Assigned only in onSuccess. The pickers and the station dialog write their choices into it,
     * and tv_save sends the whole object back.
     */
    private lateinit var info: KZMonitorInfo
    /**
     * Set only when mHandler receives MSG_LOAD_SUCCESS, which happens after initJsonData has
     * filled all three option lists.
     */
    private var isLoaded = false
    /**
     * Created at most once, when the first MSG_LOAD_DATA arrives; later messages find it non-null
     * and start nothing.
     */
    private var thread: Thread? = null
    lateinit var kzMonitorInfoModel: KZMonitorInfoModel
    /**
     * Both pickers are built on first show and reused afterwards, so their option lists are fixed
     * from that point.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    var pvOptionsError: OptionsPickerView<Any>? = null
    /**
     * The select listener writes the chosen unit title into the TextView the picker was shown for.
     */
    private lateinit var unitPickerView: OptionsPickerView<PickerItem>
    private var currentPath = ""
    /**
     * Both heights are read after layout through toolBar.post; topConfigHeight is the vertical
     * offset for the address dialog.
     */
    var topCompanyHeight: Int = 0
    private var topConfigHeight = 0
    private var canEdit: Boolean = true
    private val deleteDialog by lazy { CommonTipsDialog<Any>(mContext!!, this) }
    /**
     * Lazy, and fed station data from three places: onSuccess, stationkeep and startStationReset.
     */
    private val addressDialog by lazy { CameraStationAddressDialog(this, this) }
    /**
     * Posts the list event before finishing so that another screen can react to the deletion.
     */
    override fun onDeleteSuccess(msg: String) {

        EventBus.getDefault()
            .post(
                BaseEvent(
                    BaseEvent.ADVERTISE_MONITOR_LIST
                )
            )
        finish()

    }

    /**
     * Labels for the single-column abnormal picker. The selected row index is used directly as an
     * index into this list, so the order here is the order shown.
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
    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): KZMonitorEditPresenter {
        return KZMonitorEditPresenter()
    }

    /**
     * Builds adapters, toolbar and pickers; record data is requested later, in initData.
     */
    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
    }

    @SuppressLint("ResourceAsColor")
    private fun initPickerView() {
        // Each status code has its own header label. Codes 2002, 2003, 3006 and 3008 grey out the
        // task-name row and remove its drawables, while 3005 only changes the label. Code 3008
        // also shows the album row, which cannot be clicked. Any other status keeps the layout
        // defaults.
        if (intent.getIntExtra("status", 0) == 2002) {
            company_name.setText("提交企业")
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("status", 0) == 2003) {
            company_name.setText("监播员")
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("status", 0) == 3005) {
            company_name.setText("举报类型")
        } else if (intent.getIntExtra("status", 0) == 3006) {
            company_name.setText("任务名称")
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
        } else if (intent.getIntExtra("status", 0) == 3008) {
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
            layoutPhotoAlbum.visibility = View.VISIBLE
            photoAlbumName.text = intent.getStringExtra("album_name").toString()
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)
            photoAlbumName.setClickable(false)
        }
        // Every unit from R.array.unit_array gets id 0; only its title is used when a unit is
        // picked.
        val options1Items = ArrayList<PickerItem>()
        val options = resources.getStringArray(R.array.unit_array)
        for (item in options) {
            options1Items.add(PickerItem(0, item))
        }
        // options1 is the selected row, which indexes options1Items, the list the picker was
        // given.
        val listener = OnOptionsSelectListener { options1, _, _, v ->
            (v as TextView).text = options1Items[options1].title
        }

        val pvOptions = OptionsPickerBuilder(this, listener)
            .setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build<PickerItem>()
        unitPickerView = pvOptions
        unitPickerView.setPicker(options1Items)
    }

    override fun initData() {
        // The request goes out first and its reply lands in onSuccess. Only type 1 allows editing;
        // for example, type 2 makes the screen read-only and also hides tv_package_name.
        mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0),intent.getIntExtra("tg_id",0))
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()

        if (canEdit) {
            tv_monitor_media.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_station.setTextColor(ContextCompat.getColor(this, R.color.black33))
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
            // Measured heights are zero until layout has run, so they are read in a posted
            // runnable.
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }
            // Starts the background parse of the media-type JSON that showPickerView needs.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            tv_monitor_media.setOnClickListener {

                showPickerView()
            }
            // Reads info, which is lateinit and only assigned in onSuccess, so a click before the
            // detail response has been received is ignored.
            tv_monitor_station.setOnClickListener {
                if (!::info.isInitialized) return@setOnClickListener
                // The region falls back step by step: the record's region, then the app's last
                // known location region, then a fixed city name.
                val item = LocationInfo().apply {
                    region_name = if (info.region_name != null) info.region_name else
                        MyApplication.getLocationInfo()?.region_name ?: "成都"
                    latitude = info.lat
                    longitude = info.lng
                    aoiName = if (info.station != null) info.station.toString() else ""
                }
                // Drops the dialog from the top of the screen, offset by the toolbar height so the
                // toolbar stays visible.
                addressDialog.showAtLocation1(
                    item, 0, topConfigHeight, Gravity.TOP
                );

            }
            tv_monitor_abnormal.setOnClickListener {
                if (canEdit)
                    showErrorPickerView() }

        }

    }

    private fun setDataEdit() {
        // Hides the save/delete bar and locks the remark field when the record is not editable.
        // The package header is hidden only for type 2.
        layout_action.visibility = if (canEdit) View.VISIBLE else View.GONE
        edt_monitor_remark.isEnabled = canEdit
        tv_package_name.visibility = if (intent.getIntExtra("type", 0) != 2) View.VISIBLE else View.GONE

    }

    private fun initAdapter() {
        // Horizontal strip of evidence images with a 3-column spacing decoration of 12dp.
        var manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rlv_list.layoutManager = manager
        rlv_list.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                DensityUtil.dp2px(12f).toInt(), 4, false
            )
        )
        rlv_list.adapter = imageAdapter
        var manager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rlv_package.layoutManager = manager2
        rlv_package.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(this, 12f), false))
        rlv_package.adapter = packageAdapter

        // When editing, tapping an image or a package row removes it from its adapter at once; the
        // removal reaches the server only when tv_save sends info.
        if (canEdit) {
            imageAdapter.setOnItemClickListener(object : OnItemClickListener<ChildImage> {
                override fun onItemClick(view: View, item: ChildImage?, position: Int) {
                    imageAdapter.removeDataSetChanged(position)
                }

            })
            packageAdapter.setOnItemClickListener(object : OnItemClickListener<PackageName> {
                override fun onItemClick(view: View, item: PackageName?, position: Int) {
                    packageAdapter.removeDataSetChanged(position)
                }

            })
        }
    }

    override fun onSuccess(data: KZMonitorInfoModel) {
        // An empty abnormal text hides both the warning marker and the red frame; any text shows
        // both.
        if (data.info.abnormal.length==0){
            warning.visibility = View.GONE
            stroke_red_img.visibility = View.GONE
        }else{
            warning.visibility = View.VISIBLE
            stroke_red_img.visibility = View.VISIBLE
        }
        // Status 2003 shows the record's user name and 3005 its task name; every other status
        // shows the "title" extra.
        if (intent.getIntExtra("status", 0) == 2003) {
            draftDataEditTaskName.text = data.info.user_name
        } else if (intent.getIntExtra("status", 0) == 3005) {
            draftDataEditTaskName.text = data.info.task_name
        } else if (intent.getIntExtra("status", 0) == 3006) {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        } else {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        }
        kzMonitorInfoModel = data
        val info = kzMonitorInfoModel.info
        this.info = info
        // Type 1 previews the image path, types 2 and 3 preview the video path, and any other type
        // falls back to the image path. The cover itself is always loaded from info.path.
        currentPath = when (info.type) {
            1 -> info.path
            2 -> info.video_path
            3 -> info.video_path
            else -> info.path
        }
        ImageManager.loadImage(this,
            info.path,
            iv_image,
            null,
            0f,
            0f,
            R.drawable.ic_banner_default,
            R.drawable.ic_banner_default,
            object : RequestListener<Drawable> {
                // A failed load keeps preview off. Returning false lets Glide go on to show the
                // error drawable.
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
                    // The play icon stays hidden for type 1 only; every other type gets it, since
                    // it previews as a video.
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
        llayout_abnormal.visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        view_line_abnormal.visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        edt_monitor_remark.text = Editable.Factory.getInstance().newEditable(info.remark)
        packageAdapter.setData(info.package_name)

        // Seeds the dialog with the record's saved station and coordinates before the POI search
        // below refines its list.
        addressDialog.needChange = true
        addressDialog.setData(info.station, info.region_name, info.lat, info.lng, info.media_name)
        // Turns the record's media_area code into a name using poi_code.json. The loop stops at
        // the first matching entry; if none matches, name stays empty and the search runs with an
        // empty area name.
        var list = GsonBuilder().create().fromJson(
            JDDataManager.getInstance().getJson("poi_code.json", mContext),
            CameraMediaModel::class.java
        )
        var name: String = ""
        for ( i in 0 .. list.media_camera.size - 1 ) {
            if (list.media_camera.get(i).media_area == kzMonitorInfoModel.info.media_area) {
                name = list.media_camera.get(i).name
                break
            }
        }
        stationkeep(name, kzMonitorInfoModel.info.region_name, kzMonitorInfoModel.info.lat, kzMonitorInfoModel.info.lng,kzMonitorInfoModel.info.station,kzMonitorInfoModel.info.address)
    }

    /**
     * Searches POIs for the media area near the capture coordinates, with radius 10000. On results
     * it writes the record's own station and address back, so the search never replaces the saved
     * station. Only a non-empty result list replaces the dialog's choices, with the first result's
     * title as the default.
     */
    private fun stationkeep(
        media_area_name: String,
        capture_region_name: String,
        capture_lat: Double,
        capture_lng: Double,
        monitor_station: String,
        monitor_address: String
    ) {
        CameraPoiSearchUtil.poiSearch(this,
            media_area_name,
            capture_region_name,
            object : PoiSearchListener {
                override fun poiSearchSuccess(list: List<PoiSearchItem>) {
                    tv_monitor_station.text = monitor_station
                    kzMonitorInfoModel.info.station = monitor_station
                    kzMonitorInfoModel.info.address = monitor_address
                    if (list.isNotEmpty()) {
                        addressDialog.setData(list[0].title, list)
                    }
                }

            },
            capture_lat,
            capture_lng,
            10000)

    }

    /**
     * Posts the package event before finishing so that another screen can refresh after the save.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault()
            .post(
                BaseEvent(
                    BaseEvent.EVENT_PACKAGE_PACK
                )
            )
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Lazy so the intent can be read when the adapter is first used; only type 1 lets images be
     * deleted.
     */
    private val imageAdapter by lazy {
        var canDelete = intent.getIntExtra("type", 0) == 1
        KZMonitorImageAdapter(this, canDelete)
    }
    /**
     * Each bind hides the delete icon. Rows are removed through the item click listener set in
     * initAdapter when editing.
     */
    private val packageAdapter by lazy {
        object : BaseAdapter<PackageName>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_package_name).text =
                    item.package_name
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }

            override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    removeDataSetChanged(position)
                }
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_package_item
            }
        }
    }

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    /**
     * Three-level option data. options2Items[i] holds the middle items of top item i, and
     * options3Items[i][j] holds the leaf items of middle item j, so picker indices map straight
     * onto these lists.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * isLoaded is set on that thread even though the parsing happens on the worker.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA ->         //子线程中解析媒体类型数据
                    if (thread == null) { //如果已创建就不再重新创建子线程了
                        thread = Thread { initJsonData() }
                        thread!!.start()
                    }
                MSG_LOAD_SUCCESS -> isLoaded = true
                MSG_LOAD_FAILED -> {

                }
            }
        }
    }

    //解析数据
    private fun initJsonData() { //解析设备类型json数据
        val model = GsonBuilder().create().fromJson(
            JDDataManager.getInstance().getJson("media_type_camera.json", this),
            CameraMediaModel::class.java
        )
        // The top level is assigned before the loops fill the nested lists, and MSG_LOAD_SUCCESS
        // is sent only after both are filled.
        this.options1Items = model.media_camera
        for (i in model.media_camera.indices) {          //遍历1级大类
            val cityList = ArrayList<CameraMediaTypeItem>()                     //2级中类
            val provinceAreaList = ArrayList<ArrayList<CameraMediaTypeItem>>() //3级小类

            // Each middle item is added as it is, and its own param list is copied into the leaf
            // level at the same index.
            for (c in model.media_camera[i].param.indices) {          //遍历2级中类
                val cityName = model.media_camera[i].param[c]
                cityList.add(cityName)
                val city_proArea = ArrayList<CameraMediaTypeItem>()                //3级小类
                city_proArea.addAll(model.media_camera[i].param[c].param)
                provinceAreaList.add(city_proArea)
            }
            this.options2Items.add(cityList)
            this.options3Items.add(provinceAreaList)
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_taskupload_edit
    }

    /**
     * Image taps open a preview only after the cover has loaded. Types 2 and 3 use the video
     * preview of currentPath; every other type uses the image preview.
     */
    @OnClick(R.id.iv_image, R.id.tv_delete, R.id.tv_save)
    fun onClick(v: View) {
        when (v.id) {

            R.id.iv_image -> {
                if (canPreview) {
                    if (info.type == 2 || info.type == 3) {

                        ImageManager.previewVideo(info.type, this, currentPath);
                    } else
                        ImageManager.previewImage(this, currentPath);

                }

            }
            R.id.tv_delete -> {
                // Under status 2003 a record is deleted by tg_id, and only if the smzh_share extra
                // is null or empty; otherwise a toast is shown and no request is sent. Every other
                // status deletes by pg_id. A missing id defaults to 0 and is sent as "0".
                if (intent.getIntExtra("status", 0) == 2003){
                    val smzh_share = intent.getStringExtra("smzh_share")
                    if (smzh_share.isNullOrEmpty()){
                        Log.e("tg_id显示" + intent.getIntExtra("tg_id", 0))
                        mPresenter.deleteKZPackageData(
                            intent.getIntExtra("tg_id", 0).toString(),
                            intent.getStringExtra("activity_type").toString()
                        )
                    }else{
                        myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                    }

                }else{
                    Log.e("id显示" + intent.getIntExtra("pg_id", 0))
                    mPresenter.deleteKZPackageData(
                        intent.getIntExtra("pg_id", 0).toString(),
                        (intent.getStringExtra("activity_type") as String?).toString()
                    )

                }
            }
            R.id.tv_save -> {
                // Saving needs a loaded record and a non-empty station. Remark, images and package
                // names are then copied from the views into info, and the whole object is sent.
                if (!::info.isInitialized) return
                if (info.station.isNullOrEmpty()) {
                    myToast("请选择媒体站点")
                    return
                }
                info.remark = edt_monitor_remark.text.toString()
                info.images = imageAdapter.dataList
                info.package_name = packageAdapter.dataList
                mPresenter.updateKZMonitorInfo(info)
            }

        }
    }

    /**
     * Handles only station picks that carry a PoiSearchItem; any other type or data from the
     * dialogs is ignored.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "station" && data is PoiSearchItem) {
            val item = data
            tv_monitor_station.text = item.title.toString()
            info.station = item.title
            info.address = item.address
        }

    }

    /**
     * 选择异常类型，单项选择
     */
    fun showErrorPickerView() { // 弹出选择器
        // Built once with a single column from list; after that, show reuses the same picker.
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2,  options3, v -> //返回的分别是三个级别的选中位置

                    val opt1tx = list.get(options1)                 //异常类型
                    // For example, choosing row 1 stores the name of list[1] as info.abnormal and
                    // shows it at once. The text is saved only on tv_save.
                    info.abnormal = opt1tx.name
                    tv_monitor_abnormal.text = info.abnormal

                })
                .setTitleText("请选择异常类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>() as OptionsPickerView<Any>?
            pvOptionsError?.setPicker(list as List<Nothing>?)
        }

        pvOptionsError!!.show()
    }

    fun showPickerView() { // 弹出选择器//
        // Ignores taps until the background parse has filled the option lists.
        if (!isLoaded) return

        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(
                this@TaskUploadEditActivity,
                OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置

                    val opt1tx = options1Items[options1]                 //大类
                    val opt2tx = options2Items[options1][option2]        //中类
                    val opt3tx = options3Items[options1][option2][options3]        //小类
                    info.media_name = opt1tx.name + "-" + opt3tx.name
                    info.media_area = opt1tx.media_area
                    info.media_id = opt3tx.media_id
                    tv_monitor_media.text = opt1tx.name + "-" + opt3tx.name

                    // The station depends on the media area, so a new media type triggers a new
                    // station search.
                    startStationReset()
                })
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>() as OptionsPickerView<Any>?

            pvOptions?.setPicker(options1Items, options2Items, options3Items)
        }

        pvOptions!!.show()
    }

    /**
     * The area name is the text before the first dash in media_name, so "A-B" searches for "A".
     * The first result becomes the station. With no results, the station and address are cleared
     * and tv_save refuses to save until a station is picked from the dialog.
     */
    private fun startStationReset() {
        var media_area_name = if (info.media_name.contains("-"))
            info.media_name.split("-")[0] else info.media_name
        val region_name = if (info.region_name != null)
            info.region_name else MyApplication.getLocationInfo()?.region_name ?: "成都"
        CameraPoiSearchUtil.poiSearch(this, media_area_name,
            region_name,
            object : PoiSearchListener {
                override fun poiSearchSuccess(list: List<PoiSearchItem>) {
                    val hasData = list.isNotEmpty()
                    if (hasData) {
                        tv_monitor_station.text = list[0].title.toString()
                        info.station = list[0].title
                        info.address = list[0].address
                        addressDialog.setData(list[0].title, list)
                    } else {
                        tv_monitor_station.text = "请选择媒体站点"
                        info.station = ""
                        info.address = ""
                        addressDialog.setData("", arrayListOf())
                    }
                }

            },
            info.lat,
            info.lng,
            10000)
    }

}
