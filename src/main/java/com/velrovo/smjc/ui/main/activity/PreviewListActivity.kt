/*
 * Shows album items from the intent in a swipeable banner and copies the selected item's task,
 * date, address, media, area, abnormal text and remark into the page's views. The banner's page
 * listener calls setCurrentPage, which also stores positionI; the map button uses that index to
 * pick the item it passes to TaskMapActivity. The toolbar back and the hardware back key both
 * return the adapter's current list as "main_info". In the background, init also starts a worker
 * thread that parses a bundled JSON media-type tree into three picker levels and reports
 * completion through mHandler.
 */
package com.velrovo.smjc.ui.main.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar

import chihane.jdaddressselector.JDDataManager

import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.UpdateMainInfoEvent
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.response.AlbumDetail
import com.velrovo.smjc.ui.main.adapter.PreviewListBannerAdapter
import com.velrovo.smjc.ui.main.presenter.PreviewListPresenter
import com.velrovo.smjc.ui.main.view.PreviewListView
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.google.gson.GsonBuilder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements PreviewListView for its presenter and ToolBarManager, whose hooks (toolBar,
 * backClick, rightClick) are overridden below.
 */
class PreviewListActivity : BaseActivity<PreviewListView, PreviewListPresenter>(),
    PreviewListView,
    ToolBarManager {
    /**
     * Resolved lazily on first access, so it must not be read before the layout from getLayoutId
     * is in place.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * Returns the adapter's current list rather than the intent list, so a list replaced by
     * UpdateMainInfoEvent goes back to the caller.
     */
    override fun backClick(view: View) {
        val intent = Intent()
        intent.putExtra("main_info", previewAdapter.getDatas() as Serializable?)
        setResultAndFinish(intent)
    }

    /**
     * Uses the default behaviour with no result intent; the hardware back key is consumed earlier
     * in onKeyDown.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Does nothing when the banner has no data, and only shows a toast when offline. Otherwise it
     * posts the Int 1024 on the default EventBus before starting MonitorUploadActivity with
     * POST_TYPE 1025, so Int subscribers receive it before the upload screen opens.
     */
    override fun rightClick(view: View) {
      if(previewAdapter.datas.isNullOrEmpty()){
          return
      }
        if(!NetworkUtils.isConnected()){
            ToastUtil.show("请连接网络后再试")
            return
        }
        EventBus.getDefault().post(1024)
        AnkoInternals.internalStartActivity(
            this, MonitorUploadActivity::class.java,
            arrayOf<Pair<String, Int>>(Pair("POST_TYPE", 1025))
        )
    }

    override fun createPresenter(): PreviewListPresenter {
        return PreviewListPresenter()
    }


    override fun init() {
        initImmersionBar()
        // The toolbar variant depends on whether the "monitor_type" extra equals 5; a missing
        // extra defaults to 0 and gets the other variant.
        initNewCameraPreviewToolBar((intent.getIntExtra("monitor_type", 0) == 5))
        initPreviewBanner()
        Log.e("当前页面type${intent.getIntExtra("monitor_type", 0)}")
        // Built here because the banner click handler dereferences it with !!, so it must exist
        // before any banner tap.
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
        // post defers the read until after layout, when measuredHeight is set; read synchronously
        // here it would still be 0.
        toolBar.post {
            topCompanyHeight = toolBar.measuredHeight
            topConfigHeight = toolBar.measuredHeight
        }

        // positionI indexes dataModel, the list from the intent, not the list later pushed to the
        // banner by UpdateMainInfoEvent.
        findViewById<ImageView>(R.id.map).setOnClickListener {
            AnkoInternals.internalStartActivity(
                this, TaskMapActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    Pair("monitor_station", dataModel[positionI].local_address),
                    Pair("lat", dataModel[positionI].lat),
                    Pair("lng", dataModel[positionI].lng),
                    Pair("album_name", dataModel[positionI].album_name)
                )
            )
        }
        // Thread creation goes through the handler, so it happens on the handler's thread and the
        // null check on thread is not raced.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)
    }


    /**
     * Message codes for mHandler; MSG_LOAD_DATA and MSG_LOAD_SUCCESS have handling, while
     * MSG_LOAD_FAILED has an empty branch.
     */
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003
    private var isLoaded = false

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) { //如果已创建就不再重新创建子线程了
                        thread = Thread {
                            initJsonData()
                        }
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {

                    // Reached only after initJsonData has filled all three option lists.
                    isLoaded = true
                }
                MSG_LOAD_FAILED -> {
                }
            }
        }
    }

    /**
     * Picker data in three levels. options1Items holds the areas, options2Items[i] holds the types
     * of area i, and options3Items[i][j] holds the subtypes of type j in area i. initJsonData
     * fills them on the worker thread.
     */
    private var options1Items: List<CameraMediaAreaItem> = ArrayList()
    private val options2Items =
        ArrayList<ArrayList<CameraMediaTypeItem>>()
    private val options3Items =
        ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
    /**
     * Names to preselect. initJsonData stores the indexes of matching entries in options1Num to
     * options3Num, which stay 0 when nothing matches.
     */
    var areaNamePickerView = ""
    var typeNamePickerView = ""
    var options1Num = 0
    var options2Num = 0
    var options3Num = 0

    /**
     * Runs on the worker thread. It reads the asset through getJson, parses it with Gson into
     * CameraMediaModel, then walks areas, then types, then subtypes. Example: if area 0 has types
     * A (subtypes x, y) and B (subtype z), options2Items gets [[A, B]] and options3Items gets
     * [[[x, y], [z]]].
     */
    private fun initJsonData() { //解析数据
        val cameraMediaModel: CameraMediaModel = GsonBuilder().create().fromJson(
            JDDataManager.getInstance().getJson("media_type_camera.json", this),
            CameraMediaModel::class.java
        )
        options1Items = cameraMediaModel.media_camera
        val size = cameraMediaModel.media_camera.size
        for (j in 0 until size) { //遍历媒体区域
            // Later matches overwrite earlier ones, so the last area whose name matches sets
            // options1Num.
            if (cameraMediaModel.media_camera.get(j).name.equals(areaNamePickerView))
                options1Num = j
            val CityList = ArrayList<CameraMediaTypeItem>() //该区域的类型列表（第二级）
            val Province_AreaList =
                ArrayList<ArrayList<CameraMediaTypeItem>>() //该区域的所有子类型列表（第三级）
            val size1 = cameraMediaModel.media_camera.get(j).param.size
            for (c in 0 until size1) { //遍历该区域的所有类型
                CityList.add(cameraMediaModel.media_camera.get(j).param.get(c))
                val City_AreaList =
                    ArrayList<CameraMediaTypeItem>()
                City_AreaList.addAll(cameraMediaModel.media_camera.get(j).param.get(c).param)
                // Types with no subtypes skip the loop. Otherwise 0..size-1 covers every index,
                // e.g. size 3 gives d = 0, 1, 2.
                if (cameraMediaModel.media_camera.get(j).param.get(c).param.size - 1 >= 0) {
                    for (d in 0..cameraMediaModel.media_camera.get(j).param.get(c).param.size - 1) { //该类型对应的所有子类型
                        if (cameraMediaModel.media_camera.get(j).param.get(c).param.get(d).name.equals(
                                typeNamePickerView
                            )
                        ) {
                            // Set from whichever type and subtype last match typeNamePickerView,
                            // in any area, independently of options1Num.
                            options3Num = d
                            options2Num = c
                        }
                    }
                }
                Province_AreaList.add(City_AreaList)
            }
            options2Items.add(CityList)
            options3Items.add(Province_AreaList)
        }
        // Posting through mHandler moves the completion step onto the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }



    private var thread: Thread? = null

    private fun initAdapter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_list
    }

    /**
     * One lazy instance is both the banner's adapter and the source every method reads items from
     * by position.
     */
    private val previewAdapter by lazy { PreviewListBannerAdapter() }
    /**
     * lateinit; any access before initPreviewBanner assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var previewBanner: Banner<Any, BannerAdapter<Any, *>>
    private var tipDialog: PermissionTipDialog? = null
    private var monitorImg = ""

    private fun initPreviewBanner() {
        previewBanner = findViewById(R.id.image_preview)
        previewBanner
            .addBannerLifecycleObserver(this)
            .setAdapter(previewAdapter)
            .setBannerRound(6f)
            .setBannerGalleryEffect(0, 0, 1f)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Each selected page refreshes the detail views and positionI.
                override fun onPageSelected(position: Int) {
                    setCurrentPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        // A tap first runs the storage-permission check with tipDialog. Only on success, items of
        // type 2 or 3 go to previewVideo with their type, and any other type goes to previewImage;
        // both use the item's yuantu field.
        previewBanner.setOnBannerListener { _, position ->
            XXPermissionCheck.permissions(
                this,
                tipDialog!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) { status: Int ->
                // status 为 0 的时候表示允许权限，不为0表示权限未通过
                if (status == 0) {
                    if (previewAdapter.getData(position).type == 2 || previewAdapter.getData(
                            position
                        ).type == 3
                    ) {
                        ImageManager.previewVideo(
                            previewAdapter.getData(position).type, this,
                            previewAdapter.getData(position).yuantu
                        )
                    } else {
                        ImageManager.previewImage(this, previewAdapter.getData(position).yuantu)
                    }
                }
            }
        }

    }

    override fun initData() {
        // The "data" extra is required; a missing extra fails this non-null cast.
        val data = intent.getSerializableExtra("data") as MutableList<AlbumDetail>
        // Takes the first item's album_name, keeping the previous value when the list is empty or
        // that name is null.
        albumName = data.getOrNull(0)?.album_name ?: albumName
        dataModel = data
        if (data.isNotEmpty()) {
            Log.e("加载值${data.size}")
            previewBanner.setDatas(data as List<Any>)
            // The same "position" extra picks the banner page and fills the fields directly, with
            // page 0 when absent.
            previewBanner.setCurrentItem(intent.getIntExtra("position", 0))
            setCurrentPage(intent.getIntExtra("position", 0))


        }

    }

    @Subscribe
    fun onMarketNumMessageEvent(event: UpdateMainInfoEvent) {
        // Only event code UPDATE_MAIN_INFO_EVENT is handled. After the data is replaced, the fields refresh from
        // whatever item the banner is showing.
        if (event.eventCode == UpdateMainInfoEvent.UPDATE_MAIN_INFO_EVENT) {
            Log.e("加载值2${event.maininfo.size}")
            previewBanner.setDatas(event.maininfo)
            // Only a subset of setCurrentPage's fields is refreshed here. The title counter,
            // remark, album name, text colours, positionI and the abnormal row's visibility keep
            // their previous values.
            val data =
                previewAdapter.getData(previewBanner.currentItem)
            findViewById<TextView>(R.id.tv_package).text = data.task_name
            findViewById<TextView>(R.id.tv_time).text = data.monitor_date
            findViewById<TextView>(R.id.tv_address).text = data.local_address
            findViewById<TextView>(R.id.tv_media_type).text = data.media_name
            findViewById<TextView>(R.id.tv_media_area).text = data.station
            findViewById<TextView>(R.id.tv_abnormal).text = data.abnormal
        }
    }

    var positionI = 0
    fun setCurrentPage(position: Int) {

        positionI = position
        // One-based counter over the real item count, e.g. position 2 of 5 items reads "3/5".
        toolBar.findViewById<TextView>(R.id.tv_title).text =
            "${position + 1}/${previewAdapter.getRealCount()}"
        monitorImg = previewAdapter.getData(position).path
        // A fresh Editable replaces whatever was typed for the previous item.
        findViewById<AppCompatEditText>(R.id.edt_remark).text =
            Editable.Factory.getInstance()
                .newEditable(previewAdapter.getData(position).remark)
        val data =
            previewAdapter.getData(position)
        findViewById<TextView>(R.id.tv_package).text = data.task_name
        findViewById<TextView>(R.id.tv_media_type).text = data.media_name
        // Grey text with no compound drawables shows the field as display-only.
        findViewById<TextView>(R.id.tv_media_type).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<TextView>(R.id.tv_media_type).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_time).text = data.monitor_date
        findViewById<TextView>(R.id.tv_address).text = data.local_address
        findViewById<TextView>(R.id.tv_media_area).text = data.station
        findViewById<TextView>(R.id.tv_media_area).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )

        findViewById<TextView>(R.id.tv_media_area).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_abnormal).text = data.abnormal
        // Mirrors the shown item's abnormal text for later use.
        monitor_abnormal = data.abnormal
        findViewById<TextView>(R.id.album_name).text = data.album_name
        // The row is hidden when the text is empty or null, or equals the literal "无异常类型";
        // otherwise it is shown.
        findViewById<LinearLayout>(R.id.llayout_abnormal).visibility = if (TextUtils.isEmpty(data.abnormal) || data.abnormal == "无异常类型") View.GONE else View.VISIBLE
    }

    override fun onTokenRefresh() {
        // A token refresh re-enables the toolbar's right action.
        setRightEnable(true)
    }

    /**
     * Both heights come from the toolbar's measured height in init's posted block and are 0 until
     * that runs.
     */
    var topCompanyHeight = 0//顶部标题栏的距离

    private var topConfigHeight = 0//顶部标题栏的距离

    /**
     * Consumes the back key. It returns the adapter list as "main_info" and returns true, so
     * default back handling is skipped; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("main_info", previewAdapter.getDatas() as Serializable?)
            setResultAndFinish(intent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var monitorType = 0
    var companyChange = false
    /**
     * Value 5 posts the snap refresh event and 4 the advert refresh event; any other value posts
     * nothing.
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
     * Set from the first intent item in initData.
     */
    var albumName = ""

    /**
     * Holds the intent list; the map button reads it at positionI.
     */
    var dataModel: List<AlbumDetail> = ArrayList()

    var monitor_abnormal = ""

    var albumPickerView = ""

    /**
     * Fixed list of fifteen abnormal types, each built with 0, its label and 0.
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

}
