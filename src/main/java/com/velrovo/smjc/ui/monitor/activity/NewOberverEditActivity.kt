/*
 * Shows one monitor record fetched by the presenter and, when the type extra is 1, lets the user
 * change its media type, station and abnormal type. initData picks the presenter call from the
 * intent extras. onSuccess stores the result in info and fills the views, and the pickers and
 * dialogs later write their choices back into that same info object. The three-level media picker
 * needs camera media JSON that is parsed on a worker thread started through mHandler, and it will
 * not open until that thread sets isLoaded. Deletion goes through a confirm dialog whose
 * onDialogClick callback chooses which id to send, and success posts an EventBus event before
 * closing.
 */
package com.velrovo.smjc.ui.monitor.activity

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import chihane.jdaddressselector.JDDataManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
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
import com.velrovo.smjc.presenter.issue.OberverEditPresenter
import com.velrovo.smjc.ui.monitor.adapter.NewOberverEditAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.OberverEditView
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class NewOberverEditActivity : BaseActivity<OberverEditView, OberverEditPresenter>(), ToolBarManager,
    OberverEditView, OnDialogClickListener<Any> {
    /**
     * Set only by the Glide listener in onSuccess: true once the cover image loads, false if it
     * fails; onClick ignores taps on ivImg until it is true.
     */
    private var canPreview = false
    /**
     * The record being shown and edited; it is lateinit and assigned in onSuccess, which is why
     * the station click checks isInitialized before using it.
     */
    private lateinit var info: KZMonitorInfo
    /**
     * Flipped to true on the main thread when initJsonData finishes; showPickerView returns early
     * until then, because the option lists are still empty.
     */
    private var isLoaded = false
    private lateinit var kzMonitorInfoModel: KZMonitorInfoModel
    /**
     * Media-type picker, built on first use in showPickerView and reused afterwards.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Abnormal-type picker, built lazily by showErrorPickerView over list.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null

    /**
     * Worker thread that runs initJsonData; once set it is never cleared, so MSG_LOAD_DATA starts
     * the parse at most once.
     */
    private var thread: Thread? = null

    /**
     * Both are filled with the toolbar's measured height after layout; topConfigHeight is the y
     * offset passed to the station dialog's showAtLocation1.
     */
    var topCompanyHeight = 0
    private var topConfigHeight = 0

    private lateinit var unitPickerView: OptionsPickerView<PickerItem>

    //播放、预览地址
    private var currentPath = ""
    /**
     * True only when the type extra is 1; initData sets it, and it gates the arrows, the click
     * listeners and the remark field.
     */
    private var canEdit = true
    /**
     * Lazy, so mContext is read only when the delete confirmation is first needed; this activity
     * receives its button callbacks through onDialogClick.
     */
    private val deleteDialog by lazy { CommonTipsDialog<Any>(mContext!!, this) }
    /**
     * Station chooser with this activity as its listener; onDialogClick handles its "station"
     * callbacks, which carry a PoiSearchItem.
     */
    private val addressDialog by lazy {
        CameraStationAddressDialog(
            this,
            this
        )
    }
    /**
     * Fixed abnormal-type choices for the error picker; only each item's name is used, and it is
     * written into info.abnormal when picked.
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

    override fun getLayoutId(): Int = R.layout.activity_observer_edit


    /**
     * Photo strip adapter; the second argument is whether the type extra equals 1, the same test
     * that sets canEdit.
     */
    private val imageAdapter by lazy {
        NewOberverEditAdapter(
            this,
            intent.getIntExtra("type", 0) == 1
        )
    }
    private val packageAdapter by lazy { PackageAdapter() }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): OberverEditPresenter {
        return OberverEditPresenter()
    }


    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
    }

    /**
     * Builds the unit picker from the unit_array resource; the chosen title is written straight
     * into the view passed to the callback, which must be a TextView or the cast throws.
     */
    private fun initPickerView() {
        val pvOptions: OptionsPickerView<PickerItem>
        val pickerItems: MutableList<PickerItem> = ArrayList()
        val unitArray = resources.getStringArray(R.array.unit_array)
        for (unit in unitArray) {
            pickerItems.add(PickerItem(0, unit))
        }
        pvOptions = OptionsPickerBuilder(
            this
        ) { options1, _, _, v ->
            (v as TextView).text =
                pickerItems[options1].title
        }
            .setTitleText("请选择单位").setSubCalSize(13).setContentTextSize(16).setTitleSize(16)
            .build()
        unitPickerView = pvOptions
        unitPickerView.setPicker(pickerItems)
    }

    /**
     * Loads the record and sets up editing. Type 3 goes to getStoreInfo with tg_id, and any other
     * type goes to getKZMonitorInfo with both type and tg_id; the result arrives in onSuccess.
     */
    override fun initData() {
        findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
        Log.e("id" + intent.getIntExtra("tg_id", 0))
        if (intent.getIntExtra("type", 0) == 3) {
            mPresenter.getStoreInfo(intent.getIntExtra("tg_id", 0))
        } else {
            mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0), intent.getIntExtra("tg_id", 0))
        }
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()

        // All three fields start grey with no drawables; only an editable record gets the trailing
        // arrow back below.
        findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_monitor_media).setCompoundDrawables(null, null, null, null)

        findViewById<TextView>(R.id.tv_monitor_station).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_monitor_station).setCompoundDrawables(null, null, null, null)

        findViewById<TextView>(R.id.tv_monitor_abnormal).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_monitor_abnormal).setCompoundDrawables(null, null, null, null)
        if (canEdit) {
            findViewById<TextView>(R.id.tv_monitor_media)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    R.drawable.picture_icon_more,
                    0
                )

            findViewById<TextView>(R.id.tv_monitor_station)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    R.drawable.picture_icon_more,
                    0
                )

            findViewById<TextView>(R.id.tv_monitor_abnormal)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.picture_icon_more,
                    0
                )

            // Posted so the height is read after the toolbar has been measured; reading it
            // immediately would give 0.
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }


            // Starts the background parse of the media JSON that showPickerView depends on.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener { showPickerView() }
            findViewById<TextView>(R.id.tv_monitor_station).setOnClickListener {
                // info is only set once onSuccess runs, so taps before the data loads do nothing.
                if (!::info.isInitialized) {
                    return@setOnClickListener
                }
                addressDialog.showAtLocation1(LocationInfo().apply {
                    // The region falls back from the record, to the app's last known location, to
                    // the fixed city name.
                    region_name = if (info.region_name != null) {
                        info.region_name
                    } else {
                        MyApplication.locationInfo?.region_name ?: "成都"
                    }
                    latitude = info.lat
                    longitude = info.lng
                    aoiName = if (info.station != null) {
                        info.station.toString()
                    } else ""
                }, Gravity.NO_GRAVITY, topConfigHeight, Gravity.TOP)
            }

        }
    }


    /**
     * Hides the action layout in every mode, enables the remark only when editable, and hides the
     * package label for type 2.
     */
    private fun setDataEdit() {
        findViewById<LinearLayout>(R.id.layout_action).visibility = View.GONE
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark).isEnabled = canEdit
        findViewById<TextView>(R.id.tv_package_name).visibility =
            if (intent.getIntExtra("type", 0) != 2) View.VISIBLE else View.GONE
    }

    /**
     * A horizontal photo strip plus a vertical package list, decorated with a 12dp
     * SpaceItemDecoration.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_list).run {
            layoutManager =
                LinearLayoutManager(this@NewOberverEditActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageAdapter
        }
        findViewById<RecyclerView>(R.id.rlv_package).run {
            layoutManager =
                LinearLayoutManager(this@NewOberverEditActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                SpaceItemDecoration(
                    0,
                    DensityUtil.dp2px(this@NewOberverEditActivity, 12f),
                    false
                )
            )
            adapter = packageAdapter
        }
        // Tapping an image previews imglist starting at the tapped position, so imglist must keep
        // the same order as the adapter's images; onSuccess fills both from data.info.images.
        if (canEdit) {

            imageAdapter.setOnItemClickListener(object : OnItemClickListener<ChildImage> {
                override fun onItemClick(view: View, item: ChildImage?, position: Int) {
                    when (view.id) {
                        R.id.ivImg -> {
                            ImageManager.previewImages(
                                this@NewOberverEditActivity,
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
     * Fills the screen from the fetched record and keeps it in info for later edits.
     */
    override fun onSuccess(data: KZMonitorInfoModel) {
        dataModel = data
        // Appends one preview entry per image, in the same order the adapter receives them.
        for (childImage in data.info.images) {
            val monitorDetailModel = MonitorDetailModel()
            monitorDetailModel.detail_file_path = childImage.path
            monitorDetailModel.detail_file_type = childImage.type
            monitorDetailModel.mf_id = childImage.id.toLong()
            monitorDetailModel.detail_file_name = childImage.remark
            imglist.add(monitorDetailModel)
        }

        findViewById<TextView>(R.id.company_name).text = "提交企业"
        //相册名称
        findViewById<TextView>(R.id.photoAlbumName).text =
            if (data.info.album_name.isEmpty()) "暂无相册" else data.info.album_name

        findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.photoAlbumName).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.draftDataEditTaskName).text =
            "${intent.getStringExtra("company_name")}"
        findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
        // The warning icon and red marker show only when the record has abnormal text.
        if (TextUtils.isEmpty(data.info.abnormal)) {
            findViewById<android.widget.ImageView>(R.id.warning).visibility = View.GONE
            findViewById<android.widget.TextView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            findViewById<android.widget.ImageView>(R.id.warning).visibility = View.VISIBLE
            findViewById<android.widget.TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }


        // Coordinates are sent as string extras built from templates, not as numbers.
        findViewById<ImageView>(R.id.map).setOnClickListener {
            startActivity<TaskMapActivity>(
                "monitor_station" to data.info.local_address,
                "lat" to "${data.info.lat}",
                "lng" to "${data.info.lng}",
                "album_name" to data.info.album_name
            )
        }

        findViewById<TextView>(R.id.id_num).visibility = View.VISIBLE
        findViewById<TextView>(R.id.id_num).text = "${data.info.id}"
        kzMonitorInfoModel = data
        info = data.info
        // Type 2 or 3 previews video_path; type 1 and any other type use path. The cover below
        // always loads path.
        currentPath = when (info.type) {
            1 ->
                info.path
            3 -> {
                info.video_path
            }
            2 -> {
                info.video_path
            }
            else ->
                info.path
        }
        // canPreview tracks whether the cover loaded; returning false lets Glide still apply the
        // placeholder, the error image or the loaded drawable itself.
        Glide.with(this).load(info.path).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean,
            ): Boolean {
                //加载失败，不可预览
                canPreview = false
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                // The play badge is hidden for type 1 and shown for every other type.
                findViewById<ImageView>(R.id.iv_play).visibility = if (info.type == 1) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                canPreview = true
                return false
            }

        })
            .placeholder(R.drawable.ic_banner_default)//占位图
            .error(R.drawable.ic_banner_default)//加载失败图片
            .into(findViewById<ImageView>(R.id.iv_image))
        imageAdapter.setData(data.info.images)
        findViewById<TextView>(R.id.tv_monitor_time).text = info.monitor_date
        findViewById<TextView>(R.id.tv_monitor_address).text = info.local_address
        findViewById<TextView>(R.id.tv_monitor_media).text = info.media_name
        findViewById<TextView>(R.id.tv_monitor_station).text = info.address
        findViewById<TextView>(R.id.tv_monitor_abnormal).text = info.abnormal
        findViewById<LinearLayout>(R.id.llayout_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        findViewById<View>(R.id.view_line_abnormal).visibility =
            if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        findViewById<AppCompatEditText>(R.id.edt_monitor_remark)
            .setText(Editable.Factory.getInstance().newEditable(info.remark))
        packageAdapter.setData(info.package_name)
        // Seeds the station dialog with this record's station, region, coordinates and media name,
        // setting needChange to true first.
        addressDialog.apply {
            needChange = true
            setData(
                info.station,
                info.region_name,
                info.lat,
                info.lng,
                info.media_name
            )
        }
        val valueParse =
            GsonBuilder().create().fromJson(
                JDDataManager.getInstance().getJson("poi_code.json", mContext),
                CameraMediaModel::class.java
            )

    }


    /**
     * Posts EVENT_PACKAGE_PACK on the default EventBus after the toast, then closes.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault()
            .post(com.velrovo.smjc.event.BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Bound through Butter Knife; ivImg opens the preview chosen by type, and tv_measure opens the
     * delete confirmation.
     */
    @OnClick(
        R.id.ivImg,
        R.id.tv_measure
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.ivImg -> {
                // canPreview only turns true after onSuccess has assigned info, so info is set
                // whenever this branch runs.
                if (canPreview) {
                    when (info.type) {
                        1 ->
                            ImageManager.previewImage(this, currentPath)
                        3 -> {
                            ImageManager.previewVideo(info.type, this, currentPath)
                        }
                        2 -> {
                            ImageManager.previewVideo(info.type, this, currentPath)
                        }
                        else ->
                            ImageManager.previewImage(this, currentPath)
                    }
                }
            }
            R.id.tv_measure -> {
                // onDialogClick treats the dialog's "confirm" callback as the go-ahead to delete.
                deleteDialog.setData(
                    "确认删除此数据？",
                    "（删除后，数据不可恢复，请谨慎操作！！！）",
                    "",
                    -1
                )
                deleteDialog.show()
            }
        }

    }

    /**
     * Handles callbacks from both dialogs: "station" copies the chosen POI's title and address
     * into info, and "confirm" sends the delete request.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "station") {
            if (data is PoiSearchItem) {
                findViewById<TextView>(R.id.tv_monitor_station).text = "${data.title}"
                info.station = data.title
                info.address = data.address
            }
        } else if (type == "confirm") {
            // With status 2003 the delete uses tg_id and is refused while smzh_share is non-empty;
            // any other status deletes by pg_id. activity_type is sent through a string template,
            // so a missing extra becomes the text "null".
            if (intent.getIntExtra("status", 0) == 2003) {
                val smzh_share = intent.getStringExtra("smzh_share")
                if (smzh_share == null || smzh_share.isEmpty()) {
                    Log.e("tg_id显示" + intent.getIntExtra("tg_id", 0))
                    mPresenter.deleteKZPackageData(
                        "${intent.getIntExtra("tg_id", 0)}",
                        "${intent.getStringExtra("activity_type")}"
                    )
                } else {
                    myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                }

            } else {
                Log.e("id显示" + intent.getIntExtra("pg_id", 0))
                mPresenter.deleteKZPackageData(
                    "${intent.getIntExtra("pg_id", 0)}",
                    "${intent.getStringExtra("activity_type")}"
                )
            }
        }
    }

    /**
     * Posts ADVERTISE_MONITOR_LIST and closes, without a toast.
     */
    override fun onDeleteSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.ADVERTISE_MONITOR_LIST))
        finish()
    }

    /**
     * Builds the abnormal-type picker once and reuses it; a pick stores the chosen item's name in
     * info.abnormal and shows it.
     */
    fun showErrorPickerView() { //弹出选择器

        if (pvOptionsError == null) {
            //条件选择器
            val pvOptionss = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = list[options1]
                info.abnormal = tx.name
                findViewById<TextView>(R.id.tv_monitor_abnormal).text = info.abnormal
            })
                .setTitleText("请选择异常类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
            pvOptionsError = pvOptionss

            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    fun showPickerView() { //弹出选择器


        // Until initJsonData reports success the option lists are empty, so the picker would have
        // nothing to show.
        if (!isLoaded) {
            return
        }
        if (pvOptions == null) {
            //条件选择器
            val pvOptionss = OptionsPickerBuilder(
                this
            ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                val tx1 = options1Items[options1]
                val tx = options2Items[options1][option2]
                val tx2 = options3Items[options1][option2][options3]

                info.media_name = tx1.name + "-" + tx2.name
                info.media_area = tx1.media_area
                info.media_id = tx2.media_id
                findViewById<TextView>(R.id.tv_monitor_media).text = tx1.name + "-" + tx2.name
                // A new media type replaces the station through a fresh POI search.
                startStationReset()
            }
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
            pvOptions = pvOptionss
            pvOptions?.setPicker(options1Items, options2Items, options3Items)
        }
        pvOptions!!.show()

    }


    /**
     * Searches for POIs within 10000 of the record's coordinates, using the text before the first
     * dash of media_name (so "A-C" searches "A"); a name with no dash is used whole. The region
     * uses the same fallback as the station click. The first hit becomes the station, and the full
     * hit list goes to the address dialog.
     */
    private fun startStationReset() {
        CameraPoiSearchUtil.poiSearch(
            this@NewOberverEditActivity,
            if (info.media_name.contains("-")) info.media_name.split("-")[0] else info.media_name,
            if (info.region_name != null) {
                info.region_name
            } else {
                MyApplication.locationInfo?.region_name ?: "成都"
            },
            object : PoiSearchListener {
                override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                    if (data.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_monitor_station).text =
                            "${data[0].title}"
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

            }, info.lat, info.lng, 10000,
            if (info.media_name.contains("-")) info.media_name.split("-")[0] else info.media_name
        )
    }

    /**
     * Runs on the worker thread. Level 1 is media_camera; for each of its items, level 2 is its
     * param list, and level 3 is the param list of each level-2 item, so all three lists share the
     * same outer indexes. The lists are appended to and never cleared, and the handler starts this
     * only once.
     */
    private fun initJsonData() { //解析数据
        val media_type_camera = "media_type_camera.json"
        val ret = JDDataManager.getInstance().getJson(media_type_camera, this)
        val valueParse = GsonBuilder().create()
            .fromJson(ret, CameraMediaModel::class.java)
        options1Items = valueParse.media_camera
        for (i in valueParse.media_camera.indices) {
            val CityList = ArrayList<CameraMediaTypeItem>()
            val Province_AreaList = ArrayList<ArrayList<CameraMediaTypeItem>>()
            for (c in 0 until valueParse.media_camera[i].param.size) {
                val city: CameraMediaTypeItem = valueParse.media_camera[i].param[c]
                CityList.add(city)
                val City_AreaList = ArrayList<CameraMediaTypeItem>()
                City_AreaList.addAll(valueParse.media_camera[i].param[c].param)
                Province_AreaList.add(City_AreaList)
            }

            options2Items.add(CityList)

            options3Items.add(Province_AreaList)
        }
        // Hands completion back to the handler so that isLoaded is set on the thread that owns
        // mHandler.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    private var options1Items: List<CameraMediaAreaItem> = ArrayList()

    //选项2
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()

    //选项3
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
    /**
     * Message codes for mHandler; MSG_LOAD_FAILED is handled as a no-op.
     */
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages sent from the worker thread are handled on that thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) { //如果已创建就不再重新创建子线程了
                        thread = Thread(Runnable { initJsonData() })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                }
                MSG_LOAD_FAILED -> {}
                else -> {}
            }
        }
    }
    /**
     * Preview list for the photo strip, filled by onSuccess; each call appends to it.
     */
    var imglist: MutableList<MonitorDetailModel> = ArrayList()
    /**
     * The last record passed to onSuccess.
     */
    var dataModel = KZMonitorInfoModel()

}
