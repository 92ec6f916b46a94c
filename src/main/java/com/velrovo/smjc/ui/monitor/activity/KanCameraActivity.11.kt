package com.velrovo.smjc.ui.monitor.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.net.http.SslError
import android.os.Handler
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.model.response.KPackageInfo
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.dialog.CameraSearchDialog
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus

/**
 * Capture screen whose dialogs all report back through onDialogClick. Behaviour branches on
 * monitorType: 1, 5 and 4 each have their own paths, 2 and 8 share one, and any other value falls
 * to the defaults.
 */
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager,
    OnDialogClickListener<Any>, KanCameraView {

    /**
     * Companion fields are shared by every instance and outlive finish(), so a new screen starts
     * with the last album selection and capture data unless they are reset.
     */
    companion object {
        /**
         * Index in albumsList of the highlighted album. It is used to un-highlight that row when
         * another is picked, and is reset to 0 when the package changes.
         */
        var positionRecode = 0
        var nowModel = 1
        var albumsList: List<TaskUploadPhotoListModel> = emptyList()
        /**
         * Fields collected from the dialogs, handed whole to saveMonitorPhoto. Keys are set by the
         * handlers below.
         */
        var captureInfoMap: HashMap<String, Any?> = HashMap()
    }

    private var cameraback = false
    private var mediaAreaPosition = 0
    var monitorType = 0
    private var save = 0
    private var task_id = 0 // 任务id
    private var wj_link_open = false // 是否打开问卷调查

    var nowAlbum:String ?= null // 选择的专辑
    private var point_matching = 0 // 是否定位匹配
    lateinit var monitorCameraAdapter: MonitorCameraAdapter
    var touchId  : String? = null
    private var list: List<CameraMediaTypeItem>? = null



    /**
     * The kind of data depends on type. position is read only by "company", where it is a package
     * index and -1 means no package, and by "media_area".
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "webbaidu" -> openbaidu(data)
            "time" -> {
                // A timeChange of 0 clears the label instead of showing "0".
                if (CameraTimeDialog.timeChange!=0) {
                    findViewById<TextView>(R.id.taskNum).text = CameraTimeDialog.timeChange.toString()
                } else {
                    findViewById<TextView>(R.id.taskNum).text = ""
                }
                EventBus.getDefault().post(BaseEvent(30043))
                timeRefresh()
            }
            "tv_right" -> {
                // An empty album name is ignored without a message.
                if (data.toString().isNotEmpty()) {
                    var list : List<MonitorModel> = ArrayList()
                    // 查询同名相册是否已存在
                    if (1 == monitorType){
                        list = SQLite.select().from(MonitorModel::class.java)
                            .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(captureInfoMap["monitor_type"].toString().toInt()),
                                MonitorModel_Table.monitor_company_name.`is`(captureInfoMap["monitor_company_name"].toString()),
                                MonitorModel_Table.monitor_package_name.`is`(captureInfoMap["monitor_package_name"].toString()),
                                MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.album_name.`is`(data.toString()))
                            .orderBy(MonitorModel_Table.id, false).queryList()
                    }else{
                        list = SQLite.select().from(MonitorModel::class.java)
                            .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(captureInfoMap["monitor_type"].toString().toInt()),
                                MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.monitor_task_id.`is`(task_id),
                                MonitorModel_Table.album_name.`is`(data.toString()))
                            .orderBy(MonitorModel_Table.id, false).queryList()
                    }
                    if (list.isNotEmpty()) {
                        myToast("创建的相册已存在")
                        return
                    }
                    // album_name must be in the map before the presenter call, since the whole map
                    // is passed.
                    captureInfoMap.put("album_name",data.toString())
                    // save marks the last action: 1 after a company pick, 2 after creating an
                    // album, 3 after selecting one.
                    save = 2
                    nowAlbum = data.toString()
                    mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
                }
            }
            "size_one" -> {
                // The choice is persisted as "0" or "1". In nowModel 4 only the adapter is redrawn
                // and the camera size is left as it is.
                ACache.get(this).put("sizeChange", "0")
                monitorCameraAdapter.notifyDataSetChanged()
                if (nowModel != 4) {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
                }
            }
            "size_two" -> {
                ACache.get(this).put("sizeChange", "1")
                monitorCameraAdapter.notifyDataSetChanged()
                if (nowModel != 4) {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
                }
            }
            "flash" -> {
                findViewById<MonitorCameraView>(R.id.monitorCamera).toggleFlash()
            }
            "facing" -> {
                findViewById<MonitorCameraView>(R.id.monitorCamera).tangleFacing()
            }
            "water" -> {
                findViewById<MonitorCameraView>(R.id.monitorCamera).setWaterMarker(data as Boolean)
            }
            "company" -> {
                if (data is KCompanyInfo) {
                    CameraSearchDialog.keyword = ""
                    save = 1
                    captureInfoMap.put("monitor_company_name",data.store_name)
                    captureInfoMap.put("monitor_t_id",data.store_id)

                    // Stored as "name,id", e.g. "Store A,12".
                    ACache.get(this).put("company_info", "${data.store_name},${data.store_id}")

                    toolBar.findViewById<TextView>(R.id.tv_title).text = data.store_name.toString()
                    // position indexes data.package_list. A value outside it throws, and the cast
                    // throws if the element is not a KPackageInfo.
                    if (position != -1) {
                        val kPackageInfo = data.package_list[position] as KPackageInfo

                        toolBar.findViewById<TextView>(R.id.tv_title).text =
                            "${data.store_name}(${kPackageInfo.package_name})"
                        captureInfoMap.put("monitor_package_name",kPackageInfo.package_name)
                        captureInfoMap.put("monitor_package_id",kPackageInfo.p_id)
                        ACache.get(this).put("package_info", "${kPackageInfo.package_name},${kPackageInfo.p_id}")

                        setKanAlbum(true)
                        setCompanyInfoValue(data.store_name)
                        setPackageInfoValue("${kPackageInfo.p_id}")

                        // The album list belongs to the previous package, so the highlight index
                        // starts over.
                        positionRecode = 0
                        setSave(0)
                        mPresenter.storeTouser(data.store_id)
                        issue(data.store_name, "${kPackageInfo.p_id}", "")
                    } else {
                        // With no package, the name and id are blanked and the cached package_info
                        // is removed, so a stale package is not restored later.
                        captureInfoMap.put("monitor_package_name","")
                        captureInfoMap.put("monitor_package_id",0)
                        ACache.get(this).remove("package_info")
                    }

                }
            }
            "media_type" -> {
                if (data is CameraMediaTypeItem) {
                    if (1 == monitorType) ACache.get(mContext).put("CameraIssue",data.name)
                    else if (5 == monitorType) ACache.get(mContext).put("CameraSnap",data.name)
                    findViewById<TextView>(R.id.tv_media_type).text = data.name
                    captureInfoMap.put("media_type_name", data.name)
                    captureInfoMap.put("media_id",data.media_id)

                }
            }
            "cameraback" -> {
                // Back stops only the first active recording, checked in the order video, audio,
                // live. When none is active and the questionnaire is open, the screen closes.
                // cameraback is set in every case.
                if (EventKey.videoRecord) {
                    EventKey.videoRecord = false
                    findViewById<CameraView>(R.id.camera).stopVideo()
                }else if(EventKey.audioRecord){
                    EventKey.audioRecord = false
                    findViewById<MonitorCameraView>(R.id.monitorCamera).audio()
                }else if(EventKey.liveRecord){
                    EventKey.liveRecord = false
                    findViewById<MonitorCameraView>(R.id.monitorCamera).live()
                }else if(wj_link_open){
                    wj_link_open=false
                    finish()
                }
                cameraback = true
            }
            "station_save" -> {
                // Same duplicate rule as "tv_right", with the place title used as the album name.
                // The address label changes only when the check passes.
                if (data is PoiSearchItem) {
                    LogUtils.d("定位赋值3" + data.title)
                    var list :List<MonitorModel> = ArrayList()
                    // 查询同名相册是否已存在
                    if (1 == monitorType){
                        list = SQLite.select().from(MonitorModel::class.java)
                            .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(captureInfoMap["monitor_type"].toString().toInt()),
                                MonitorModel_Table.monitor_company_name.`is`(captureInfoMap["monitor_company_name"].toString()),
                                MonitorModel_Table.monitor_package_name.`is`(captureInfoMap["monitor_package_name"].toString()),
                                MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.album_name.`is`(data.title))
                            .orderBy(MonitorModel_Table.id, false).queryList()
                    }else{
                        list = SQLite.select().from(MonitorModel::class.java)
                            .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(captureInfoMap["monitor_type"].toString().toInt()),
                                MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.monitor_task_id.`is`(task_id),
                                MonitorModel_Table.album_name.`is`(data.title))
                            .orderBy(MonitorModel_Table.id, false).queryList()
                    }
                    if (list.isNotEmpty()) {
                        myToast("创建的相册已存在")
                        return
                    }
                    findViewById<TextView>(R.id.tv_address).text = data.title.toString()
                    captureInfoMap.put("album_name",data.title)
                    save = 2
                    nowAlbum = data.title
                    mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
                }
            }
            "station" -> {
                if (data is PoiSearchItem) {
                    findViewById<TextView>(R.id.tv_address).text = data.title.toString()
                    // When point_matching is 2, only the label changes; the saved station and
                    // address stay as they were.
                    if (point_matching == 2){
                    } else {
                        captureInfoMap.put("monitor_station", data.title)
                        captureInfoMap.put("monitor_address", data.address)
                    }
                }
            }
            "cancel" -> {
            }
            "WjLinkRight" -> { // 打开问卷调查
                // The questionnaire page is built by initWebView after the panel is shown.
                findViewById<LinearLayout>(R.id.tipwebview).visibility = View.VISIBLE
                wj_link_open = true
                findViewById<TextView>(R.id.wenjuan).setBackgroundResource(R.drawable.corners_orange_ff_radius50)
                findViewById<TextView>(R.id.wenjuan).text = "问卷"
                findViewById<TextView>(R.id.heiping).visibility = View.GONE
                initWebView()
            }
            "web" -> {
                // Empty data hides the questionnaire and web views. Otherwise the web view is
                // configured, loads the fixed page and the toolbar is hidden.
                if (data.toString().isEmpty()) {
                    findViewById<TextView>(R.id.wenjuan).visibility = View.GONE
                    findViewById<WebView>(R.id.webviewKan).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.item_title).visibility = View.GONE
                } else {
                    findViewById<WebView>(R.id.webviewKan).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.item_title).visibility = View.VISIBLE
                    findViewById<WebView>(R.id.webviewKan).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                    findViewById<WebView>(R.id.webviewKan).settings.allowFileAccess = true
                    findViewById<WebView>(R.id.webviewKan).settings.allowContentAccess = true
                    findViewById<WebView>(R.id.webviewKan).settings.javaScriptEnabled = true
                    findViewById<WebView>(R.id.webviewKan).settings.domStorageEnabled = true
                    findViewById<WebView>(R.id.webviewKan).settings.builtInZoomControls = true
                    findViewById<WebView>(R.id.webviewKan).settings.useWideViewPort = true
                    findViewById<WebView>(R.id.webviewKan).settings.setGeolocationEnabled(true)
                    findViewById<WebView>(R.id.webviewKan).settings.loadWithOverviewMode = true
                    findViewById<WebView>(R.id.webviewKan).webViewClient = object : WebViewClient() {
                        // A certificate error aborts the load instead of proceeding.
                        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                            handler?.cancel()
                        }
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            // url!! throws on a null URL. URLs containing the checked marker are
                            // replaced by the fixed page; all others load as given.
                            if (url!!.contains("baiduboxapp")) {
                                findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")
                            } else {
                                findViewById<WebView>(R.id.webviewKan).loadUrl(url);
                            }
                            LogUtils.d("webview地址" + url)
                            return super.shouldOverrideUrlLoading(view, url)
                        }
                        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                            super.onReceivedHttpError(view, request, errorResponse)
                            // Only 404 and 500 fall back to the fixed page; other error statuses
                            // are left as shown.
                            if (null != errorResponse && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                                findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")
                            }
                        }
                    }
                    findViewById<WebView>(R.id.webviewKan).webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            super.onProgressChanged(view, newProgress)
                        }
                        override fun onReceivedTitle(view: WebView?, title: String?) {
                            super.onReceivedTitle(view, title)
                            // The page title becomes the header text.
                            findViewById<TextView>(R.id.title_name).text = title
                        }
                    }
                    findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")

                    toolBar.visibility = View.GONE
                }

                // The back icon always reloads the fixed page; it does not step back through
                // history.
                findViewById<ImageView>(R.id.webback).setOnClickListener {
                    findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")
                }
            }

            "media_area" -> { //点选了定位类型
                // The capture button is greyed and disabled, and re-enabled after 1000 ms, so a
                // photo cannot be taken while the area switch settles. The Handler posts on this
                // thread's looper.
                findViewById<ImageView>(R.id.iv_capture_main).setColorFilter(ContextCompat.getColor(this, R.color.grayF),PorterDuff.Mode.SRC_ATOP)
                findViewById<ImageView>(R.id.iv_capture_main).setEnabled(false)
                Handler().postDelayed( { findViewById<ImageView>(R.id.iv_capture_main).setEnabled(true)},1000)

                // The address belonged to the previous area, so it is cleared until a new search
                // fills it.
                findViewById<TextView>(R.id.tv_address).text = ""
                mediaAreaPosition = position
                if (data is CameraMediaAreaItem){
                    findViewById<TextView>(R.id.tv_media_area).text = data.name
                    captureInfoMap.put("media_area_name", data.name)
                    captureInfoMap.put("media_area",data.media_area)

                    if (1 == monitorType) ACache.get(this).put("tv_media_area",data.name)
                    // A non-empty param must hold a CameraMediaTypeItem at index 1. With fewer
                    // than two elements, or another type there, the code below throws.
                    if (data.param.isNotEmpty()) {
                        if (1 == monitorType) {
                            LogUtils.d("定位类型切换" + data.name)
                            ACache.get(mContext).put("CameraIssueArea", data.name)
                            // Picks the media type whose media_name equals the area label. If
                            // several match, the last one wins.
                            for (tmp in EventKey.cameraMediaTypeList){
                                if (tmp.media_name == findViewById<TextView>(R.id.tv_media_area).text.toString()){
                                    ACache.get(mContext).put("CameraIssue", tmp.name)
                                    findViewById<TextView>(R.id.tv_media_type).text = tmp.name
                                }
                            }
                        } else if (5 == monitorType) {
                            ACache.get(mContext).put("CameraSnapArea", data.name)
                            for (tmp in EventKey.cameraMediaTypeList){
                                if (tmp.media_name == findViewById<TextView>(R.id.tv_media_area).text.toString()){
                                    ACache.get(mContext).put("CameraSnap", tmp.name)
                                    findViewById<TextView>(R.id.tv_media_type).text = tmp.name
                                }
                            }
                        } else {
                            // Types other than 1 and 5 take the media type straight from param[1].
                            findViewById<TextView>(R.id.tv_media_type).text = (data.param[1] as CameraMediaTypeItem).name
                        }

                        if (1 == monitorType) ACache.get(this).put("tv_media_type",(data.param[1] as CameraMediaTypeItem).name)
                        captureInfoMap.put("media_type_name", (data.param[1] as CameraMediaTypeItem).name) // 媒体资源类型
                        captureInfoMap.put("media_id",(data.param[1] as CameraMediaTypeItem).media_id) // 当前选择的点位id
                    }
                    if (NetworkUtils.isConnected()){ // 网络连接
                        // This is a substring test on one joined string, so "收费站" matches through
                        // "收费站/服务区", and an empty label also matches. Matching areas search a
                        // single place; others refresh the album list.
                        if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(findViewById<TextView>(R.id.tv_media_area).text.toString())){
                            singleSearch()
                        }else{
                            listKeep(MonitorModel(), LocationInfo(), true, "", true)
                        }
                    } else {
                        // Offline, a prompt replaces the address, the network notice is shown and
                        // the watermark layout is hidden.
                        findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                        findViewById<LinearLayout>(R.id.llayout_net).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_water).visibility = View.GONE
                    }
                }
            }
            "media_error_type" -> {
                if (data is CameraMediaTypeItem) {
                    captureInfoMap.put("abnormal", data.name)
                    // Only "无异常类型" gets the lighter background; text and icon stay white either
                    // way.
                    if (data.name == "无异常类型"){
                        findViewById<RelativeLayout>(R.id.layout_error).setBackgroundResource(R.drawable.corners_blue_86_radius50)
                        findViewById<TextView>(R.id.tv_capture_error).setTextColor(Color.parseColor("#ffffff"))
                        findViewById<ImageView>(R.id.right_img).setColorFilter(mContext!!.getResources().getColor(R.color.white))
                    }else{
                        findViewById<RelativeLayout>(R.id.layout_error).setBackgroundResource(R.drawable.corners_blue_radius50)
                        findViewById<TextView>(R.id.tv_capture_error).setTextColor(Color.parseColor("#ffffff"))
                        findViewById<ImageView>(R.id.right_img).setColorFilter(mContext!!.getResources().getColor(R.color.white))
                    }
                    findViewById<TextView>(R.id.tv_capture_error).text = data.name
                }
            }
            "snap" -> {
                // Saves the start page used next time. false always means "home". Type 1 uses
                // issue_set. Type 5 uses snap_task for task snaps and snap_full otherwise, so a
                // missing snapType, read as "null", gives snap_full. Every other type uses
                // snap_set.
                if (monitorType == 1) {
                    var cache = ACache.get(this)
                    cache.put("default_page_set", if (data as Boolean) "issue_set" else "home")
                    return
                }
                if (monitorType == 5) {
                    if (intent.getStringExtra("snapType").toString() == "task") {
                        var cache = ACache.get(this)
                        cache.put(
                            "default_page_set", if (data as Boolean) "snap_task" else
                                "home")
                    } else {
                        var cache = ACache.get(this)
                        cache.put(
                            "default_page_set", if (data as Boolean) "snap_full" else
                                "home")
                    }
                    return
                }
                var cache = ACache.get(this)
                cache.put("default_page_set", if (data as Boolean) "snap_set" else "home")
            }
            "cameraselecttip" -> {
                myToast("此站点暂停营业")
            }
            "cameraselect" -> {
                save = 3
                // Albums are matched by name and every other album is deselected. If data is not a
                // TaskUploadPhotoListModel, nothing changes apart from save.
                for (i in albumsList.indices) {
                    if (data is TaskUploadPhotoListModel) {
                        if (albumsList[i].name == data.name) {
                            nowAlbum = albumsList[i].name
                            touchId=albumsList[i].name
                            albumsList[i].select = true
                            monitorCameraAdapter.notifyItemChanged(i)
                            // The old highlighted row is redrawn before positionRecode moves to
                            // the new index.
                            monitorCameraAdapter.notifyItemChanged(positionRecode)
                            positionRecode = i
                            findViewById<RecyclerView>(R.id.photo_album_list).smoothScrollToPosition(i)
                            // Remembers the chosen album per capture type: 1 kanCamera, 2 and 8
                            // taskCamera, 5 fastCamera, 4 fullCamera.
                            if (monitorType == 1) EventKey.kanCamera = data.name else if(monitorType == 2||monitorType == 8) EventKey.taskCamera = data.name else if(monitorType == 5) EventKey.fastCamera = data.name else if(monitorType == 4) EventKey.fullCamera = data.name
                        } else {
                            albumsList[i].select = false
                            monitorCameraAdapter.notifyItemChanged(positionRecode)
                        }
                    }
                }
            }
            "confirm" -> {
                // On leaving, rows with no address, region, coordinates (0.0) or station are
                // removed, together with their detail rows linked by mf_id.
                var list = SQLite.select().from(MonitorModel::class.java)
                    .where(OperatorGroup.clause()
                        .and(MonitorModel_Table.capture_address.`is`(""))
                        .and(MonitorModel_Table.capture_region_name.`is`(""))
                        .and(MonitorModel_Table.capture_lat.`is`(0.0))
                        .and(MonitorModel_Table.capture_lng.`is`(0.0))
                        .and(MonitorModel_Table.monitor_station.`is`(""))).queryList()
                // ids are taken from the query result, so the two deletes can run in either order.
                val ids:MutableList<Long> = ArrayList()
                for (i in list.indices){
                    ids.add(list[i].id)
                }
                SQLite.delete(MonitorDetailModel::class.java)
                    .where(MonitorDetailModel_Table.mf_id.`in`(ids)).query()
                SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(ids)).query()

                // Location updates are stopped and released before the screen closes.
                LocationManager.getInstance(this).stopLocation()
                LocationManager.getInstance(this).onDestroy()
                finish()
            }
        }
    }

}
