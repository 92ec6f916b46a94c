/*
 * Shows one monitoring record and, when the "type" extra is 1, lets the user edit and resubmit it.
 * The presenter fetches the record, and onSuccess stores it in the lateinit `info` and fills the
 * views. In edit mode, the media, abnormal-type and station pickers write their choices straight
 * into `info`. Submit copies the remark, images and packages into `info` and sends it back through
 * the presenter. The media picker depends on a background JSON parse that the handler starts;
 * `isLoaded` stays false until that parse reports back, and the picker refuses to open before
 * then.
 */
package com.velrovo.smjc.ui.task.head.activity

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
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMonitorEditView
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.google.gson.GsonBuilder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class TaskRecordActivity : BaseActivity<KZMonitorEditView, KZMonitorEditPresenter>(), ToolBarManager, KZMonitorEditView, OnDialogClickListener<Any> {
    /**
     * Set by the Glide listener in onSuccess: true once the thumbnail loads and false if loading
     * fails; the thumbnail click previews only while it is true.
     */
    private var canPreview = false
    /**
     * Assigned only in onSuccess; the station click and submit check isInitialized before reading
     * it.
     */
    private lateinit var info: KZMonitorInfo
    /**
     * Becomes true on the main thread when the handler receives MSG_LOAD_SUCCESS after
     * initJsonData finishes; showPickerView returns early until then.
     */
    private var isLoaded = false
    /**
     * Built on the first showPickerView call and then reused, so the option lists it was given
     * must already be complete by that point.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    var pvOptionsError: OptionsPickerView<Any>? = null
    /**
     * The worker thread that runs initJsonData; once it is non-null, a repeated MSG_LOAD_DATA does
     * not start a second parse.
     */
    private var thread: Thread? = null
    var topCompanyHeight = 0
    /**
     * Read from the toolbar's measured height inside a post callback; it stays 0 until layout has
     * run and is used as the address dialog's vertical offset.
     */
    private var topConfigHeight = 0
    private var unitPickerView: OptionsPickerView<PickerItem>? = null
    /**
     * Chosen in onSuccess from info.type: path for type 1, video_path for types 2 and 3, and path
     * for any other type.
     */
    private var currentPath = ""
    var canEdit = true
    /**
     * The activity is both the context and the OnDialogClickListener, so stations picked in the
     * dialog come back through onDialogClick.
     */
    private val addressDialog by lazy {
        CameraStationAddressDialog(
            this, this
        )
    }
    /**
     * Options for the abnormal-type picker; a selection copies only the name at the chosen index
     * into info.abnormal, so the zero ids are not read here.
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

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * The second argument is true only when the "type" extra is 1, which is the same test that
     * sets canEdit.
     */
    private val imageAdapter: KZMonitorImageAdapter by lazy {
        KZMonitorImageAdapter(
            this,
            intent.getIntExtra(
                "type",
                0
            ) == 1
        )
    }
    /**
     * Lists the record's package names; the delete icon keeps its layout space as INVISIBLE when
     * editing is off.
     */
    private val packageAdapter: BaseAdapter<PackageName> by lazy {
        object : BaseAdapter<PackageName>() {
            override fun onBindItemHolder(
                holder: BaseViewHolder,
                item: PackageName,
                position: Int
            ) {
                holder.itemView.findViewById<TextView>(R.id.tv_package_name).text =
                    item.package_name
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility =
                    if (canEdit) View.VISIBLE else View.INVISIBLE
            }

            override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {
                // Removes the item at the position captured when this row was bound.
                holder.itemView.findViewById<ImageView>(R.id.iv_delete)
                    .setOnClickListener { removeDataSetChanged(position) }
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_package_item
            }
        }
    }

    override fun createPresenter(): KZMonitorEditPresenter {
        return KZMonitorEditPresenter()
    }

    /**
     * Adapters are created before the toolbar title and the unit picker.
     */
    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
    }


    /**
     * Builds the unit picker from the unit_array resource, one PickerItem with id 0 per string; on
     * selection the chosen title is written into the view passed to the callback, which is cast to
     * TextView.
     */
    private fun initPickerView() {
        val list = ArrayList<PickerItem>()
        val pickItems = resources.getStringArray(R.array.unit_array)
        for (i in pickItems.indices) {
            list.add(PickerItem(0, pickItems[i]))
        }
        unitPickerView = OptionsPickerBuilder(this) { options1, _, _, view ->
            (view as TextView).setText(list[options1].title)
        }.setTitleText("请选择单位").setSubCalSize(13).setContentTextSize(16).setTitleSize(16).build()
        unitPickerView!!.setPicker(list)
    }

    override fun initData() {
        // Requests the record using the "type" and "tg_id" extras, both defaulting to 0; the
        // result arrives in onSuccess, or the error in onFailed.
        mPresenter.getKZMonitorInfo(
            intent.getIntExtra("type", 0),
            intent.getIntExtra("tg_id", 0)
        )
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()

        // Only edit mode darkens the media and station text, adds the arrow icons, wires the
        // picker clicks and starts the media JSON parse.
        if (canEdit) {
            findViewById<TextView>(R.id.tv_monitor_media).setTextColor(ContextCompat.getColor(this, R.color.black33))
            findViewById<TextView>(R.id.tv_monitor_station).setTextColor(ContextCompat.getColor(this, R.color.black33))
            findViewById<TextView>(R.id.tv_monitor_media)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            findViewById<TextView>(R.id.tv_monitor_station)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            findViewById<TextView>(R.id.tv_monitor_abnormal)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            // The measured height exists only after layout, so it is read in a post callback
            // rather than directly.
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener { showPickerView() }
            findViewById<TextView>(R.id.tv_monitor_station).setOnClickListener {
                // Clicks before onSuccess do nothing, because the record and its coordinates are
                // not loaded yet.
                if (!::info.isInitialized) return@setOnClickListener
                addressDialog.showAtLocation1(
                    LocationInfo().apply {
                        // Region fallback: the record's region, then the app's stored location
                        // region, then the fixed city name "成都".
                        region_name = when {
                            info.region_name != null -> {
                                info.region_name
                            }
                            else -> {
                                MyApplication.locationInfo?.region_name ?: "成都"
                            }
                        }
                        latitude = info.lat
                        longitude = info.lng
                        // An empty aoiName is used when the record has no station.
                        aoiName = if (info.station != null) info.station.toString() else ""
                    }, 0, topConfigHeight, Gravity.TOP
                )
            }
            findViewById<TextView>(R.id.tv_monitor_abnormal).setOnClickListener { if (canEdit) showErrorPickerView() }
        }
        // The album row is always shown as grey, icon-less, non-clickable text filled from the
        // "album_name" extra.
        findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility =View.VISIBLE
        findViewById<TextView>(R.id.photoAlbumName).text = intent.getStringExtra("album_name").toString()
        findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.photoAlbumName).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.photoAlbumName).isClickable = false
    }

    private fun setDataEdit() {
        // The action bar and remark editing follow canEdit; the package label is hidden only when
        // type is 2.
        findViewById<LinearLayout>(R.id.layout_action).visibility = if (canEdit) View.VISIBLE else View.GONE
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark).isEnabled = canEdit
        findViewById<TextView>(R.id.tv_package_name).visibility =
            if (intent.getIntExtra("type", 0) == 2) View.GONE else View.VISIBLE
    }

    private fun initAdapter() {
        findViewById<TextView>(R.id.draftDataEditTaskName).text = intent.getStringExtra("task_name")
        // Images scroll horizontally; packages are listed vertically with 12dp spacing from
        // SpaceItemDecoration.
        findViewById<RecyclerView>(R.id.rlv_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rlv_list).adapter =
            imageAdapter
        findViewById<RecyclerView>(R.id.rlv_package).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rlv_package).addItemDecoration(
            SpaceItemDecoration(
                0,
                DensityUtil.dp2px(this, 12f),
                false
            )
        )
        findViewById<RecyclerView>(R.id.rlv_package).adapter = packageAdapter
        // In edit mode, clicking an item in either list removes it at the clicked position.
        if (canEdit) {
            imageAdapter.mItemClickListener = object : OnItemClickListener<ChildImage> {
                override fun onItemClick(view: View, item: ChildImage, position: Int) {
                    imageAdapter.removeDataSetChanged(position)
                }
            }
            packageAdapter.mItemClickListener = object : OnItemClickListener<PackageName> {
                override fun onItemClick(view: View, item: PackageName, position: Int) {
                    packageAdapter.removeDataSetChanged(position)
                }
            }
        }
    }

    /**
     * Holds the last model delivered to onSuccess.
     */
    var dataModel: KZMonitorInfoModel = KZMonitorInfoModel()
    override fun onSuccess(data: KZMonitorInfoModel) {
        dataModel = data
        // The warning icon and red stroke are shown only when the record has a non-empty abnormal
        // value.
        if (data.info.abnormal.isEmpty()) {
            findViewById<ImageView>(R.id.warning).visibility = View.GONE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }
        info = data.info
        // Example: a record with type 2 stores its video_path here, so previews use the video
        // file.
        currentPath = when (info.type) {
            1 -> info.path
            2 -> info.video_path
            3 -> info.video_path
            else -> info.path
        }
        val iv_image = findViewById<ImageView>(R.id.iv_image)
        // The thumbnail always loads info.path, even for video types; the listener returns false,
        // so Glide still applies the loaded or error drawable itself.
        ImageManager.loadImageEdit(
            mContext!!,
            info.path,
            iv_image,
            placeholder = R.drawable.ic_banner_default,
            error = R.drawable.ic_banner_default,
            listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    canPreview = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The play icon appears for every type except 1, i.e. whenever the record is
                    // not a plain image.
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
        // The abnormal row and its divider are hidden when the abnormal text is empty.
        findViewById<LinearLayout>(R.id.llayout_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        findViewById<View>(R.id.view_line_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark).text =
            Editable.Factory.getInstance().newEditable(info.remark)
        packageAdapter.setData(info.package_name)
        //设置地址弹窗所需数据
        addressDialog.needChange = true
        addressDialog.setData(info.station,info.region_name,info.lat,info.lng, info.media_name)

        // The map button opens TaskMapActivity with the local address, lat and lng as strings, and
        // the album name.
        findViewById<ImageView>(R.id.map).setOnClickListener { AnkoInternals.internalStartActivity(this, TaskMapActivity::class.java, arrayOf("monitor_station" to data.info.local_address,
            "lat" to data.info.lat.toString(),"lng" to data.info.lng.toString(), "album_name" to data.info.album_name)) }
    }

    /**
     * After a successful update it posts EVENT_PACKAGE_PACK to EventBus subscribers and closes the
     * screen.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * On delete success it hides the actions, posts EVENT_PACKAGE_DATA_DELETE and closes the
     * screen.
     */
    override fun onDeleteSuccess(msg: String) {
        findViewById<LinearLayout>(R.id.layout_action).visibility = View.GONE
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_DATA_DELETE))
        finish()
    }

    /**
     * ButterKnife binds this handler to the submit button, the back arrow and the thumbnail.
     */
    @OnClick(R.id.tv_submit, R.id.iv_nav_back, R.id.iv_image)
    fun onClick(view: View) {
        when (view.id) {
            // Type 3 previews info.video_path directly, which is the same value currentPath holds
            // for type 3.
            R.id.iv_image -> if (canPreview) when (info.type) {
                1 -> ImageManager.previewImage(this, currentPath)
                2 -> ImageManager.previewVideo(info.type, this, currentPath)
                3 -> ImageManager.previewVideo(info.type, this, info.video_path)
                else -> ImageManager.previewImage(this, currentPath)
            }
            R.id.iv_nav_back -> finish()
            R.id.tv_submit -> {
                // Submit requires a loaded record and a non-empty station; only then are the
                // remark, images and packages copied into info and the whole object sent.
                if (!::info.isInitialized) return
                if (info.station.isNullOrEmpty()) {
                    myToast("请选择媒体站点")
                    return
                }
                info.remark = findViewById<AppCompatEditText>(R.id.edt_monitor_remark).text.toString()
                info.images = imageAdapter.getDataList()
                info.package_name = packageAdapter.getDataList()
                mPresenter.updateKZMonitorInfo(info)
            }
        }
    }

    /**
     * Only "station" events carrying a PoiSearchItem are handled; the dialog's title and address
     * replace the record's station and address.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "station" && data is PoiSearchItem) {
            findViewById<TextView>(R.id.tv_monitor_station).text = data.title.toString()
            info.station = data.title
            info.address = data.address
        }
    }

    /**
     * These are three parallel levels: options2Items[i] holds the children of area i, and
     * options3Items[i][c] holds the children of child c; all of them are filled on the parse
     * thread.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items =
        ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items =
        java.util.ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()

    /**
     * Built once; the chosen index selects the name from `list`.
     */
    fun showErrorPickerView() {
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, _, _, _ ->
                    info.abnormal =
                        list.get(options1).name
                    findViewById<TextView>(R.id.tv_monitor_abnormal).text =
                        info.abnormal
                }
            )
                .setTitleText("请选择异常类型")
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20).build()
            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    fun showPickerView() {
        if (!isLoaded) return
        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, options2, options3, _ ->
                    val type1 = options1Items.get(options1)
                    val type2 = options2Items.get(options1).get(options2)
                    val type3 =
                        options3Items.get(options1).get(options2).get(options3)
                    info.media_name =
                        type1.name + "-" + type3.name
                    info.media_area =
                        type1.media_area
                    info.media_id = type3.media_id
                    findViewById<TextView>(R.id.tv_monitor_media).text =
                        type1.name + "-" + type3.name
                    // Changing the media re-runs the station search, so the station follows the
                    // new media type.
                    startStationReset()
                })
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20).build()
            pvOptions?.setPicker(
                options1Items,
                options2Items,
                options3Items
            )
        }

        pvOptions!!.show()
    }

    /**
     * Searches stations by the part of media_name before the first "-" (for "A-B" it searches
     * "A"), within the fallback region and radius 10000 of the record's coordinates; the first hit
     * becomes the station, while no hits clear the station and address so submit stays blocked
     * until one is chosen.
     */
    private fun startStationReset() {
        CameraPoiSearchUtil.poiSearch(this,
            when {
                info.media_name.contains("-") -> {
                    info.media_name.split("-")[0]
                }
                else -> {
                    info.media_name
                }
            },
            when{
                info.region_name!=null -> {
                    info.region_name
                }
                else ->{
                    MyApplication.locationInfo?.region_name ?: "成都"
                } }, object : PoiSearchListener {
                override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                    if (data.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_monitor_station).text = data[0].title.toString()
                        info.station = data[0].title
                        info.address = data[0].address
                        addressDialog.setData(data[0].title, data)
                    } else {
                        findViewById<TextView>(R.id.tv_monitor_station).text = "请选择媒体站点"
                        info.station = ""
                        info.address = ""
                        addressDialog.setData("", ArrayList())
                    }
                }
            }, info.lat, info.lng, 10000)
    }

    /**
     * Message codes for mHandler; the parse thread reports completion with MSG_LOAD_SUCCESS.
     */
    private val MSG_LOAD_DATA = 1
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3
    /**
     * Created while the activity is constructed on the main thread, so it processes messages
     * there; this is how the parse result reaches isLoaded safely from the worker thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // The null check means the parse runs at most once per activity instance.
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
                else -> {
                }
            }
        }
    }

    /**
     * 解析数据
     */
    private fun initJsonData() {

        // Runs on the worker thread: it reads media_type_camera.json through JDDataManager and
        // parses it with Gson into CameraMediaModel.
        val adNetworkModel: CameraMediaModel = GsonBuilder().create().fromJson(
            JDDataManager.getInstance().getJson("media_type_camera.json", this),
            CameraMediaModel::class.java
        )

        options1Items = adNetworkModel.media_camera

        // For each area it copies the children into one list and each child's own children into a
        // nested list, matching the index layout that showPickerView reads.
        for (i in 0 until adNetworkModel.media_camera.size) {
            val cityList =
                ArrayList<CameraMediaTypeItem>()
            val province_AreaList =
                java.util.ArrayList<ArrayList<CameraMediaTypeItem>>()
            for (c in 0 until adNetworkModel.media_camera[i].param.size) {
                cityList.add(adNetworkModel.media_camera[i].param[c])
                val city = ArrayList<CameraMediaTypeItem>()
                city.addAll(adNetworkModel.media_camera[i].param[c].param)
                province_AreaList.add(city)
            }
            options2Items.add(cityList)
            options3Items.add(province_AreaList)
        }
        // Signals the main thread that the option lists are complete, which enables the media
        // picker.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_record_edit
    }

}
