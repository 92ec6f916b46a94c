/*
 * Shows one monitoring record and, when the intent extra "type" is 1, lets the user edit or delete
 * it. The record can carry an image or video thumbnail, a media type, a station, an abnormal type,
 * a remark, images and packages. init wires adapters, the toolbar, the unit picker and click
 * handlers. initData asks the presenter for the record and, in edit mode, starts a background
 * parse of the media-type JSON through mHandler. onSuccess fills the views, sets the lateinit info
 * and runs a POI search near the capture point. Confirm copies the edits back into info and sends
 * the update, and delete goes through the tips dialog to onDialogClick. isLoaded keeps the media
 * picker closed until the parsed option lists exist.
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
import android.widget.TextView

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
import com.velrovo.smjc.model.response.ChildImage
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.PackageName
import com.velrovo.smjc.presenter.issue.KZMonitorEditPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMonitorEditView
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.GsonBuilder

import kotlinx.android.synthetic.main.activity_profitlist_edit.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class TaskProfitListEditActivity : BaseActivity<KZMonitorEditView, KZMonitorEditPresenter>(),
    ToolBarManager, KZMonitorEditView, OnDialogClickListener<Any> {

    /**
     * Becomes true only after Glide has loaded the thumbnail, and the iv_image tap handler opens a
     * preview only while this is true.
     */
    private var canPreview = false
    var pvOptions: OptionsPickerView<Any>? = null
    lateinit var kzMonitorInfoModel: KZMonitorInfoModel
    private var isLoaded = false
    private var thread: Thread? = null
    var pvOptionsError: OptionsPickerView<Any>? = null
    var topCompanyHeight = 0
    private var topConfigHeight = 0

    /**
     * Set only in onSuccess, so handlers that touch it before the server responds must check
     * isInitialized first.
     */
    private lateinit var info: KZMonitorInfo
    /*选择单位数据*/
    private lateinit var unitPickerView: OptionsPickerView<PickerItem>
    override fun backClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profitlist_edit
    }

    override fun createPresenter(): KZMonitorEditPresenter {
        return KZMonitorEditPresenter()
    }

    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
        initPickerView()
        onClick()
    }

    private fun initPickerView() {
        // Statuses 3005 and 3006 both grey out the task-name and album fields, remove their
        // trailing icons and show the album row. They differ only in the label text. The album
        // text falls back to "暂无相册" when the extra is empty.
        if (intent.getIntExtra("status", 0) == 3005) {
            company_name.text="举报类型"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
            layoutPhotoAlbum.visibility=View.VISIBLE
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)
            photoAlbumName.isClickable = false
            photoAlbumName.text =
                if (intent.getStringExtra("album_name").toString().isEmpty()) "暂无相册" else intent.getStringExtra(
                    "album_name"
                ).toString()
        }else if (intent.getIntExtra("status", 0) == 3006) {
            company_name.text="任务名称"
            draftDataEditTaskName.setTextColor(Color.parseColor("#999999"))
            draftDataEditTaskName.setCompoundDrawables(null, null, null, null)
            layoutPhotoAlbum.visibility=View.VISIBLE
            photoAlbumName.setTextColor(Color.parseColor("#999999"))
            photoAlbumName.setCompoundDrawables(null, null, null, null)
            photoAlbumName.isClickable = false
            photoAlbumName.text =
                if (intent.getStringExtra("album_name").toString().isEmpty()) "暂无相册" else intent.getStringExtra(
                    "album_name"
                ).toString()
        }
        // Reads dataModel, which holds an empty default model until onSuccess replaces it.
        // Latitude is sent as a string, while longitude keeps its own type.
        map.setOnClickListener {
            startActivity<TaskMapActivity>("monitor_station" to dataModel.info.local_address, "lat" to dataModel.info.lat.toString(), "lng" to dataModel.info.lng, "album_name" to dataModel.info.album_name)
        }
        // Builds the unit choices from the unit_array resource. Every item gets id 0, because only
        // its title is used on selection.
        val list = ArrayList<PickerItem>()
        for (i in resources.getStringArray(R.array.unit_array))
            list.add(PickerItem(0, i))
        val listener =
            OnOptionsSelectListener { options1, _, _, v ->
                //返回的分别是三个级别的选中位置
                val text = list[options1].title
                (v as TextView).text = text
            }
        unitPickerView = OptionsPickerBuilder(this, listener)
            .setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build()
        unitPickerView.setPicker(list)
    }

    override fun initData() {
        // Both extras default to 0 when absent, and the same "type" value also decides editability
        // on the next line.
        mPresenter.getKZMonitorInfo(intent.getIntExtra("type", 0), intent.getIntExtra("tg_id", 0))
        canEdit = intent.getIntExtra("type", 0) == 1
        setDataEdit()
        if (canEdit) {
            tv_monitor_media.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_station.setTextColor(ContextCompat.getColor(this, R.color.black33))
            tv_monitor_media.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            tv_monitor_station.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            tv_monitor_abnormal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.picture_icon_more, 0)
            // Posting defers the read until the toolbar has been laid out; read any earlier,
            // measuredHeight would still be 0. topConfigHeight is then used as the vertical offset
            // for the address dialog.
            toolBar.post {
                topCompanyHeight = toolBar.measuredHeight
                topConfigHeight = toolBar.measuredHeight
            }
            // Starts the one-time media-type JSON parse, which is required before showPickerView
            // will open.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            tv_monitor_media.setOnClickListener {
                showPickerView()
            }
            tv_monitor_station.setOnClickListener {
                if (!this::info.isInitialized) return@setOnClickListener
                val info = LocationInfo()
                // The region falls back from the record's own region, to the app's last known
                // location region, to "成都".
                info.region_name = this.info.region_name ?: MyApplication.locationInfo?.region_name ?: "成都"
                info.latitude = this.info.lat
                info.longitude = this.info.lng
                // A null station becomes an empty aoiName instead of the text "null".
                info.aoiName = if (this.info.station != null) this.info.station.toString() else ""
                addressDialog.showAtLocation1(info, 0, topConfigHeight, Gravity.TOP)
            }
            tv_monitor_abnormal.setOnClickListener {
                if (canEdit) {
                    showErrorPickerView()
                }
            }
        }
    }


    private fun setDataEdit() {
        // The confirm/delete bar exists only in edit mode, and the package name is hidden only
        // when "type" is 2.
        layout_action.visibility = if (canEdit) View.VISIBLE else View.GONE
        edt_monitor_remark.isEnabled = canEdit
        tv_package_name.visibility = if (intent.getIntExtra("type", 0) != 2) View.VISIBLE else View.GONE
    }

    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rlv_list.adapter = imageAdapter
        rlv_package.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The packages list gets 12dp of spacing, converted to pixels for the current screen
        // density.
        rlv_package.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(this, 12f), false))
        rlv_package.adapter = packageAdapter
        // Listeners are attached only if canEdit is true at the moment this runs. In that case,
        // tapping an image or package removes it from its adapter's list, and that list is what
        // confirm later sends.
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
        // Kept so the map button can read the address and coordinates.
        dataModel = data

        // The warning marker and red stroke appear only when the record has an abnormal value.
        if (data.info.abnormal.isEmpty()){
            warning.visibility= View.GONE
            stroke_red_img.visibility= View.GONE
        }else{
            warning.visibility= View.VISIBLE
            stroke_red_img.visibility= View.VISIBLE
        }

        // The top text depends on the status extra. For 2003 it is the record's user name. For
        // 3005 it is the record's task name plus its album. For 3006 it is the album from the
        // record and the title from the intent. Any other status shows the intent title only.
        if (intent.getIntExtra("status", 0) == 2003) {
            //显示用户名称
            draftDataEditTaskName.text = data.info.user_name
        }else  if(intent.getIntExtra("status",0) == 3005){
            photoAlbumName.text =data.info.album_name
            draftDataEditTaskName.text=data.info.task_name
        } else if(intent.getIntExtra("status",0) == 3006){
            photoAlbumName.text =data.info.album_name
            draftDataEditTaskName.text=intent.getStringExtra("title").toString()
        } else {
            draftDataEditTaskName.text = intent.getStringExtra("title").toString()
        }
        kzMonitorInfoModel = data
        // From here on, the isInitialized checks in the station and confirm handlers pass.
        info = kzMonitorInfoModel.info

        // Types 2 and 3 preview from video_path, while type 1 and every other type preview from
        // path.
        when (info.type) {
            1 -> currentPath=info.path
            2 -> currentPath=info.video_path
            3 -> currentPath=info.video_path
            else -> currentPath=info.path
        }
        // The thumbnail always comes from info.path, even for videos. Both listener methods return
        // false, so Glide still shows the image or the error drawable itself.
        ImageManager.loadImageEdit(
            mContext!!,
            info.path,
            iv_image,
            null,
            0f,
            0f,
            R.drawable.ic_banner_default,
            R.drawable.ic_banner_default,
            object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    canPreview = true
                    // The play icon marks every type except 1 as playable.
                    iv_play.visibility = if (info.type == 1) View.INVISIBLE else View.VISIBLE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    canPreview = false
                    return false
                }
            })

        imageAdapter.setData(info.images)
        tv_monitor_time.text = info.monitor_date
        tv_monitor_address.text = info.local_address
        tv_monitor_media.text = info.media_name
        tv_monitor_station.text = info.address
        tv_monitor_abnormal.text = info.abnormal
        // The abnormal row and its divider are shown or hidden together, both keyed on whether
        // abnormal is empty.
        llayout_abnormal.visibility = if (TextUtils.isEmpty(info.abnormal)) View.GONE else View.VISIBLE
        view_line_abnormal.visibility = if (!TextUtils.isEmpty(info.abnormal)) View.VISIBLE else View.GONE
        // The remark is wrapped as an Editable because the EditText's text property takes that
        // type.
        edt_monitor_remark.text = Editable.Factory.getInstance().newEditable(info.remark)
        packageAdapter.setData(info.package_name)
        addressDialog.needChange = true
        addressDialog.setData(info.station, info.region_name, info.lat, info.lng, info.media_name)
        // Looks up the display name of the record's media_area in poi_code.json. If no entry
        // matches, the name is an empty string.
        val rawAssetJson = JDDataManager.getInstance().getJson("poi_code.json", mContext!!)
        val fromJson = GsonBuilder().create().fromJson(rawAssetJson, CameraMediaModel::class.java)
        val name = fromJson.media_camera.firstOrNull { it.media_area == info.media_area }?.name ?:""
        stationkeep(name, info.region_name, info.lat, info.lng, info.station,info.address)
    }

    /**
     * Runs a POI search for the media-area name in the capture region, around the capture
     * coordinates, with 10000 as the range argument. On success it writes the saved station and
     * address back into the view and the model, so only the dialog's choice list comes from the
     * search. The first result's title becomes the dialog's preselection, or an empty string when
     * nothing was found.
     */
    private fun stationkeep(mediaAreaName: String, captureRegionName: String, captureLat: Double, captureLng: Double, monitorStation: String,monitorAddress: String) {
        CameraPoiSearchUtil.poiSearch(this, mediaAreaName, captureRegionName, object : PoiSearchListener {
            override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                tv_monitor_station.text = monitorStation
                kzMonitorInfoModel.info.station = monitorStation
                kzMonitorInfoModel.info.address = monitorAddress
                addressDialog.setData(if (data.isNotEmpty()) data[0].title else "", data)
            }
        }, captureLat, captureLng, 10000)
    }

    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        // Posts event code EVENT_PACKAGE_PACK before closing, so subscribers can react to the update.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * The edit flag is derived from the intent on its own, not from canEdit. Because the adapter
     * is lazy, the intent is first read when initAdapter touches it.
     */
    private val imageAdapter by lazy {
        var edit = false
        if (intent.getIntExtra("type", 0) == 1) {
            edit = true
        }
        KZMonitorImageAdapter(this, edit)
    }
    /**
     * Starts as true and is overwritten in initData from the "type" extra.
     */
    private var canEdit = true
    /**
     * This activity is passed as the dialog's listener, so the dialog's clicks reach
     * onDialogClick.
     */
    private val deleteDialog by lazy { CommonTipsDialog<Any>(mContext!!, this) }
    private val addressDialog by lazy { CameraStationAddressDialog(this, this) }
    /**
     * Fixed list of abnormal types for the error picker. A selection is mapped back by its index,
     * so the order here is the order the picker shows.
     */
    var list: MutableList<CameraMediaTypeItem> = arrayListOf(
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
     * Every row hides its delete icon when bound, yet the icon still gets a listener that would
     * remove that row.
     */
    private val packageAdapter by lazy {
        object : BaseAdapter<PackageName>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = item.package_name
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_package_item
            }

            override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    removeDataSetChanged(position)
                }
            }
        }
    }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    var dataModel= KZMonitorInfoModel()

    fun onClick() {
        iv_image.setOnClickListener {
            if (canPreview) {
                when (info.type) {
                    // Type 1 opens the image viewer, types 2 and 3 open the video player with the
                    // type passed through, and any other type falls back to the image viewer.
                    1-> ImageManager.previewImage(this, currentPath )
                    2 -> {
                        ImageManager.previewVideo(info.type, this, currentPath)
                    }
                    3 ->{
                        ImageManager.previewVideo(info.type, this, currentPath)
                    }
                    else -> ImageManager.previewImage(this, currentPath )
                }
            }
        }
        // The button labelled cancel actually opens the delete confirmation. A position of -1
        // marks that no list row is involved.
        tv_cancel.setOnClickListener {
            deleteDialog.setData("确认删除此数据？", "（删除后不可恢复）", "", -1)
            deleteDialog.show()
        }
        // Confirm needs a loaded record and a non-empty station. It then copies the remark and
        // both adapters' current lists into info before sending, so rows removed in the lists are
        // also removed from the saved record.
        tv_confirm.setOnClickListener {
            if (!this::info.isInitialized) return@setOnClickListener
            if (info.station.isNullOrEmpty()) {
                myToast("请选择媒体站点")
                return@setOnClickListener
            }
            info.remark = edt_monitor_remark.text.toString()
            //修改物料监测图片的时候 重新赋值
            info.images = imageAdapter.dataList
            //修改物料监测物资的时候 重新赋值
            info.package_name = packageAdapter.dataList
            mPresenter.updateKZMonitorInfo(info)
        }
    }

    override fun onDialogClick(type: String, data: Any?, position: Int) {
        // A station pick replaces both the station title and its address. Data of any other type
        // is ignored.
        if (type == "station") {
            if (data is PoiSearchItem) {
                tv_monitor_station.text = data.title.toString()
                info.station = data.title
                info.address=data.address
            }
        } else if (type == "confirm") {

                // For status 2003 the record is deleted by tg_id, but only when no "smzh_share"
                // extra is present. When that extra is present, deletion is refused with a message
                // saying the data is bound to an enterprise code. Every other status deletes by
                // pg_id. Both paths pass activity_type as a string.
                if (intent.getIntExtra("status", 0) == 2003){
                    val smzhShare: String? = intent.getStringExtra("smzh_share")
                    if (smzhShare.isNullOrEmpty()){
                        Log.e("tg_id显示"+intent.getIntExtra("tg_id", 0))
                        mPresenter.deleteKZPackageData(intent.getIntExtra("tg_id", 0).toString(),intent.getStringExtra("activity_type").toString())
                    }else{
                        myToast("删除失败该数据已绑定企业码\n" +
                                "解除企业码绑定关系后才能删除")
                    }
                }else{
                    Log.e("id显示"+intent.getIntExtra("pg_id", 0))
                    mPresenter.deleteKZPackageData(intent.getIntExtra("pg_id", 0).toString(),intent.getStringExtra("activity_type").toString())
                }

        }
    }

    /**
     * 出现异常的对话框
     */
    fun showErrorPickerView() {
        // The picker is built once and reused on later taps. Because its callback writes into
        // info, it must only run after onSuccess.
        if (null == pvOptionsError) {
            pvOptionsError = OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                val tx = list[options1]
                info.abnormal = tx.name
                tv_monitor_abnormal.text = info.abnormal
            }
                .setTitleText("请选择异常类型")//标题
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()

            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }

    private var currentPath = ""
    /**
     * 选择媒体类型的弹窗
     */
    fun showPickerView() { //弹出选择器
        // Returns without feedback until MSG_LOAD_SUCCESS has set isLoaded.
        if (!isLoaded) return

        if (null == pvOptions) {
            //条件选择器
            pvOptions = OptionsPickerBuilder(this) { options1, option2, option3, _ ->
                //返回的分别是三个级别的选中位置
                val opt1tx = options1Items[options1]
                // For example, a selection of (0, 1, 2) reads options1Items[0] and
                // options3Items[0][1][2]. The stored name is the area name plus "-" plus the
                // third-level name, so the second level is not part of it.
                val opt2tx = options2Items[options1][option2]
                val opt3tx = options3Items[options1][option2][option3]
                val name = opt1tx.name + "-" + opt3tx.name
                info.media_name = name
                info.media_area = opt1tx.media_area
                info.media_id = opt3tx.media_id
                tv_monitor_media.text = name
                // Changing the media type makes the old station stale, so a new station search
                // follows.
                startStationReset()
            }
                .setTitleText("请选择媒体类型")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            pvOptions?.setPicker(options1Items,options2Items, options3Items)
        }
        pvOptions!!.show()
    }

    private fun startStationReset() {
        // Takes the text before the first "-", which is the area part of the name built by the
        // picker. For example, "A-B" becomes "A".
        var type =
            if (info.media_name.contains("-")) info.media_name.split("-")[0] else info.media_name
        val searchSuccess = object : PoiSearchListener {
            override fun poiSearchSuccess(poiSearchItemList: MutableList<PoiSearchItem>) {
                if (poiSearchItemList.isNotEmpty()) {
                    tv_monitor_station.text = poiSearchItemList[0].title.toString()
                    info.station = poiSearchItemList[0].title
                    info.address = poiSearchItemList[0].address
                    addressDialog.setData(poiSearchItemList[0].title, poiSearchItemList)
                } else {
                    tv_monitor_station.text = "请选择媒体站点"
                    info.station = ""
                    info.address = ""
                    addressDialog.setData("", arrayListOf<PoiSearchItem>())
                }
            }
        }
        CameraPoiSearchUtil.poiSearch(
            this, type, info.region_name ?: MyApplication.locationInfo?.region_name
            ?: "成都"
            , searchSuccess, info.lat, info.lng
            , 10000
        )
    }

    /**
     * These are three index-aligned levels for the picker. options2Items[i] holds the second level
     * of area i, and options3Items[i][c] holds the children of second-level item c in that area.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
    /**
     * Runs on the worker thread. For example, an area with two second-level items that have three
     * children each adds one list of 2 to options2Items and one list of two 3-item lists to
     * options3Items.
     */
    private fun initJsonData() {//解析数据
        val rawAssetJson = JDDataManager.getInstance().getJson("media_type_camera.json", this)
        val data = GsonBuilder().create().fromJson(rawAssetJson, CameraMediaModel::class.java)
        options1Items = data.media_camera
        for (i in data.media_camera.indices) {
            val cityList = ArrayList<CameraMediaTypeItem>()
            val province_AreaList = ArrayList<ArrayList<CameraMediaTypeItem>>()
            for (c in data.media_camera[i].param.indices) {
                val province_AreaList1 = ArrayList<CameraMediaTypeItem>()
                cityList.add(data.media_camera[i].param[c])
                province_AreaList1.addAll(data.media_camera[i].param[c].param)
                province_AreaList.add(province_AreaList1)
            }
            options2Items.add(cityList)
            options3Items.add(province_AreaList)
        }
        // Sent only after all three lists are filled, so isLoaded is set on the main thread once
        // the picker data is complete.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }


    private val MSG_LOAD_DATA: Int = 1
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3
    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper, and isLoaded is only ever changed there.
     */
    private val mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // Parsing again would append a second copy of the areas to options2Items and
                    // options3Items and break their index alignment.
                    if (thread == null) { //如果已创建就不再重新创建子线程了
                        thread = Thread {
                            // 子线程中解析数据
                            initJsonData()
                        }
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                }
                // This message is received without any action.
                MSG_LOAD_FAILED -> {
                }
            }
        }
    }

    override fun onDeleteSuccess(msg: String) {
        // Posts event code ADVERTISE_MONITOR_LIST before closing, so subscribers can react to the deletion.
        EventBus.getDefault().post(BaseEvent(BaseEvent.ADVERTISE_MONITOR_LIST))
        finish()
    }
}
