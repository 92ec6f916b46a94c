/*
 * Runs a capture screen that records photos, videos and audio for monitoring work, files each
 * capture under a named album, and fills in location and media-station data around it. The
 * intent's type extra, kept in monitorType, decides the toolbar title, where the media-area list
 * comes from, which database filter builds the album strip and which refresh event follows a save.
 * Location fixes from LocationManager or LocationService are written into captureInfoMap. listKeep
 * and its relatives then run a POI search, and the first hit becomes the station. The presenter
 * saves captureInfoMap and answers through onMainSaveSuccess, onDetailSaveSuccess and
 * onidListSuccess, which reload the albums. Records saved without full address data are counted by
 * dataCompletionShow and refilled by forlistKeep once a fix and network are present, and leaving
 * while any remain asks for confirmation first.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chihane.jdaddressselector.JDDataManager
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.showStatusBar
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.R
import com.velrovo.smjc.base.AppDataChange
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CameraEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.monitor.KeepModel
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.model.response.KPackageInfo
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.net.ReasonReceiver
import com.velrovo.smjc.net.newobserver.NetChangeObserver
import com.velrovo.smjc.net.newobserver.NetStateReceiver
import com.velrovo.smjc.net.newobserver.NetUtils
import com.velrovo.smjc.ui.monitor.activity.CameraData.CameraData
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.ui.task.bottom.taskHand.MonitorCameraDialog
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.LocationData
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.LocationService
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.NetWorkUtil
import com.velrovo.smjc.util.OnLocationGetListener
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.VibratorHelper
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.util.camera.CameraUtils
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.cameraview.controls.Mode
import com.velrovo.smjc.widget.dialog.CameraBackDiaolog
import com.velrovo.smjc.widget.dialog.CameraCompanyDialog
import com.velrovo.smjc.widget.dialog.CameraDiaolog
import com.velrovo.smjc.widget.dialog.CameraErrorTypeDialog
import com.velrovo.smjc.widget.dialog.CameraKanStationAddressDialog
import com.velrovo.smjc.widget.dialog.CameraMediaAreaDialog
import com.velrovo.smjc.widget.dialog.CameraMediaTypeDialog
import com.velrovo.smjc.widget.dialog.CameraSearchDialog
import com.velrovo.smjc.widget.dialog.CameraSettingDialog
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.dialog.CameraWebviewlog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.WjlinkDialog
import com.velrovo.smjc.widget.qrcodes.CustomScannerActivity
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.velrovo.smjc.widget.views.NestedScrollWebView
import com.velrovo.smjc.widget.views.camera.MonitorCameraListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_kan_camera.*
import kotlinx.android.synthetic.main.layout_monitor_camera.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

/**
 * Three callback roles meet here. KanCameraView receives the presenter's save results.
 * OnDialogClickListener<Any> receives every popup's result as a type string plus payload in
 * onDialogClick. init, getToolBar, getLayoutId and the toolbar click hooks override
 * CameraBaseActivity. Each popup is built with this activity as both context and listener, so a
 * new popup action needs a new branch in onDialogClick.
 */
class KanCameraActivity :
    CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager,
    OnDialogClickListener<Any>, KanCameraView {

    /**
     * Companion fields are static, so their values carry over from one opening of the screen to
     * the next and other classes can read them. init reassigns captureInfoMap and nowModel on
     * every start. positionRecode, albumsList, paishe, open and timer keep whatever the previous
     * instance left until code here changes them.
     */
    companion object {

        var albumtime = ""

        //当前相册照片
        var albumsList = listOf<TaskUploadPhotoListModel>()

        //拍摄信息
        var captureInfoMap = HashMap<String, Any>()

        //监测详情
        var detailModelDialog = MonitorDetailModel()

        /**
         * Index of the selected album in albumsList and in the adapter. albumAdapter, the
         * item-click handler and the cameraselect action move it. captureSuccess, wenjuan and the
         * navigation button index albumsList with it, so it has to point inside the current list
         * whenever the list changes.
         */
        var positionRecode = 0

        //当前模式-拍摄or相册
        var nowModel = 1

        //定时刷新时间
        var timeList = ArrayList<String>()

        /**
         * When it is true in audio mode, mp4KeepImage and onMainSaveSuccess hide the album strip.
         * On a CLOSE_KAN_DIALOG or CLOSE_TASK_DIALOG event with no video being taken, a true value
         * makes the capture view stop audio through monitorCamera.audio().
         */
        var open = false

        /**
         * Set just before a main photo is handed to the presenter. albumAdapter consumes it once:
         * it redraws only the selected row instead of the whole strip, then resets the flag to
         * false.
         */
        var paishe = false
        /**
         * The one shared Timer for the timed location refresh. A cancelled java.util.Timer rejects
         * new tasks, so onLocationEvent builds a new one after cancelling. onDestroy and the
         * type-4 custom-media start also cancel it.
         */
        var timer = Timer()

        //清除弹窗警示
        private fun hideWarning(act: KanCameraActivity) {
            act.findViewById<LinearLayout>(R.id.warning).visibility = View.GONE
        }


        //监测内容切换弹窗
        private fun showCameraSearch(act: KanCameraActivity, textView: View) {
            act.cameraSearch.updateData(
                "${act.intent.getStringExtra("wj_link")}",
                act.task_id,
                act.intent.getIntExtra("type", 0),
                "${captureInfoMap["monitor_company_name"]}",
                "${captureInfoMap["monitor_package_id"]}",
                act.mContext!!, positionRecode,act.nowAlbum
            )
            act.cameraSearch.showAtLocation(1.0,act.topCompanyHeight)
        }
    }

    /**
     * Set by checkSQL when the user tries to leave while incomplete records remain. initPoi checks
     * it after it has sent the waiting records for refill, finishes the screen and clears it.
     */
    private var back: Boolean = false

    /**
     * Media areas, each with its list of media types. Types 2, 8 and 4 take it from the intent's
     * media_params extra, and the other types from the bundled media_camera.json. initMediaData's
     * type 5 and default branches and alone index entry 0 without a size check, so those paths
     * need a non-empty list.
     */
    private lateinit var cameraMediaAreaList: List<CameraMediaAreaItem>

    /**
     * Set by the cameraback popup action after it stops a recording. onidListSuccess runs when the
     * stopped recording has been stored, sees the flag, clears it and continues with the exit path
     * through checkSQL.
     */
    private var cameraback: Boolean = false

    /**
     * Id of the newest main capture. Detail photos, fixed recordings and frames pulled from video
     * are all saved against it through saveMonitorDetailData.
     */
    private var currentMainId: Long = 0

    /**
     * The newest main capture record, set by onMainSaveSuccess, onActivityResult and event 10002.
     * It is lateinit, so a detail path reached before the first main save throws. The album click
     * handler checks isInitialized before reading it.
     */
    private lateinit var currentMainModel: MonitorModel

    /**
     * Display size in pixels, read once in init. screenOrientChange scales the watermark offsets
     * from these two values.
     */
    private var heightPixels: Float = 0.toFloat()

    private var mExecutorService: ExecutorService? = null

    private var mNetChangeObserver: NetChangeObserver? = null

    /**
     * Created and enabled by startOrientationChangeListener during init, and disabled in
     * onDestroy.
     */
    private var mOrientationListener: OrientationEventListener? = null

    /**
     * Index of the media area last picked in the area popup. When the media-type popup opens, it
     * builds its groups from cameraMediaAreaList at this index. It starts at 0.
     */
    private var mediaAreaPosition: Int = 0

    /**
     * The intent's type extra. The branches handle types 0 to 6 and 8. Type 8 shares album lookup
     * and records with type 2, because initDisplayType writes monitor_type 2 into captureInfoMap
     * for it.
     */
    internal var monitorType: Int = 0

    private var new: Int = 0

    private var old: Int = 0

    /**
     * Chooses which album albumAdapter selects. 1 picks the last entry, 2 picks the first, and any
     * other value falls back to the album name remembered per type in EventKey. Creating an album
     * sets 2. A company pick sets 1, which becomes 0 once a package is chosen. Picking an album in
     * the popup sets 3.
     */
    var save: Int = 0

    /**
     * Set by the REFRESH_KAN_MAKEUP event. On the next albumAdapter call, currentMainModel's
     * details are reloaded from the database and their count shown, and then the flag is cleared.
     */
    private var showMakeup = false

    /**
     * Task id from the ts_id extra. Type 5 defaults it to -1 and the other task types to 0. For
     * every type except 1 it filters the album queries and the duplicate-album checks. Type 1
     * filters by company and package instead.
     */
    var task_id: Int = 0

    /**
     * Permission and location-service hint dialog, built in init. onResume closes it once location
     * service is on, and the capture view receives it through setrxPermissions.
     */
    private var tipDialog: PermissionTipDialog? = null

    /**
     * Vertical offsets passed to the popups. measureTopHeights fills them once the toolbar has
     * been laid out, and they stay 0 until then.
     */
    private var topCompanyHeight: Int = 0

    private var topConfigHeight: Int = 0

    private var topErrorHeight: Int = 0

    private var topTimeChangeHeight: Int = 0

    private var transpoision: Boolean = false

    var user_id: Int = 0

    /**
     * True while the questionnaire panel is open, and rightClick does not open the settings popup
     * in that time. initWebView and onWenjuanClick set it; closeWjLink and hideTipWebview clear
     * it.
     */
    private var webviewopen: Boolean = false

    private var widthPixels: Float = 0.toFloat()

    /**
     * Whether a questionnaire session is active. During recording it keeps the black cover
     * (heiping) hidden, and it makes backCheck ask for confirmation. closeWjLink clears it. The
     * cameraback action also clears it when nothing is recording, and then finishes the screen.
     */
    var wj_link_open: Boolean = false

    /**
     * Street plus street number from the last singleSearch fix, or empty when that fix has no
     * street. Every POI search receives it as its last argument. When a listKeep search returns
     * nothing, the station label shows it in place of the placeholder.
     */
    internal var keepstaion = ""

    /**
     * Each popup is created on first use with this activity as context and as listener, so it
     * reports its choice through onDialogClick under its own type string.
     */
    private val companyDialog: CameraCompanyDialog by lazy {
        CameraCompanyDialog(this, this)
    }

    private val cameraSearch by lazy {
        CameraSearchDialog(this, this)
    }

    private val mediaAreaDialog: CameraMediaAreaDialog by lazy {
        CameraMediaAreaDialog(this, this)
    }

    private val mediaTypeDialog: CameraMediaTypeDialog by lazy {
        CameraMediaTypeDialog(this, this)
    }

    internal val addressDialog by lazy {
        CameraKanStationAddressDialog(this, this)
    }

    private val settingDialog: CameraSettingDialog by lazy {
        CameraSettingDialog(this, this)
    }

    private val cameraErrorTypeDialog: CameraErrorTypeDialog by lazy {
        CameraErrorTypeDialog(this, this)
    }

    private val monitorCameraDialog: MonitorCameraDialog by lazy {
        MonitorCameraDialog(this, this)
    }

    private val wjlinkDialog: WjlinkDialog by lazy {
        WjlinkDialog(this, this)
    }

    private val cameraWebviewlog: CameraWebviewlog by lazy {
        CameraWebviewlog(this, this)
    }

    private val timeDialog: CameraTimeDialog by lazy {
        CameraTimeDialog(this,this)
    }

    /**
     * Exit confirmation that backCheck shows while recording or while a questionnaire runs.
     * onidListSuccess dismisses it once the stopped recording is stored.
     */
    private val orderSuccessDialog by lazy {
        CameraBackDiaolog(this, this)
    }

    /**
     * Exit warning that checkSQL shows while records still lack address data.
     */
    private val deleteDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(this, this)
    }

    // 相册
    internal var nowAlbum: String = ""

    /**
     * Replaced with a fresh instance on every albumAdapter call. captureSuccess reads the album
     * name from its dataList at positionRecode.
     */
    internal var monitorCameraAdapter = MonitorCameraAdapter()

    internal var touchId: String = ""

    /**
     * Registered in init and unregistered in onDestroy. Android throws when a receiver that was
     * never registered is unregistered, so the two calls have to stay paired.
     */
    private val reasonReceiver = ReasonReceiver()

    internal var task_name: String = ""

    /**
     * Station-matching mode from the intent, 1 by default. With 2, the station comes from the
     * server through HttpUtils.getstation. Neither the station popup nor captureSuccess replaces a
     * station already in captureInfoMap. A main capture may also be saved without network as long
     * as that station is set.
     */
    private var point_matching: Int = 1

    /**
     * Saved main records, newest first. onMainSaveSuccess prepends to it, onActivityResult
     * replaces the whole list, event 10002 removes entries and event 10001 clears it.
     */
    internal var mainInfoList: MutableList<MonitorModel> = mutableListOf()

    /**
     * One-shot guard for creating the default album. setTaskHand, setTaskAdvert and setList create
     * that album only while this is true, and they clear it first, so a reload that still finds no
     * album does not create a second one. Picking a package in the company popup sets it to true
     * again.
     */
    private var kanAlbum = true

    /**
     * Options for the anomaly popup. Entry 0 is the no-anomaly option, and the media_error_type
     * action compares the picked name with it to choose the button style. The first and third
     * fields are 0 in every entry.
     */
    var list: List<CameraMediaTypeItem> = arrayListOf(
        CameraMediaTypeItem(
            0,
            "无异常类型", 0
        ),
        CameraMediaTypeItem(0, "漏刊", 0),
        CameraMediaTypeItem(0, "设备故障", 0),
        CameraMediaTypeItem(
            0,
            "广告破损/污渍/遮挡", 0
        ),
        CameraMediaTypeItem(0, "广告位置不符", 0),
        CameraMediaTypeItem(
            0,
            "广告画面不符", 0
        ),
        CameraMediaTypeItem(
            0,
            "广告时长不足", 0
        ),
        CameraMediaTypeItem(
            0,
            "广告频次不足", 0
        ),
        CameraMediaTypeItem(0, "同设备有竞品广告", 0),
        CameraMediaTypeItem(0, "同区域有竞品广告", 0),
        CameraMediaTypeItem(0, "同区域有重复", 0),
        CameraMediaTypeItem(
            0,
            "同区域广告版位超标", 0
        ),
        CameraMediaTypeItem(0, "广告位置偏", 0),
        CameraMediaTypeItem(0, "背景糟糕", 0),
        CameraMediaTypeItem(0, "电梯为货梯", 0),
        CameraMediaTypeItem(0, "其他", 0)
    )

    /**
     * Company name and package id (as text) for type 1. They are written by the company popup or
     * parsed from the cache. issue() filters albums by both, and an empty package id hides the
     * album strip.
     */
    var companyInfoValue: String = ""

    var packageInfoValue: String = ""

    /**
     * Looked up on first use, after the layout has been set.
     */
    internal val toolBar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    private val MSG_OPEN: Int = 1

    private val MSG_CLOSE: Int = 2

    /**
     * Handler() with no looper binds to the thread that constructs the activity, which is the main
     * thread. recordStart and recordFinish send it messages instead of changing the layout
     * themselves.
     */
    private val mHandler = object : Handler() {

        // MSG_OPEN switches the shutter to the recording icon, zeroes the time text and hides the
        // mode group and the album strip; the black cover appears only when no questionnaire is
        // open. MSG_CLOSE undoes all of this and always hides the cover.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == MSG_OPEN) {
                //开启时
                findViewById<ImageView>(R.id.iv_capture_main).setImageResource(R.drawable.ic_camera_video_blue)
                findViewById<TextView>(R.id.tv_record_time).text = TimeFormatUtil.countDownTimeMS(0)
                if (wj_link_open) {
                    findViewById<TextView>(R.id.heiping).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.heiping).visibility = View.VISIBLE

                }
                findViewById<RadioGroup>(R.id.rg_camera).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.nestSV).visibility = View.INVISIBLE
            } else if (what == MSG_CLOSE) {
                findViewById<TextView>(R.id.heiping).visibility = View.GONE
                //关闭
                findViewById<ImageView>(R.id.iv_capture_main).setImageResource(R.drawable.ic_camera_video_start)
                findViewById<TextView>(R.id.tv_record_time).text = TimeFormatUtil.countDownTimeMS(0)
                findViewById<RadioGroup>(R.id.rg_camera).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
            }
        }
    }

    val updateMsg = 1

    /**
     * Main-looper handler with a single message, which starts the refresh icon spinning at
     * constant speed. Worker threads in timeRefresh and in the refresh click post to it. The POI
     * search callbacks clear the animation one second after their results arrive.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(
            msg: Message
        ) {
            super.handleMessage(msg)
            if (msg.what == updateMsg) {
                val animation: Animation = AnimationUtils.loadAnimation(
                    this@KanCameraActivity,
                    R.anim.roate_anim
                )
                //匀速
                animation.setInterpolator(LinearInterpolator())
                findViewById<ImageView>(R.id.iv_refresh).startAnimation(animation)
            }
        }
    }

    /**
     * timeRefresh ignores its first call and only clears this flag then.
     */
    var first: Boolean = true

    /**
     * Current watermark orientation state, 1 to 4, set by screenOrientChange. It starts at 2, so
     * the listener ignores landscape readings until it has reported a portrait band.
     */
    private var screenCurOrient: Int = 2

    var tv_camera_addressString: String = ""

    /**
     * Media area used by the latest POI search. listKeep writes it, and initPoi and alone fall
     * back to it when they get no area.
     */
    private var area : String = ""

    /**
     * While true, the next listKeep result with tvAddress false takes the one-time path that sets
     * the camera zoom and fills the station. Setting it back to true after a reconnect runs that
     * path again.
     */
    private var cameraFirst: Boolean = true

    /**
     * Type 1 only. The media_area code is looked up in poi_code.json on the first listKeep result,
     * and then this flag is cleared.
     */
    private var tv_media_areaFirst: Boolean = true

    override fun getToolBar(): Toolbar {
        return toolBar
    }

    /**
     * Each resume warns when incomplete records remain and restarts the preview by closing and
     * reopening the camera. It hides the location hint once location service is on. In video mode
     * the detail button and its count are hidden and the count reset to 0.
     */
    public override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (dataCompletionShow() > 0) {
            myToast("\u6570\u636e\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u6b63\u5728\u81ea\u52a8\u8865\u5168\u4e2d\uff0c\u9000\u51fa\u5c06\u5bfc\u81f4\u6570\u636e\u4e22\u5931!")
        }
        findViewById<CameraView>(R.id.camera).close()
        findViewById<CameraView>(R.id.camera).open()
        if (NetWorkUtil.isGps(mContext!!)) {
            if (tipDialog != null) {
                tipDialog!!.dismiss()
            }
        }
        if (nowModel == 2) {
            findViewById<View>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        }
    }

    override fun backClick(view: View) {
        backCheck()
    }

    /**
     * Asks for confirmation while recording or a questionnaire is running, otherwise leaves.
     */
    fun backCheck() {
        // Only the quiet case leaves at once: MONITOR_CAMERA is posted and checkSQL decides. In
        // every other case orderSuccessDialog shows a message that names what is running, and
        // leaving then depends on that dialog's result.
        if (!EventKey.videoRecord && !EventKey.audioRecord) {
            if (wj_link_open) {
                orderSuccessDialog.setTipContent(
                    "\u786e\u5b9a\u9000\u51fa\u754c\u9762\uff1f",
                    "\u95ee\u5377\u672a\u7ed3\u675f\uff0c\u8fd4\u56de\u5373\u505c\u6b62\u95ee\u5377\uff0c\u786e\u8ba4\u8981\u505c\u6b62\u5417?"
                )
                orderSuccessDialog.setColor("\u53d6\u6d88", "\u786e\u8ba4\u8fd4\u56de")
                orderSuccessDialog.show()
            } else {
                EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_CAMERA))
                checkSQL()
            }
        } else {
            if (wj_link_open) {
                orderSuccessDialog.setTipContent(
                    "\u786e\u5b9a\u9000\u51fa\u754c\u9762\uff1f",
                    "\u5f55\u5236\u548c\u95ee\u5377\u672a\u7ed3\u675f\uff0c\u8fd4\u56de\u5373\u505c\u6b62\u95ee\u5377\u548c\u5f55\u5236\uff0c\u786e\u8ba4\u8981\u505c\u6b62\u5417?"
                )
                orderSuccessDialog.setColor("\u53d6\u6d88", "\u786e\u8ba4\u8fd4\u56de")
                orderSuccessDialog.show()
            } else {
                orderSuccessDialog.setTipContent(
                    "\u786e\u5b9a\u9000\u51fa\u754c\u9762\uff1f",
                    "\u6b63\u5728\u5f55\u5236\u4e2d\uff0c\u8fd4\u56de\u5373\u505c\u6b62\u5f55\u5236\uff0c\u786e\u8ba4\u8981\u505c\u6b62\u5417\uff1f"
                )
                orderSuccessDialog.setColor("\u53d6\u6d88", "\u786e\u8ba4\u8fd4\u56de")
                orderSuccessDialog.show()
            }
        }
    }

    /**
     * With incomplete records, back is set and deleteDialog is shown instead of leaving. Otherwise
     * location updates stop, the location manager is released and super.onBackPressed runs. That
     * skips this class's own onBackPressed and its web-panel check.
     */
    private fun checkSQL() {
        if (dataCompletionShow() > 0) {
            back = true
            deleteDialog.setData(
                "\u786e\u8ba4\u9000\u51fa\u9875\u9762\uff1f",
                "\u6570\u636e\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u6b63\u5728\u81ea\u52a8\u8865\u5168\u4e2d\uff0c\u9000\u51fa\u5c06\u5bfc\u81f4\u6570\u636e\u4e22\u5931!",
                -1,
                -1
            )
            deleteDialog.show()
        } else {
            LocationManager.getInstance(this).stopLocation()
            LocationManager.getInstance(this).onDestroy()
            Log.e("\u5b9a\u4f4d\u9000\u51fa")
            super.onBackPressed()
        }
    }

    /**
     * Closes the questionnaire web view first if it is showing.
     */
    public override fun onBackPressed() {
        // A web panel opened by the web or webbaidu actions is closed first and the toolbar
        // restored. Only the next back press reaches backCheck.
        if (findViewById<View>(R.id.webviewKan).visibility == View.VISIBLE) {
            getToolBar().visibility = View.VISIBLE
            findViewById<View>(R.id.wenjuan).visibility = View.GONE
            findViewById<View>(R.id.webviewKan).visibility = View.GONE
            findViewById<View>(R.id.item_title).visibility = View.GONE
        } else {
            backCheck()
        }
    }

    /**
     * Opens the company popup filled with the current names; a pick comes back as the company
     * action.
     */
    override fun titleClick(view: View) {
        companyDialog.updateData(
            captureInfoMap["monitor_company_name"]?.toString() ?: "",
            captureInfoMap["monitor_package_name"]?.toString() ?: ""
        )
        companyDialog.showAtLocation(1.0, topCompanyHeight)
    }

    /**
     * Not opened while the questionnaire panel is showing. The popup is placed 13 dp below the
     * toolbar and is told the type and snapType.
     */
    override fun rightClick(view: View) {
        if (!webviewopen) {
            val type = intent.getStringExtra("snapType")
            settingDialog.setType(monitorType, if (type != null && type.isNotEmpty()) type else "")
            settingDialog.showAtLocation(0.95, topCompanyHeight + DensityUtil.dp2px(this, 13f))
        }
    }

    override fun createPresenter(): KanCameraPresenter {
        return KanCameraPresenter()
    }

    override fun init() {
        // captureInfoMap is static, so a new map drops the values left by the previous visit.
        // monitor_station starts as an empty string because captureSuccess tests its text form: a
        // missing key would print as "null", which is not empty.
        captureInfoMap = HashMap<String, Any>()
        captureInfoMap["monitor_station"] = ""
        // The recording flags live in EventKey and outlive a screen, so they are cleared before
        // any capture can start.
        EventKey.videoRecord  = false
        EventKey.audioRecord  = false
        // The system hands Home / Recents (ACTION_CLOSE_SYSTEM_DIALOGS) only to receivers registered in code.
        registerReceiver(reasonReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // idList collects the ids of recordings stored during this visit, waiting for address
        // completion. saveStation 2 lets the timed refresh run and lets listKeep overwrite the
        // station.
        EventKey.idList  = ArrayList<Long>()
        CameraTimeDialog.saveStation = 2
        mExecutorService = Executors.newSingleThreadExecutor()
        // Shows the refresh interval kept in CameraTimeDialog.timeChange, or nothing when it is 0.
        // The KAN_REFRESH post is handled by onLocationEvent, which starts the timer. For custom
        // media, initDisplayType runs after this post and cancels that timer again.
        findViewById<TextView>(R.id.taskNum).text =
            if (CameraTimeDialog.timeChange != 0) CameraTimeDialog.timeChange.toString() else ""
        EventBus.getDefault().post(BaseEvent(BaseEvent.KAN_REFRESH))
        nowModel = 1
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog, 0.8)
        // Without location service the hint dialog opens straight away.
        if (!NetWorkUtil.isGps(this.mContext!!)) {
            tipDialog?.setGpsText(
                "\u8bf7\u5728\u624b\u673a\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1\u6743\u9650",
                "\u5e7f\u544a\u76d1\u6d4b\u4efb\u52a1\u65f6\u83b7\u53d6\u7ecf\u7eac\u5ea6\u4fe1\u606f\u548c/\u6216\u5176\u5bf9\u5e94\u5730\u7406\u4f4d\u7f6e\u4ee5\u4fdd\u8bc1\u771f\u5b9e\u6027",
                R.drawable.ic_per_05
            )
                ?.show()
        }
        // The order matters. initDisplayType sets monitorType and, for type 4,
        // cameraMediaAreaList, and initMediaData relies on both. initListener ends by asking
        // gaodeMap for the first fix.
        initDisplayType()
        initListener()
        initMediaData()
        initNetOberver()


        // The watermark shows only when online. A cached water value of false hides it; no value,
        // or the text "null", shows it.
        if (NetworkUtils.isConnected()) {
            findViewById<LinearLayout>(R.id.llayout_net).visibility = View.GONE
            val aCache = ACache.get(this)
            val water = aCache.getAsObject("water")
            if (water != null && "null" != water) {
                val waterValue = water as Boolean
                if (waterValue) {
                    findViewById<View>(R.id.layout_water).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.layout_water).visibility = View.INVISIBLE
                }
            } else {
                findViewById<View>(R.id.layout_water).visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.llayout_net).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_water).visibility = View.GONE
        }
        startOrientationChangeListener()
        // The capture view starts in photo mode with picture display off. isVideoError is 1 in
        // photo and video modes and 0 in audio mode, matching what onModelChecked sets.
        findViewById<MonitorCameraView>(R.id.monitorCamera).setLifecycleOwner(this)
        findViewById<MonitorCameraView>(R.id.monitorCamera).setPicDisplay(false)
        findViewById<MonitorCameraView>(R.id.monitorCamera).isVideoError = 1
        findViewById<MonitorCameraView>(R.id.monitorCamera).setCaptureMode(Mode.PICTURE)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels.toFloat()
        heightPixels = dm.heightPixels.toFloat()
        // tipDialog was built above, so the !! holds here; the capture view uses the dialog for
        // its permission requests.
        findViewById<MonitorCameraView>(R.id.monitorCamera).setrxPermissions(
        tipDialog!!,
        mContext!!
    )
        Log.e("\u5f53\u524d\u9875\u9762 KanCameraActivity\uff1a$monitorType")
         // This listener writes monitor_longitude, monitor_latitude and monitor_address, separate
         // from the capture_ keys that gaodeMap fills. indexOf returns -1 when the marker is
         // absent, so substring(0) then shows the whole address.
         runOnUiThread {
            val locationManager = LocationManager.getInstance(this)
            locationManager.setLocationListener(object : LocationListener { override fun locationSuccess(aMapLocation: LocationInfo) {
                captureInfoMap["monitor_longitude"] = aMapLocation.longitude
                captureInfoMap["monitor_latitude"] = aMapLocation.latitude
                if (aMapLocation.street == null) {
                    captureInfoMap["monitor_address"] = aMapLocation.address
                } else {
                    captureInfoMap["monitor_address"] = aMapLocation.address
                }
                try {
                    findViewById<TextView>(R.id.tvMapInfo).text =
                        aMapLocation.address.substring(aMapLocation.address.indexOf("???") + 1)
                } catch (error: Exception) {
                    findViewById<TextView>(R.id.tvMapInfo).text = aMapLocation.address
                }
            } override fun locationFailed(error: String) {} })
        }

        // Attaches the click handlers for the hint icon, the black cover, the navigation button
        // and the search hint.
        remindTip()
    }

    /**
     * 初始化status bar
     */
    private fun initCameraBar() {
        var screenheight =
            DensityUtil.getContentHeight(this) - DensityUtil.getStatusBarHeight(
                this
            ) - findViewById<RelativeLayout>(R.id.activity_camera).measuredHeight

        if (Build.BRAND.equals("vivo")) {
            if (Build.MODEL.contains("V")) {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.white)
                    autoDarkModeEnable(true)
                    showStatusBar()
                }
                transpoision = true
                fourThree(transpoision)

                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                    false,
                    DensityUtil.getStatusBarHeight(this) + 44
                )
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                if (Build.VERSION.SDK_INT >= 21) {
                    var window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                } else {
                    transpoision = false
                    fourThree(transpoision)

                    findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                        true,
                        DensityUtil.getStatusBarHeight(this) + 44
                    )
                    val belowParams = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                    belowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                }
            } else if (screenheight > 1920) {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.white)
                    autoDarkModeEnable(true)
                    showStatusBar()
                }
                transpoision = true
                fourThree(transpoision)

                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                    false,
                    DensityUtil.getStatusBarHeight(this) + 44
                )
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                if (Build.VERSION.SDK_INT >= 21) {
                    var window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                } else {
                    transpoision = false
                    fourThree(transpoision)

                    findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                        true,
                        DensityUtil.getStatusBarHeight(this) + 44
                    )
                    val belowParams = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                    belowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                }
            } else {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.transparent)
                    autoDarkModeEnable(false)
                    hideStatusBar()
                }
                transpoision = false
                fourThree(transpoision)

                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(true, DensityUtil.getStatusBarHeight(this) + 44)
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
            }
        } else if (screenheight > 1920) {
            transpoision = true
            immersionBar {
                statusBarColor(R.color.white)
                autoDarkModeEnable(true)
                showStatusBar()
            }
            fourThree(transpoision)

            findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                false,
                DensityUtil.getStatusBarHeight(this) + 44
            )
            val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, R.id.toolbar)

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
            if (Build.VERSION.SDK_INT >= 21) {
                var window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            }
        } else {
            immersionBar {
                statusBarColor(R.color.transparent)
                autoDarkModeEnable(false)
                hideStatusBar()
            }
            transpoision = false
            fourThree(transpoision)

            findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(true, DensityUtil.getStatusBarHeight(this) + 44)
            val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        }

        if (ScreenUtils.getScreenHeight() < 2240) {
            if (Build.BRAND.equals("vivo") && Build.MODEL.contains("V")) {
            } else {
                toolBar.setNavigationIcon(R.drawable.ic_back_white)
                val drawable = findViewById<ImageView>(R.id.tv_right).drawable
                drawable.setColorFilter(
                    this.mContext!!.resources.getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP
                )
                findViewById<ImageView>(R.id.tv_right).setImageDrawable(drawable)
            }
        }
        //采集试图  当前分辨率锁定比例
        val acache = ACache.get(this)
        if (acache.getAsString("sizeChange") == "1") {
            findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
        } else {
            findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
        }
    }

    /**
     * 初始化网络监听
     */
    private fun initNetOberver() {
        // After a reconnect that follows a drop (connectLink is set by onNetDisConnect), a new fix
        // is requested and cameraFirst is set again, so the next POI result refills the station.
        // The date, the net banner and the watermark are refreshed on every connect.
        mNetChangeObserver = object : NetChangeObserver {
            override fun onNetConnected(type: NetUtils.NetType) {

                val s =
                    TimeFormatUtil.timeFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        System.currentTimeMillis()
                    )
                findViewById<TextView>(R.id.tv_camera_date).setText(s + " " + TimeFormatUtil.week)
                if (EventKey.connectLink) {
                    android.util.Log.e(
                        javaClass.name,
                        "<--- network connected onNetConnected --->" + EventKey.connectLink
                    )
                    gaodeMap()
                    setCameraFirst(true)
                    EventKey.connectLink = false
                }
                findViewById<LinearLayout>(R.id.llayout_net).setVisibility(View.GONE)

                val acache: ACache = ACache.get(this@KanCameraActivity)
                val asObject: Any? = acache.getAsObject("water")
                if (asObject == null || "null" == asObject) {
                    findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.VISIBLE)
                } else {
                    if (asObject as Boolean) {
                        findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.INVISIBLE)
                    }
                }
            }

            // A drop clears every capture_ location field, the station and the on-screen address,
            // so captures taken offline carry empty location fields until a later fix refills
            // them. capture_lng 0.0 is also what makes captureSuccess blank the capture address.
            override fun onNetDisConnect() {
                EventKey.connectLink = true
                Log.e(">>>> network connected 网络断开链接" + EventKey.connectLink)
                findViewById<LinearLayout>(R.id.llayout_net).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_camera_date).text = ""
                findViewById<TextView>(R.id.tv_camera_address).text = ""
                findViewById<TextView>(R.id.tv_camera_latlng).text = ""
                findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                captureInfoMap.put("monitor_station", "")
                captureInfoMap.put("monitor_address", "")
                captureInfoMap.put("province", "")
                captureInfoMap.put("capture_lng", 0.0)
                captureInfoMap.put("capture_lat", 0.0)
                captureInfoMap.put("capture_region_name", "")
                captureInfoMap.put("capture_area", "")
                captureInfoMap.put("capture_street", "")
                captureInfoMap.put("capture_address", "")
            }
        }
        NetStateReceiver.registerObserver(mNetChangeObserver!!)
    }

    /**
     * Called after a fix while recordings wait in EventKey.idList. One POI search for the current
     * area drives three steps on success. Each waiting record that passes compareDate is refilled
     * through forlistKeep, and idList is emptied. Each record of this type with no station goes to
     * forlistKeepRegion. Finally listKeep refreshes the on-screen station. An empty result only
     * clears the station.
     */
    private fun initPoi(media_area: String, locationInfo: LocationInfo) {
        findViewById<TextView>(R.id.tv_camera_date).text = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + " " + TimeFormatUtil.week
        // An empty argument falls back to the area of the previous search.
        val poiMedia = if (media_area.isEmpty()) area else media_area
        CameraPoiSearchUtil.poiSearch(this, poiMedia, if (captureInfoMap["capture_region_name"] != null) captureInfoMap["capture_region_name"].toString() else MyApplication.locationInfo?.region_name.toString(), object : PoiSearchListener {
            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                // If the refresh icon is spinning, it is stopped one second after the results
                // arrive.
                if (findViewById<ImageView>(R.id.iv_refresh).animation != null) {
                    Handler().postDelayed({
                        findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
                    }, 1000)
                }


                if (data.isNotEmpty()) {
                    if (EventKey.idList.size > 0) {
                        if (monitorType == 1) {
                            // Limited to this user's records of the current type whose id is
                            // waiting, newest first. The Int cast needs a cached user_id.
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                Log.e("定位补全" + list[i].id)
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                // The query already keeps only waiting ids, so this loop calls
                                // forlistKeep once for each occurrence of the record's id in
                                // idList.
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            EventKey.idList = ArrayList()
                        } else if (monitorType == 8) {
                            // Type 8 records are stored as type 2, so they are looked up under 2.
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(2), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            EventKey.idList = ArrayList()
                        } else {
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            EventKey.idList = ArrayList()
                        }

                        // A back press that checkSQL blocked finishes the screen here, once the
                        // waiting records have been sent for refill.
                        if (back) {
                            LocationManager.getInstance(mContext!!).stopLocation()
                            LocationManager.getInstance(mContext!!).onDestroy()
                            finish()
                            back = false
                        }
                    }


                    // Every record of this type with an empty station, whatever its date, is
                    // refilled through the region listener.
                    val listNull = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_station.`is`(""), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                    if (listNull.size > 0) {
                        (0 until listNull.size).forEach {
                            forlistKeepRegion(listNull[it], locationInfo)
                        }
                    }





                    // Type 1 searches the area cached under tv_media_area; the other types use the
                    // area label.
                    if (monitorType == 1) {
                        listKeep(MonitorModel(), locationInfo, true, (ACache.get(this@KanCameraActivity).getAsString("tv_media_area") as String?).toString(), false)
                    } else {
                        listKeep(MonitorModel(), locationInfo, true, findViewById<TextView>(R.id.tv_media_area).text.toString(), false)
                    }
                } else {
                    // No POI near the fix, so the station is cleared and the address popup
                    // emptied.
                    findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                    captureInfoMap["monitor_station"] = ""
                    captureInfoMap["monitor_address"] = ""
                    addressDialog.setData("", ArrayList())
                }
            }
        }, if (captureInfoMap["capture_lat"] != null) {
            captureInfoMap["capture_lat"].toString().toDouble()
        } else {
            MyApplication.locationInfo?.latitude ?: 0.0
        }, if (captureInfoMap["capture_lng"] != null) {
            captureInfoMap["capture_lng"].toString().toDouble()
        } else {
            MyApplication.locationInfo?.longitude ?: 0.0
        }, 10000, keepstaion)
    }

    /**
     * 按监控类型初始化媒体区域、媒体类型及采集信息
     */
    private fun initMediaData(){

        // Types 2 and 8 read their areas from media_params and lock the area label. param[0] is a
        // group header (type 0), so param[1] is the first selectable media type and becomes the
        // default. A listKeep with an empty LocationInfo then starts a station search right away.
        when(monitorType){
            2 -> {
                findViewById<TextView>(R.id.tv_media_area).isEnabled = false
                findViewById<TextView>(R.id.tv_media_type).isEnabled = true

                cameraMediaAreaList = intent.getParcelableArrayListExtra("media_params")!!

                if(cameraMediaAreaList.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name
                    captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                    captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                    if(cameraMediaAreaList[0].param.isNotEmpty()){
                        findViewById<TextView>(R.id.tv_media_type).text = cameraMediaAreaList[0].param[1].name
                        captureInfoMap["media_type_name"] = cameraMediaAreaList[0].param[1].name
                        captureInfoMap["media_id"] = cameraMediaAreaList[0].param[1].media_id
                    }

                    val locationInfo = LocationInfo()

                    val monitorModel = MonitorModel()

                    listKeep(monitorModel, locationInfo, true, "", false)
                }
            }
            8 -> {
                findViewById<TextView>(R.id.tv_media_area).isEnabled = false

                findViewById<TextView>(R.id.tv_media_type).isEnabled = true

                cameraMediaAreaList = intent.getParcelableArrayListExtra("media_params")!!

                if(cameraMediaAreaList.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name
                    captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                    captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                    if(cameraMediaAreaList[0].param.isNotEmpty()){
                        // Type 8 shows the type from the name extra. media_type_name and media_id
                        // are stored only when a param has exactly that name; otherwise both stay
                        // unset and checkCanSave refuses captures.
                        findViewById<TextView>(R.id.tv_media_type).text = intent.getStringExtra("name").toString()
                        for(i in 0 until cameraMediaAreaList[0].param.size){
                            if(intent.getStringExtra("name").toString() == cameraMediaAreaList[0].param[i].name){
                                captureInfoMap["media_type_name"] = cameraMediaAreaList[0].param[i].name
                                captureInfoMap["media_id"] = cameraMediaAreaList[0].param[i].media_id
                            }
                        }
                    }

                    val locationInfo = LocationInfo()

                    val monitorModel = MonitorModel()

                    listKeep(monitorModel, locationInfo, true, cameraMediaAreaList[0].name, false)
                }


            }
            // Type 4 loaded its list in initDisplayType, so only the area label is locked here.
            4 -> {
                findViewById<TextView>(R.id.tv_media_area).isEnabled = false
            }
            //拍摄
            5 -> {
                // Type 5 reads the bundled config. The labels prefer the names cached under
                // CameraSnapArea and CameraSnap, but captureInfoMap gets entry 0's area and
                // param[1] until a popup pick replaces them.
                findViewById<TextView>(R.id.tv_media_type).isEnabled = true
                findViewById<TextView>(R.id.tv_media_area).isEnabled = true

                val cameraParams = GsonBuilder().create().fromJson(JDDataManager.getInstance()
                    .getJson("media_camera.json", this), CameraMediaModel::class.java)

                cameraMediaAreaList = if (cameraParams.media_camera.isNullOrEmpty()) {
                    emptyList()
                } else {
                    cameraParams.media_camera!! //读配置文件了
                }

                findViewById<TextView>(R.id.tv_media_area).text =
                    if (ACache.get(mContext).getAsString("CameraSnapArea").isNullOrEmpty()) {
                        cameraMediaAreaList[0].name
                    } else {
                        ACache.get(mContext).getAsString("CameraSnapArea")
                    }

                captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                if(cameraMediaAreaList[0].param.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_media_type).text =
                        if (ACache.get(this).getAsString("CameraSnap").isNullOrEmpty()) {
                            cameraMediaAreaList[0].param[1].name
                        } else {
                            ACache.get(this).getAsString("CameraSnap")
                        }
                    captureInfoMap["media_type_name"] = cameraMediaAreaList[0].param[1].name
                    captureInfoMap["media_id"] = cameraMediaAreaList[0].param[1].media_id
                }
            }

            else -> {
                findViewById<TextView>(R.id.tv_media_type).isEnabled = true
                findViewById<TextView>(R.id.tv_media_area).isEnabled = true

                val cameraParams = GsonBuilder().create().fromJson(JDDataManager.getInstance()
                    .getJson("media_camera.json", this), CameraMediaModel::class.java)

                cameraMediaAreaList = if (cameraParams.media_camera.isNullOrEmpty()) {
                    emptyList()
                } else {
                    cameraParams.media_camera!! //读配置文件了
                }

                // Type 1 restores its labels from the cached tv_media_area and CameraIssue; the
                // other types show entry 0. In both cases captureInfoMap gets entry 0's values.
                if(monitorType == 1){
                    findViewById<TextView>(R.id.tv_media_area).text =
                        if (ACache.get(this).getAsString("tv_media_area").isNullOrEmpty()) {
                            cameraMediaAreaList[0].name
                        } else {
                            ACache.get(this).getAsString("tv_media_area")
                        }
                }else{
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name
                }
                captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                if(cameraMediaAreaList[0].param.isNotEmpty()){
                    if(monitorType == 1){
                        findViewById<TextView>(R.id.tv_media_type).text =
                            if (ACache.get(this).getAsString("CameraIssue").isNullOrEmpty()) {
                                (cameraMediaAreaList[0].param[1]).name
                            } else {
                                ACache.get(this).getAsString("CameraIssue")
                            }
                    }else{
                        findViewById<TextView>(R.id.tv_media_type).text = (cameraMediaAreaList[0].param[1]).name
                    }
                    captureInfoMap["media_type_name"] = cameraMediaAreaList[0].param[1].name
                    captureInfoMap["media_id"] = cameraMediaAreaList[0].param[1].media_id
                }
            }

        }

    }

    private fun initDisplayType() {
        // A missing cached user id becomes 0. monitor_t_id is the company id that checkCanSave
        // requires. It comes from ts_id here and, for type 1, from the cached company.
        val userId: Int = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int

        captureInfoMap["monitor_user_id"] = userId
        if (intent.hasExtra("ts_id")) captureInfoMap["monitor_t_id"] = intent.getIntExtra("ts_id", 0)

        monitorType = intent.getIntExtra("type", 0)
        val snapTypeStr = intent.getStringExtra("snapType")
        val snapType = if (snapTypeStr.isNullOrEmpty()) "" else snapTypeStr

        // The settings popup is given the type and snapType before any branch runs.
        settingDialog.setType(monitorType, snapType)

        when (monitorType) {
            0 -> {
                initCameraToolBar(this, "相机拍摄")
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_type"] = 0
            }
            1 -> {
                // Type 1 needs a company and a package. Online, the company search runs and its
                // listener gets the cached strings through Ref holders. Offline, cached "name,id"
                // strings are parsed: "shopA,12" sets the title and monitor_t_id 12. A cached
                // "pkgB,7" then gives the title shopA(pkgB), package id 7 and packageInfoValue
                // "7", and issue loads the albums.
                initCameraToolBar(this, "请选择企业-任务", true)
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                Log.e("定位" + ACache.get(this).getAsString("tv_media_area"))
                captureInfoMap["monitor_type"] = 1
                var companyName = Ref.ObjectRef<String>()
                companyName.element = ACache.get(this).getAsString("company_info")
                var packageName = Ref.ObjectRef<String>()
                packageName.element = ACache.get(this).getAsString("package_info")
                if (NetworkUtils.isConnected()) HttpUtils.getCompanySearchData(1, "", KanCameraInitDisplayTypeListener(companyName, packageName, this)) else {
                    companyName.element = ACache.get(this).getAsString("company_info")
                    packageName.element = ACache.get(this).getAsString("package_info")


                    if (!companyName.element.isNullOrEmpty()) {
                        val companyStr = companyName.element!!.split(",")
                        if (companyStr.size > 1) {
                            toolBar.findViewById<TextView>(R.id.tv_title).text = companyStr[0]
                            companyInfoValue = companyStr[0]

                            captureInfoMap["monitor_company_name"] = companyStr[0]
                            captureInfoMap["monitor_t_id"] = companyStr[1].toInt()
                        }

                         // The package is read only when a company string exists, and the title
                         // then reuses companyStr[0].
                         if (!packageName.element.isNullOrEmpty()) {
                             val packageStr = packageName.element!!.split(",")
                             if (packageStr.size > 1) {
                                 packageInfoValue = packageStr[1]

                                 toolBar.findViewById<TextView>(R.id.tv_title).text = companyStr[0] + "(" + packageStr[0] + ")"

                                 captureInfoMap["monitor_package_name"] = packageStr[0]
                                 captureInfoMap["monitor_package_id"] = packageStr[1].toInt()
                             }
                         }
                    }

                    // With no cached package, packageInfoValue stays empty and issue hides the
                    // album strip.
                    issue(companyInfoValue, packageInfoValue, "")
                }
            }

            2 -> {
                initCameraToolBar(this, "随手拍-" + intent.getStringExtra("task_name"))
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_type"] = 2
                // Task types take the task id and the cached user id, then load that task's
                // albums.
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int
                setTaskHand(task_id, user_id, 2, "")
            }

            3 -> {
                initCameraToolBar(this, "违规广告举报-" + intent.getStringExtra("ts_name"))
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                task_name = intent.getStringExtra("ts_name").toString()
                captureInfoMap["monitor_type"] = 3
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int
                setTaskHand(task_id, user_id, 3, "")
            }
            4 -> {
                initCameraToolBar(this, "专职-" + intent.getStringExtra("task_name"))
                findViewById<RadioButton>(R.id.rd_audio).visibility = View.VISIBLE
                // point_matching and the questionnaire button come from the intent. The button
                // shows only when a wj_link is present.
                point_matching = intent.getIntExtra("point_matching", 1)
                Log.d("wj_link:", intent.getStringExtra("wj_link").toString() + "")
                if (intent.getStringExtra("wj_link").isNullOrEmpty()){
                    findViewById<TextView>(R.id.wenjuan).visibility=View.GONE
                }else{
                    findViewById<TextView>(R.id.wenjuan).visibility=View.VISIBLE
                }
                // custom_media 1 fixes the station to the intent's station. saveStation 1 makes
                // listKeep keep it and onLocationEvent skip the timer, and timeChange is zeroed so
                // the label shows no interval.
                if (intent.getIntExtra("custom_media", 0) == 1) {
                    findViewById<TextView>(R.id.taskNum).text = ""
                    CameraTimeDialog.saveStation = 1
                    timer.cancel()
                    CameraTimeDialog.timeChange = 0
                    findViewById<TextView>(R.id.tv_address).setText(intent.getStringExtra("station").toString())
                }
                captureInfoMap["monitor_task_name"] = intent.getStringExtra("task_name").toString()
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)

                captureInfoMap["monitor_type"] = 4
                task_name = intent.getStringExtra("task_name").toString()
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int

                cameraMediaAreaList = intent.getParcelableArrayListExtra<CameraMediaAreaItem>("media_params")!!
                if (cameraMediaAreaList.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name

                    captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                    captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                    if (cameraMediaAreaList[0].param.isNotEmpty()) {
                        // The type label is clickable only when at least one entry follows the
                        // header at index 0.
                        findViewById<TextView>(R.id.tv_media_type).isEnabled = cameraMediaAreaList[0].param.size > 1
                        findViewById<TextView>(R.id.tv_media_type).text = cameraMediaAreaList[0].param[1].name

                        captureInfoMap["media_type_name"] = cameraMediaAreaList[0].param[1].name
                        captureInfoMap["media_id"] = cameraMediaAreaList[0].param[1].media_id
                    }
                }
                // Type 4 loads its albums through setTaskAdvert.
                setTaskAdvert(task_id, 4, "")
            }
            5 -> {
                initCameraToolBar(this, "快拍")
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(true)
                captureInfoMap["monitor_type"] = 5
                // Type 5 defaults the task id to -1 and turns on snap mode in the capture view.
                task_id = intent.getIntExtra("ts_id", -1)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int
                setTaskHand(task_id, user_id, 5, "")
            }
            6 -> {
                initCameraToolBar(this, "专职-专项调研")
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_type"] = 6
            }
            8 -> {
                initCameraToolBar(this, "随手拍-" + intent.getStringExtra("title"))
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_task_name"] = intent.getStringExtra("task_name").toString()
                // Stored as type 2, so type 8 shares type 2's albums, completion queries and
                // refresh codes.
                captureInfoMap["monitor_type"] = 2
                task_name = intent.getStringExtra("task_name").toString()
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int
                setTaskHand(task_id, user_id, 2, "")
            }
        }
    }

    private fun initListener() {
        // Heights are measured after the first layout pass, when measuredHeight holds real values.
        toolBar.post { measureTopHeights() }
        //每30秒进行更新
        addDisposable(
            Observable.interval(0, 30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    })
        // Click handling for the questionnaire buttons, the mode group and the scan button. The
        // capture view reports captures and its own clicks through the listener below.
        wenjuan.setOnClickListener { onWenjuanClick() }
        floatView(false)
        wj_link_close.setOnClickListener { closeWjLink() }
        wj_link_down.setOnClickListener { hideTipWebview() }
        rg_camera.setOnCheckedChangeListener { _, checkedId -> onModelChecked(checkedId) }
        erweima.setOnClickListener { onScanClick() }
        monitorCamera.addMonitorCameraListener(object : MonitorCameraListener {
            override fun onCameraError(
                videoCaptureError: Int,
                message: String?,
                cause: Throwable?
            ) {
            }

            // Asked before each capture. When online with no capture address yet, the on-screen
            // address is copied in; then checkCanSave needs a company id, an area and a type.
            override fun isCanCapture(): Boolean {
                return if (tv_title.text.equals("请选择企业-任务")) {
                    if (NetworkUtils.isConnected() && (captureInfoMap["capture_address"] == null || "${captureInfoMap["capture_address"]}".isEmpty())) {
                        //有网
                        captureInfoMap["capture_address"] = tv_camera_address.text.toString()
                    }
                    checkCanSave(captureInfoMap)
                } else {
                    if (NetworkUtils.isConnected() && (captureInfoMap["capture_address"] == null || "${captureInfoMap["capture_address"]}".isEmpty())) {
                        //有网
                        captureInfoMap["capture_address"] = tv_camera_address.text.toString()
                    }
                    checkCanSave(captureInfoMap)
                }
            }

            // is_fix marks a detail shot for the current main record, and up to 5 are allowed,
            // counted by the badge text. A main photo needs network and a station label other than
            // the placeholder. It may also be saved with point_matching 2 and a station already
            // stored.
            override fun captureSuccess(file: File, is_fix: Boolean) {
                Log.e("点击" + file.path)
                if (is_fix) {
                    if (tv_num_detail.text.toString() == "5") {
                        //最多5张细节图
                        myToast("最多只能添加5张细节图")
                    } else {
                        //开始保存监控任务
                        mPresenter.saveMonitorDetailData(
                            currentMainId,
                            currentMainModel.monitor_type,
                            currentMainModel.monitor_task_id,
                            file.absolutePath,
                            1,
                            ""
                        )
                    }
                } else {
                    VibratorHelper.vibrate(30)
                    tv_num_detail.visibility = android.view.View.GONE
                    tv_num_detail.text = "0"

                    if ((NetworkUtils.isConnected() && tv_address.text.toString().isNotEmpty() && tv_address.text.toString() != "请选择媒体站点") || (point_matching == 2 && "${captureInfoMap["monitor_station"]}".isNotEmpty())) {
                        //保存
                        paishe = true
                        monitorCamera.setPicDisplay(true)
                        if (nowAlbum.isNotEmpty()) {
                            // When an album is active, its name comes from the adapter row at
                            // positionRecode.
                            captureInfoMap["album_name"] = monitorCameraAdapter.dataList[positionRecode].name
                        }
                        // The station label fills monitor_station unless point_matching 2 has
                        // already stored one. Without a label, the station is cleared under the
                        // same condition.
                        if (tv_address.text.toString().isNotEmpty() && tv_address.text.toString() != "请选择媒体站点") {
                            if (point_matching != 2 || "${captureInfoMap["monitor_station"]}".isEmpty()) {
                                captureInfoMap["monitor_station"] = tv_address.text.toString()
                            }
                        } else {
                            if (point_matching != 2 || "${captureInfoMap["monitor_station"]}".isEmpty()) {
                                captureInfoMap["monitor_station"] = ""
                            }
                        }
                        captureInfoMap["media_area_name"] = tv_media_area.text.toString()
                        // Coordinates come from the on-screen text, written as longitude, two
                        // spaces, latitude. "113.2  23.1" stores capture_lat "23.1" and
                        // capture_lng "113.2" as text. A longitude of 0.0, the value
                        // onNetDisConnect leaves, blanks the capture address, and so does being
                        // offline.
                        if ((point_matching != 2) && tv_camera_address.text.toString().isNotEmpty()) {
                            if (NetworkUtils.isConnected()) {
                                if (tv_camera_latlng.text.toString().isNotEmpty()) {
                                    val latlng = tv_camera_latlng.text.toString().split("  ")
                                    captureInfoMap["capture_lat"] = latlng[1]
                                    captureInfoMap["capture_lng"] = latlng[0]
                                    captureInfoMap["capture_address"] = tv_camera_address.text.toString()
                                }
                                if ("${captureInfoMap["capture_lng"]}".toDouble() == 0.0) {
                                    captureInfoMap["capture_address"] = ""
                                } else {
                                    captureInfoMap["capture_address"] = tv_camera_address.text.toString()
                                }
                            } else {
                                captureInfoMap["capture_address"] = ""
                            }
                        }

                        System.currentTimeMillis()
                        captureInfoMap["main_file_time"] = ""

                        // A missing region falls back to the region name of the app-wide location.
                        if ("${captureInfoMap["capture_region_name"]}".isEmpty() && !MyApplication.getLocationInfo()?.region_name.isNullOrEmpty()) {
                            LogUtils.d("推流capture_region_name${MyApplication.getLocationInfo()?.region_name}")
                            captureInfoMap["capture_region_name"] = "${MyApplication.getLocationInfo()?.region_name}"
                        }
                        // Main save with media kind 1, a photo; video uses 2 and audio 3. The
                        // presenter answers through onMainSaveSuccess.
                        mPresenter.saveMonitorMainData(file.path, 1, captureInfoMap, mContext!!)
                    } else {
                        myToast("请手动刷新定位或输入站点")
                    }
                }
            }

            // While recording, photo mode and the settings icon stay locked until recordFinish,
            // and the cover and layout change through mHandler messages.
            override fun recordStart() {
                rd_picture.isEnabled = false
                toolBar.findViewById<ImageView>(R.id.tv_right).visibility = android.view.View.GONE
                floatView(true)
                mHandler.sendEmptyMessage(MSG_OPEN)
            }

            override fun recordFinish() {
                rd_picture.isEnabled = true
                toolBar.findViewById<ImageView>(R.id.tv_right).visibility = android.view.View.VISIBLE
                floatView(false)
                mHandler.sendEmptyMessage(MSG_CLOSE)
            }

            // A fixed recording becomes a detail of the current main record, with kind 2.
            // Otherwise it is saved as a main record carrying its duration in main_file_time, plus
            // the album name and, for type 1, monitor_type_camera.
            override fun recordSuccess(file: File, isFixed: Boolean, fileTime: String) {
                if (isFixed) {
                    //开始保存监控任务
                    currentMainModel.apply {
                        mPresenter.saveMonitorDetailData(
                            currentMainId,
                            monitor_type,
                            monitor_task_id,
                            file.absolutePath,
                            2,
                            ""
                        )
                    }
                } else {
                    captureInfoMap["main_file_time"] = fileTime
                    monitorCamera.setPicDisplay(false)
                    if (monitorType == 1) {
                        captureInfoMap["monitor_type_camera"] = 1
                    }
                    if(nowAlbum.isNotEmpty()){
                        captureInfoMap["album_name"] = nowAlbum
                    }
                    mPresenter.saveMonitorMainData(file.absolutePath, 2, captureInfoMap, mContext!!)
                }
            }

            // Works like recordSuccess, but the main record is saved as kind 3 and picture display
            // is switched on.
            override fun audioSuccess(file: File, is_fix: Boolean, fileTime: String) {
                if (is_fix) {
                    //开始保存监控任务
                    currentMainModel.apply {
                        mPresenter.saveMonitorDetailData(
                            currentMainId,
                            monitor_type,
                            monitor_task_id,
                            file.absolutePath,
                            2,
                            ""
                        )
                    }
                } else {
                    captureInfoMap["main_file_time"] = fileTime
                    monitorCamera.setPicDisplay(true)
                    if (monitorType == 1) {
                        captureInfoMap["monitor_type_camera"] = 1
                    }
                    if(nowAlbum.isNotEmpty()){
                        captureInfoMap["album_name"] = nowAlbum
                    }
                    mPresenter.saveMonitorMainData(file.absolutePath, 3, captureInfoMap, mContext!!)
                }
            }

            override fun startLive() {

            }

            override fun stopLive() {
            }

            override fun onCameraClick(view: View) {
                var mediaName = ""
                when (view.id) {
                    // Manual refresh. saveStation 2 drops any fixed intent station, a worker
                    // thread posts the spin message, and listKeep reruns with tvAddress true so
                    // the address popup receives the new list.
                    R.id.iv_refresh -> {
                        CameraTimeDialog.saveStation = 2
                        Thread {
                            val message = Message()
                            message.what = updateMsg
                            handler.sendMessage(message)
                        }.start()
                        if (monitorType == 1) {
                            val info = LocationInfo()
                            val model = MonitorModel()
                            listKeep(model, info, true, ACache.get(this@KanCameraActivity).getAsString("tv_media_area") ?: "", true)
                        } else {
                            val info = LocationInfo()
                            val model = MonitorModel()
                            listKeep(model, info, true, "", true)
                        }
                    }
                    // Media-type popup. For types 1 and 5, the EventKey entry that matches the
                    // area is cached on the first open and its name preselected. Once the cache
                    // holds a value, mediaName stays empty and nothing is preselected.
                    R.id.tv_media_type -> {
                        //监控子类型
                        for (mediaTypeModel in EventKey.CameraMediaTypeList) {
                            if (mediaTypeModel.media_name == tv_media_area.text.toString()) {
                                if (monitorType == 1) {
                                    if (ACache.get(mContext).getAsString("CameraIssue").isNullOrEmpty()) {
                                        ACache.get(mContext).put("CameraIssue", mediaTypeModel.name)
                                        ACache.get(mContext).put("CameraIssueArea", tv_media_area.text.toString())
                                        mediaName = mediaTypeModel.media_name
                                    }
                                } else if (monitorType == 5) {
                                    if (ACache.get(mContext).getAsString("CameraSnap").isNullOrEmpty()) {
                                        ACache.get(mContext).put("CameraSnap", mediaTypeModel.name)
                                        ACache.get(mContext).put("CameraSnapArea", tv_media_area.text.toString())
                                        mediaName = mediaTypeModel.media_name
                                    }
                                }
                            }
                        }
                        tv_media_type.setBackgroundResource(R.drawable.shape_camera_open)
                        val typeList: MutableList<CameraMediaTypeItem> = ArrayList()
                        var parentItem = CameraMediaTypeItem()
                        var childList: MutableList<CameraMediaTypeItem> = ArrayList()
                        // param[0] starts the first group. Each later type-0 item closes the
                        // current group and starts the next one; the other items become children.
                        // For [H1, a, b, H2, c], H1 gets [a, b], H2 gets [c], and the popup opens
                        // when c, the last item, is reached. A list whose last item is a header
                        // opens nothing.
                        parentItem = cameraMediaAreaList[mediaAreaPosition].param[0]
                        // items of type 0 start a new group, the following ones are its children
                        cameraMediaAreaList[mediaAreaPosition].param.forEachIndexed { index, item ->
                            if (index != 0) {
                                if (item.type == 0) {
                                    parentItem.param = childList
                                    typeList.add(parentItem)
                                    childList = ArrayList()
                                    parentItem = CameraMediaTypeItem()
                                    parentItem = item
                                } else {
                                    if (monitorType == 1) {
                                        if (item.name == mediaName) {
                                            item.select = true
                                        }
                                    } else if (monitorType == 5 && item.name == mediaName) {
                                        item.select = true
                                    }
                                    childList.add(item)
                                    if (index == cameraMediaAreaList[mediaAreaPosition].param.size - 1) {
                                        parentItem.param = childList
                                        typeList.add(parentItem)
                                        if (monitorType != 5 && monitorType != 1) {
                                            typeList[0].select
                                        }
                                        mediaTypeDialog.showAtLocationData(
                                            tv_media_type.text.toString(),
                                            typeList,
                                            topConfigHeight
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Area popup; the pick comes back as the media_area action.
                    R.id.tv_media_area -> {
                        //监控类型大类
                        tv_media_area.setBackgroundResource(R.drawable.shape_camera_open)
                        mediaAreaDialog.showAtLocationData(
                            tv_media_area.text.toString(),
                            cameraMediaAreaList,
                            topConfigHeight
                        )
                    }
                    R.id.timeChange -> {
                        //时间修改
                        timeDialog.showAtLocationData("", topTimeChangeHeight)
                    }
                    // The anomaly popup is refused once 5 detail shots exist.
                    R.id.layout_error -> {
                        if (tv_num_detail.text.toString() == "5") {
                            myToast("最多只能添加5张细节图")
                            return
                        }
                        cameraErrorTypeDialog.showAtLocationData(
                            tv_capture_error.text.toString(),
                            list,
                            topErrorHeight
                        )
                    }
                    // Road-type areas with no station search by street and street number; other
                    // areas search by the stored station. An empty area label also matches the
                    // road list, since every string contains the empty string.
                    R.id.tv_address -> {
                        tv_address.setBackgroundResource(R.drawable.shape_camera_open)
                        val aoiName = if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外"
                                .contains(tv_media_area.text.toString()) && "${captureInfoMap["monitor_station"]}".isEmpty()
                        ) {
                            "${captureInfoMap["capture_street"]}${captureInfoMap["streetNum"]}"
                        } else {
                            "${captureInfoMap["monitor_station"] ?: ""}"
                        }
                        // The region and coordinates sent to the popup prefer captureInfoMap, then
                        // the app-wide location, then 0.0.
                        addressDialog.showAtLocation(
                            tv_address.text.toString(),
                            task_id,
                            point_matching,
                            LocationInfo().apply {
                                region_name = if (captureInfoMap["capture_region_name"] != null) {
                                    "${captureInfoMap["capture_region_name"]}"
                                } else {
                                    MyApplication.getLocationInfo()?.region_name
                                        ?: ""
                                }
                                latitude = if (captureInfoMap["capture_lat"] != null) {
                                    "${captureInfoMap["capture_lat"]}".toDouble()
                                } else {
                                    MyApplication.getLocationInfo()?.latitude ?: 0.0
                                }
                                longitude = if (captureInfoMap["capture_lng"] != null) {
                                    "${captureInfoMap["capture_lng"]}".toDouble()
                                } else {
                                    MyApplication.getLocationInfo()?.longitude
                                            ?: 0.0
                                }
                                this.aoiName = aoiName
                                key = if (tv_media_area.text.toString()
                                                .isNotEmpty()
                                ) tv_media_area.text.toString() else ""
                            },
                            0,
                            topConfigHeight,
                            48
                        )
                    }
                    R.id.tv_capture_error -> {
                        if (tv_num_detail.text.toString() == "5") {
                            myToast("最多只能添加5张细节图")
                            return
                        }
                        cameraErrorTypeDialog.showAtLocationData(
                            tv_capture_error.text.toString(),
                            list,
                            topErrorHeight
                        )
                    }
                    R.id.photo_album_add -> {
                        monitorCameraDialog.setCanceledOnTouchOutside(false)
                        monitorCameraDialog.setActivity(true)
                        monitorCameraDialog.setAlbumName()
                        monitorCameraDialog.show()
                    }
                    else -> {
                    }
                }
            }

        })
        // Closing a popup gives its label back the normal background.
        addressDialog.setOnDismissListener {
            tv_address.setBackgroundResource(R.drawable.shape_camera)
        }
        mediaAreaDialog.setOnDismissListener {
            tv_media_area.setBackgroundResource(R.drawable.shape_camera)
        }
        mediaTypeDialog.setOnDismissListener {
            tv_media_type.setBackgroundResource(R.drawable.shape_camera)
        }
        // First location request of the visit.
        gaodeMap()
    }

    // Caches the offsets of the top bars once the layout has been measured
    private fun measureTopHeights() {
        topCompanyHeight = getToolBar().measuredHeight
        topConfigHeight = getToolBar().measuredHeight + findViewById<LinearLayout>(R.id.layout_config).measuredHeight
        topErrorHeight = findViewById<RadioGroup>(R.id.rg_camera).measuredHeight + findViewById<RelativeLayout>(R.id.layout_action).measuredHeight + 10
        topTimeChangeHeight = getToolBar().measuredHeight + findViewById<LinearLayout>(R.id.layout_config).measuredHeight + findViewById<ImageView>(R.id.timeChange).measuredHeight
    }

    private fun requestLocationPermission(onResult: (Int) -> Unit) {
        XXPermissionCheck.permissions(mContext!!, tipDialog!!, "android.permission.ACCESS_FINE_LOCATION", onResult)
    }

    /**
     * While a questionnaire runs, the button reopens its panel; otherwise it opens the dialog that
     * shows and copies the questionnaire code.
     */
    private fun onWenjuanClick() {
        if (wj_link_open) {
            webviewopen = true
            findViewById<LinearLayout>(R.id.tipwebview).visibility = View.VISIBLE
            findViewById<TextView>(R.id.heiping).visibility = View.GONE
        } else {
            wenjuan()
        }
    }

    /**
     * Ends the questionnaire. The black cover comes back when video is still recording, which is
     * the state where photo mode is disabled and nowModel is 2.
     */
    private fun closeWjLink() {
        wj_link_open = false
        findViewById<TextView>(R.id.wenjuan).setBackgroundResource(R.drawable.corners_blue_5a_radius50)
        findViewById<TextView>(R.id.wenjuan).text = "问卷"
        findViewById<LinearLayout>(R.id.tipwebview).visibility = View.GONE
        getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
        webviewopen = false
        if (!findViewById<RadioButton>(R.id.rd_picture).isEnabled && nowModel == 2) {
            findViewById<TextView>(R.id.heiping).visibility = View.VISIBLE
        }
    }

    /**
     * Only hides the panel. wj_link_open stays true, so backCheck still asks before leaving.
     */
    private fun hideTipWebview() {
        findViewById<LinearLayout>(R.id.tipwebview).visibility = View.GONE
        webviewopen = false
        getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
    }

    /**
     * nowModel is 1 for photo, 2 for video and 4 for audio. Photo and video use preview size 2
     * when the cached sizeChange is "1", else size 1. Audio uses its own size and hides the
     * anomaly button.
     */
    private fun onModelChecked(checkedId: Int) {
        when (checkedId) {
            R.id.rd_audio -> {
                floatView(false)
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
                nowModel = 4
                findViewById<MonitorCameraView>(R.id.monitorCamera).setSizeaudio()
                findViewById<MonitorCameraView>(R.id.monitorCamera).isVideoError = 0
                findViewById<MonitorCameraView>(R.id.monitorCamera).setCaptureMode(Mode.AUDIO)
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_num_detail).text = "0"
                findViewById<TextView>(R.id.blackcolor).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.audio).visibility = View.VISIBLE
                findViewById<TextView>(R.id.luyiinzhong).visibility = View.INVISIBLE
                monitorCameraAdapter.notifyDataSetChanged()
            }
            R.id.rd_picture -> {
                floatView(false)
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
                if (ACache.get(this).getAsString("sizeChange") == "1") {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
                } else {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
                }
                if (nowModel == 2) {
                    findViewById<TextView>(R.id.tv_num_detail).text = "0"
                    findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
                }
                nowModel = 1
                findViewById<RelativeLayout>(R.id.audio).visibility = View.GONE
                findViewById<MonitorCameraView>(R.id.monitorCamera).isVideoError = 1
                findViewById<MonitorCameraView>(R.id.monitorCamera).setCaptureMode(Mode.PICTURE)
                findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
                findViewById<TextView>(R.id.blackcolor).visibility = View.GONE
                monitorCameraAdapter.notifyDataSetChanged()
            }
            R.id.rd_video -> {
                floatView(false)
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
                if (ACache.get(this).getAsString("sizeChange") == "1") {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
                } else {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
                }
                findViewById<RelativeLayout>(R.id.audio).visibility = View.GONE
                nowModel = 2
                findViewById<MonitorCameraView>(R.id.monitorCamera).isVideoError = 1
                findViewById<MonitorCameraView>(R.id.monitorCamera).setCaptureMode(Mode.VIDEO)
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_num_detail).text = "0"
                findViewById<TextView>(R.id.blackcolor).visibility = View.GONE
                monitorCameraAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Needs a main record from this visit, since reading the lateinit currentMainModel earlier
     * throws.
     */
    private fun onScanClick() {
        startActivity<CustomScannerActivity>(
                "currentMainId" to currentMainId,
                "currentMainModel" to currentMainModel
        )
    }

    private fun onAddressDialogDismiss() {
        findViewById<TextView>(R.id.tv_address).backgroundResource = R.drawable.shape_camera_close
    }

    private fun onMediaAreaDialogDismiss() {
        findViewById<TextView>(R.id.tv_media_area).backgroundResource = R.drawable.shape_camera_close
    }

    private fun onMediaTypeDialogDismiss() {
        findViewById<TextView>(R.id.tv_media_type).backgroundResource = R.drawable.shape_camera_close
    }

    override fun uploadErrorBack(model: String, streamName: String) {
        myToast(model)
        findViewById<MonitorCameraView>(R.id.monitorCamera).live()
    }

    override fun uploadBack(model: String, streamName: String) {
        myToast(model)
        findViewById<MonitorCameraView>(R.id.monitorCamera).live()
    }

    /**
     * Only type 4 uses the cover. It is shown while video records, unless a questionnaire is open.
     */
    private fun floatView(video: Boolean) {
        if(monitorType == 4){
            if (video) {
                if (wj_link_open) {
                    findViewById<TextView>(R.id.heiping).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.heiping).visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.heiping).visibility = View.GONE
            }
        }
    }

    /**
     * Re-checks the radio button of the current mode, then shows the selected album's name and
     * fullname and copies both to the clipboard. It indexes albumsList at positionRecode, so the
     * albums must already be loaded.
     */
    private fun wenjuan() {
        if (nowModel == 4) {
            findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
            findViewById<RadioButton>(R.id.rd_audio).isChecked = true
            findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
            findViewById<TextView>(R.id.blackcolor).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.audio).visibility = View.VISIBLE
            findViewById<TextView>(R.id.luyiinzhong).visibility = View.INVISIBLE
        } else if (nowModel == 2) {
            findViewById<RadioButton>(R.id.rd_video).isChecked = true
            findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
            findViewById<TextView>(R.id.blackcolor).visibility = View.GONE
        } else if (nowModel == 1) {
            findViewById<RadioButton>(R.id.rd_picture).isChecked = true
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<TextView>(R.id.blackcolor).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.audio).visibility = View.GONE
        Log.e("wj_link" + intent.getStringExtra("wj_link"))
        wjlinkDialog.setTipContent(albumsList[positionRecode].name + "\n" + albumsList[positionRecode].fullname) //将问卷号显示在问卷框中
        wjlinkDialog.show()
        ClipboardUtil.copy(this, albumsList[positionRecode].name + albumsList[positionRecode].fullname) {}
    }

    /**
     * Type 1 album loading. Rows with an empty main_file_path serve as the albums (newest
     * monitor_time first), and rows with a file as their captures (newest id first). Both queries
     * are limited to this user, company and package, with type_visible empty or null. packageInfo
     * must be numeric for toInt, and an empty one hides the strip.
     */
    fun issue(companyInfo: String, packageInfo: String, filePath: String) {
        if (packageInfo.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
            var result: MutableList<MonitorModel> = ArrayList()
            var result2: MutableList<MonitorModel> = ArrayList()
            result = SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.album_name.isNot(""),
                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(1),
                    MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                    MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
            )
                    .orderBy(MonitorModel_Table.monitor_time, false).queryList()
            result2 = SQLite.select().from(MonitorModel::class.java)
                    .where(
                            MonitorModel_Table.album_name.isNot(""),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_type.`is`(1),
                            MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                            MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()
            setList(result, result2)
        } else {
            findViewById<LinearLayout>(R.id.nestSV).visibility = View.GONE
        }
    }

    /**
     * Album loading for the task types, filtered by type and task id with the same two-query split
     * as issue. With no album rows, the default album is saved once through the presenter.
     */
    internal fun setTaskHand(task_id: Int, user_id: Int, monitorType: Int, filePath: String) {
        val imgList = ArrayList<MonitorModel>()
        val queryList = ArrayList<MonitorModel>()

        val queryList1 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.monitor_time, false).queryList()

        val queryList2 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.id, false).queryList()

        if (queryList1.size > 0) {
            setList(queryList1, queryList2)
        } else {
            if (kanAlbum) {
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            }
        }
    }

    /**
     * Runs the same queries as setTaskHand; type 4 uses this one.
     */
    internal fun setTaskAdvert(task_id: Int, monitorType: Int, filePath: String) {
        val imgList = ArrayList<MonitorModel>()
        val queryList = ArrayList<MonitorModel>()

        val queryList1 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.monitor_time, false).queryList()

        val queryList2 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.id, false).queryList()

        if (queryList1.size > 0) {
            setList(queryList1, queryList2)
        } else {
            if (kanAlbum) {
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            }
        }
    }

    /**
     * Builds one row per album through CameraData. Albums with album_status 0 are moved after the
     * others, and query order is kept within each part: statuses [1, 0, 1] for a, b, c give a, c,
     * b. albumAdapter is posted to the main looper, so it runs after the current message even when
     * called on the main thread.
     */
    fun setList(imgList: MutableList<MonitorModel>, queryList: MutableList<MonitorModel>) {
        val dataList = ArrayList<TaskUploadPhotoListModel>()
        val dataList1 = ArrayList<TaskUploadPhotoListModel>()

        val redundantPicMap = hashMapOf<String, ArrayList<MonitorModel>>()
        for (model in queryList) {
            val nPath = model.album_name + "_" + model.monitor_company_name + "_" + model.monitor_package_id
            if (!redundantPicMap.containsKey(nPath)) {
                redundantPicMap[nPath] = arrayListOf()
            }
            redundantPicMap[nPath]!!.add(model)
        }
        for (index in imgList.indices) {
            val monitorType = this.monitorType
            val album1 = CameraData.buildTaskUploadPhotoListModel(imgList, index, monitorType, intent, queryList)
            if (album1.album_status == 0) {
                dataList1.add(album1)
            } else {
                dataList.add(album1)
            }
        }
        dataList.addAll(dataList1)
        //如果查询不到相册  就已默认相册保存到数据库
        if (imgList.size == 0) {
            // An empty album list either creates the default album (once) or shows an empty strip.
            if (kanAlbum) {
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            } else {
                Handler(Looper.getMainLooper()).post {
                    albumAdapter(dataList)
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                albumAdapter(dataList)
            }
        }
    }

    /**
     * With timeList empty, the shutter is re-enabled and the current type's albums are reloaded on
     * the main thread. Otherwise frames are pulled from the video on a worker thread through
     * saveVideoFrames, then written as files and added to the media store on the main thread.
     */
    private fun mp4KeepImage(file_path: String, model: MonitorModel) {
        Log.e("保存路径" + file_path)

        if (timeList.size == 0) {
            Log.e("iv_capture_main0")
            Handler(Looper.getMainLooper()).post {
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                when (monitorType) {
                    1 -> {
                        issue(companyInfoValue, packageInfoValue, file_path)
                    }
                    2 -> {
                        setTaskHand(task_id, user_id, 2, file_path)
                    }
                    8 -> {
                        setTaskHand(task_id, user_id, 2, file_path)
                    }
                    // Type 4 in audio mode shows the record time and hides the album strip while
                    // open is true.
                    4 -> {
                        if (nowModel == 4) {
                            findViewById<TextView>(R.id.tv_record_time).visibility = View.VISIBLE
                            if (open) {
                                findViewById<LinearLayout>(R.id.nestSV).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                        }
                        setTaskAdvert(task_id, monitorType, file_path)
                    }
                    else -> {
                        setTaskHand(task_id, user_id, monitorType, file_path)
                    }
                }
            }
        } else {
            // setDataSource throws on a file that cannot be read, and that case lands in the catch
            // blocks below.
            try {
                var retriever = MediaMetadataRetriever()
                retriever.setDataSource(file_path)
                var listKeep = arrayListOf<KeepModel>()
                // A waiting thread blocks until saveVideoFrames has filled listKeep, so the loop posted
                // below sees the finished list. Do not move the await after the post.
                val latch = CountDownLatch(1)
                val thread = Thread {
                    saveVideoFrames(listKeep, retriever,file_path)//执行耗时操作
                    latch.countDown()
                }
                thread.start()
                Thread {
                latch.await()
                Handler(Looper.getMainLooper()).post {
                    var i = 0
                    while (i < listKeep.size) {
                        val file = CommonUtil.picPath(listKeep[i].name)
                        CameraUtils.saveBitmap(listKeep[i].bitmap!!, file)
                        mContext?.let {
                            CameraUtils.scanPhotoAlbum(file, it)
                        }
                        i++
                    }
                }
                }.start()
            } catch (e: RuntimeException) {
                // A failed frame setup re-enables the shutter and hides the zhedang layer, making
                // it non-clickable.
                Log.e("保存路径文件转换错误iv_capture_main2：：" + e.message + "")
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable = false
            } catch (e: Exception) {
                Log.e("保存路径报错iv_capture_main3：：" + e.message + "")
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable = false
            }
        }


    }

    /**
     * Chooses and marks the selected album, then rebuilds the strip. With save 0 or 3, each type
     * keeps its last album name in EventKey. No stored name picks the last album (type 4 picks the
     * first); a stored name that is found picks that album; a stored name that is not found picks
     * the last album and stores its name. Types 0 and 6 select nothing.
     */
    @SuppressLint("SetTextI18n")
    fun albumAdapter(albums: MutableList<TaskUploadPhotoListModel>) {
        // save 1 and 2 pick by position and store the name through setKey. Both index the list
        // directly, so it must not be empty.
        if (save == 1) {
            positionRecode = albums.size - 1
            albums[albums.size - 1].select = true
            setKey(albums, albums.size - 1)
        } else if (save == 2) {
            positionRecode = 0
            albums[0].select = true
            setKey(albums, 0)
        } else {
            when (monitorType) {
                1 -> {
                    if (EventKey.kanCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.kanCamera = albums[positionRecode].name
                        EventKey.kanid = albums[positionRecode].monitor_package_id
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        // When several albums share the name, all of them are marked and the last
                        // one's index wins.
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.kanCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.kanCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }

                    }
                }
                2, 8 -> {
                    if (EventKey.taskCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.taskCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.taskCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.taskCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }
                }
                5 -> {
                    if (EventKey.fastCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.fastCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.fastCamera) {
                                isHave = true

                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.fastCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }

                }
                4 -> {
                    if (EventKey.fullCamera.isEmpty()) {
                        positionRecode = 0
                        EventKey.fullCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.fullCamera) {
                                isHave = true
                                // Type 4 does not select a remembered album whose album_status is
                                // 0. The first album is selected instead, and the remembered name
                                // is kept.
                                if (albums[i].album_status==0){
                                    positionRecode = 0
                                    nowAlbum = albums[0].name
                                    albums[0].select = true
                                }else{
                                    positionRecode = i
                                    nowAlbum = albums[i].name
                                    albums[i].select = true
                                }


                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.fullCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }

                }
                3 -> {
                    if (EventKey.violCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.violCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.violCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.violCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }


                }
            }
        }
        // A new adapter is built per load, so the earlier item listener and selection state are
        // dropped and set again below.
        albumsList = albums
        findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = LinearLayoutManager(this)
        monitorCameraAdapter = MonitorCameraAdapter()
        findViewById<RecyclerView>(R.id.photo_album_list).adapter = monitorCameraAdapter
        findViewById<LinearLayout>(R.id.photo_album_add).visibility = View.VISIBLE
        monitorCameraAdapter.addData(albumsList)

        // After a photo only the selected row is redrawn.
        if (paishe) {
            paishe = false
            monitorCameraAdapter.notifyItemChanged(positionRecode)
        }else{
            monitorCameraAdapter.notifyDataSetChanged()
        }
        // After a makeup refresh, the current record's details are reloaded from the database and
        // the count badge updated.
        if (showMakeup) {//重新获取detail，并更新界面
            showMakeup = false
            val detailList = SQLite.select().from(MonitorDetailModel::class.java)
                .where(MonitorDetailModel_Table.mf_id.`is`(currentMainModel.id))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            currentMainModel._details = ArrayList()
            detailList.forEach { (currentMainModel._details as ArrayList<MonitorDetailModel>).add(it) }
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.VISIBLE
            if (currentMainModel._details!!.size == 0) {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_num_detail).text =
                    if (albums[positionRecode].children.size > 99) "99+" else currentMainModel._details!!.size.toString()
            }
        }

        // Type 3 tells the report screen to refresh once the albums are shown.
        if (monitorType == 3) {
            EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_REPORT_FRAGMENT))
        }
        // Type 4 navigation. allow_navigation 2, the default, hides the button. Otherwise it
        // shows, styled grey when the selected album's lat is the text "0.0".
        if (monitorType == 4) {

            if (intent.getIntExtra("allow_navigation", 2) == 2) {
                findViewById<TextView>(R.id.navigation).visibility = View.GONE
            } else {
                if (albumsList.size > 0) {
                    if (albumsList.get(positionRecode).lat != "0.0"){
                        findViewById<TextView>(R.id.navigation).setTextColor(Color.parseColor("#ffffff"))
                        findViewById<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_blue_5a_radius50)

                    }else{
                        findViewById<TextView>(R.id.navigation).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_gray_radius50)
                    }
                }

                findViewById<TextView>(R.id.navigation).visibility = View.VISIBLE
            }
        }
        monitorCameraAdapter.setOnItemClickListener { adapter, view, position ->
            // The album strip's own listener opens the selected album or moves the selection; the rest
            // follows only when the tapped album is then the selected one (a paused station is refused).
            KanCameraAlbumItemClickListener(albums, this).onItemClick(adapter, albums[position], position)
            if (positionRecode != position) return@setOnItemClickListener
            nowAlbum = albums[position].name
            // positionRecode is the tapped album by now (the listener above moved it), so this only
            // marks it selected.
            monitorCameraAdapter.setDataSelect(positionRecode, position)
            positionRecode = position
            // No capture yet in this visit means no detail shots, so the detail button stays hidden.
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = if (::currentMainModel.isInitialized) View.VISIBLE else View.GONE
            if (!::currentMainModel.isInitialized || currentMainModel._details == null || currentMainModel._details!!.size == 0) {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE


            } else {

                findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_num_detail).text =
                    if (albums[positionRecode].children.size > 99) "99+" else currentMainModel._details!!.size.toString()
            }
            // On a click, an album without coordinates hides the navigation button rather than
            // greying it.
            if (monitorType == 4) {
                if (intent.getIntExtra("allow_navigation", 2) == 2) {
                    findViewById<TextView>(R.id.navigation).visibility = View.GONE
                } else {
                    if (albumsList.get(positionRecode).lat != "0.0") {
                        findViewById<TextView>(R.id.navigation).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.navigation).visibility = View.GONE
                    }
                }
            }
            // Remembers the tapped album name for the next load.
            setKey(albums, position)


        }
    }

    /**
     * Stores the album name under the type's EventKey entry. Types 0, 3 and 6 are not stored here.
     */
    fun setKey(albums: MutableList<TaskUploadPhotoListModel>, position: Int) {
        when (monitorType) {
            1 -> {
                EventKey.kanCamera = albums[position].name
            }
            2, 8 -> {
                EventKey.taskCamera = albums[position].name
            }
            5 -> {
                EventKey.fastCamera = albums[position].name
            }
            4 -> {
                EventKey.fullCamera = albums[position].name
            }
        }

    }

    fun getOld(): Int {
        return old
    }

    fun setOld(old : Int) {
        this.old = old
    }

    fun getNew():Int {
        return new
    }

    fun setNew(new : Int) {
        this.new = new
    }

    /**
     * Codes 1, 2, 3, 4, 5 and 8 reload that type's albums, with 8 under type 2, and all of them
     * except 5 also reset the detail button and count. This method and onLocationEvent both take
     * BaseEvent, so each event reaches both and each ignores the codes it does not handle. With
     * EventBus's default thread mode it runs on the posting thread.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        // Code 4 reloads through setTaskHand with type 4, which runs the same queries as
        // setTaskAdvert.
        if (event.eventCode == 4) {
            setTaskHand(task_id, user_id, 4, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 1) {
            issue(companyInfoValue, packageInfoValue, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        }else if (event.eventCode == 3){
            setTaskHand(task_id, user_id, 3, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == BaseEvent.MONITOR_IMG_MOVE) {
            issue(companyInfoValue, packageInfoValue, "")

        } else if (event.eventCode == 2) {
            setTaskHand(task_id, user_id, 2, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 8) {
            LogUtils.d("当前页面 KanCameraActivity：onFileUploadRefreshEvent：" + event.eventCode)
            setTaskHand(task_id, user_id, 2, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == BaseEvent.CAMERA_WEBVIEW_REFRESH) {
            if (nowModel == 4) {
                findViewById<RadioButton>(R.id.rd_audio).isChecked = true
            }else  if (nowModel == 2){
                findViewById<RadioButton>(R.id.rd_video).isChecked = true
            }else  if (nowModel == 1){
                findViewById<RadioButton>(R.id.rd_picture).isChecked = true
            }
            setTaskHand(task_id, user_id, 4, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 5) {
            LogUtils.d("当前页面 KanCameraActivity：onFileUploadRefreshEvent：" + event.eventCode)
            setTaskHand(task_id, user_id, 5, "")
        } else if (event.eventCode == BaseEvent.REFRESH_KAN_MAKEUP) {
            showMakeup = true
            if (monitorType == 1) {
                issue(companyInfoValue, packageInfoValue, "")
            } else {
                setTaskHand(task_id, user_id, monitorType, "")
            }
        }
        else if (event.eventCode == BaseEvent.DIALOG_WEWEIMA_SUCCESS) {
            // The success code counts the companion's detailModelDialog as a saved detail; the
            // failure code shows a toast.
            onDetailSaveSuccess(detailModelDialog)
        }
        else if (event.eventCode == BaseEvent.DIALOG_WEWEIMA_FAILD) {
            onFailed(false, "保存失败")
      }
        // Home / Recents (ReasonReceiver, which has cleared the recording's flag): the recording stops as the
        // "cameraback" branch stops it, and is kept; the second of the two events finds nothing running.
        else if (event.eventCode == BaseEvent.CLOSE_KAN_DIALOG || event.eventCode == BaseEvent.CLOSE_TASK_DIALOG) {
            if (findViewById<CameraView>(R.id.camera).isTakingVideo) findViewById<CameraView>(R.id.camera).stopVideo()
            else if (open) findViewById<MonitorCameraView>(R.id.monitorCamera).audio()
        }
    }

    /**
     * Dispatches every popup result by its type string. data is the popup's payload; position is
     * an index where the popup has a list, and the company popup sends -1 for a company without a
     * package.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "webbaidu" -> openbaidu(data)
            "time" -> {
                // A new interval updates the label. KAN_REFRESH then restarts the timer, and
                // timeRefresh refreshes at once unless this is its first call.
                if (CameraTimeDialog.timeChange!=0) {
                    findViewById<TextView>(R.id.taskNum).text = CameraTimeDialog.timeChange.toString()
                } else {
                    findViewById<TextView>(R.id.taskNum).text = ""
                }
                EventBus.getDefault().post(BaseEvent(BaseEvent.KAN_REFRESH))
                timeRefresh()
            }
            "tv_right" -> {
                // Creates an album with the entered name. Type 1 looks for an album row with the
                // same name under this company and package, the other types under this task, and a
                // match is refused with a toast. save 2 then makes albumAdapter select the first
                // entry.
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
                    captureInfoMap.put("album_name",data.toString())
                    save = 2
                    nowAlbum = data.toString()
                    mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
                }
            }
            "size_one" -> {
                // sizeChange "0" or "1" is the cached preview size that onModelChecked reads back.
                // Audio mode keeps its own size.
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
                // A company pick caches "name,id" and sets monitor_t_id. position -1 means no
                // package, so the package fields and cache are cleared and nothing reloads.
                // Otherwise the package is cached the same way, kanAlbum is reset so the package
                // can get its default album, selection restarts at 0 and issue loads the albums.
                if (data is KCompanyInfo) {
                    CameraSearchDialog.keyword = ""
                    save = 1
                    captureInfoMap.put("monitor_company_name",data.store_name)
                    captureInfoMap.put("monitor_t_id",data.store_id)

                    ACache.get(this).put("company_info", "${data.store_name},${data.store_id}")

                    toolBar.findViewById<TextView>(R.id.tv_title).text = data.store_name.toString()
                    if (position != -1) {
                        val kPackageInfo = data.package_list[position] as KPackageInfo

                        toolBar.findViewById<TextView>(R.id.tv_title).text =
                            "${data.store_name}(${kPackageInfo.package_name})"
                        captureInfoMap.put("monitor_package_name",kPackageInfo.package_name)
                        captureInfoMap.put("monitor_package_id",kPackageInfo.p_id)
                        ACache.get(this).put("package_info", "${kPackageInfo.package_name},${kPackageInfo.p_id}")

                        kanAlbum = true
                        companyInfoValue = data.store_name
                        packageInfoValue = "${kPackageInfo.p_id}"

                        positionRecode = 0
                        save = 0
                        mPresenter.storeTouser(data.store_id)
                        issue(data.store_name, "${kPackageInfo.p_id}", "")
                    } else {
                        captureInfoMap.put("monitor_package_name","")
                        captureInfoMap.put("monitor_package_id",0)
                        ACache.get(this).remove("package_info")
                    }

                }
            }
            "media_type" -> {
                // Types 1 and 5 cache the picked type, which initMediaData reads back for the
                // label on the next start.
                if (data is CameraMediaTypeItem) {
                    if (1 == monitorType) ACache.get(mContext).put("CameraIssue",data.name)
                    else if (5 == monitorType) ACache.get(mContext).put("CameraSnap",data.name)
                    findViewById<TextView>(R.id.tv_media_type).text = data.name
                    captureInfoMap.put("media_type_name", data.name)
                    captureInfoMap.put("media_id",data.media_id)

                }
            }
            "cameraback" -> {
                // Stops at most one thing, checked in this order: video, audio, live, then the
                // questionnaire, which finishes the screen. cameraback is then set, so
                // onidListSuccess runs the exit path once the stopped recording is stored.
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
                // Creates an album named after the picked POI, with the same duplicate check as
                // tv_right, and shows the POI title as the station.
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
                // With point_matching 2 only the label changes, and the server-matched station
                // stays in captureInfoMap.
                if (data is PoiSearchItem) {
                    findViewById<TextView>(R.id.tv_address).text = data.title.toString()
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
                // Opens the questionnaire panel; initWebView starts loading wj_link into it.
                findViewById<LinearLayout>(R.id.tipwebview).visibility = View.VISIBLE
                wj_link_open = true
                findViewById<TextView>(R.id.wenjuan).setBackgroundResource(R.drawable.corners_orange_ff_radius50)
                findViewById<TextView>(R.id.wenjuan).text = "问卷"
                findViewById<TextView>(R.id.heiping).visibility = View.GONE
                initWebView()
            }
            "web" -> {
                // An empty payload hides the questionnaire button and the web panel. Otherwise
                // webviewKan is configured and shown, and the toolbar is hidden until
                // onBackPressed restores it.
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
                        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                            handler?.cancel()
                        }
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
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
                            findViewById<TextView>(R.id.title_name).text = title
                        }
                    }
                    findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")

                    toolBar.visibility = View.GONE
                }

                findViewById<ImageView>(R.id.webback).setOnClickListener {
                    findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/ssid=7bdec0c7d7e5b4f3c3d70d77/from=844b/s?word=%E8%AE%A1%E7%AE%97%E5%99%A8&ts=1212956&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=4274679211&rsv_t=c20a8Cu4V4B1X8fSA6zUYMDuoN88ppNwE4NS5GRi9A0Yk0FiNBwZJeC5qA&sa=ih_1&ms=1&rsv_pq=4274679211&rsv_sug4=3583&tj=1&ss=010")
                }
            }

            "media_area" -> { //点选了定位类型
                // The shutter is disabled for one second while the area changes, and the station
                // label is cleared so listKeep or singleSearch can fill it again.
                findViewById<ImageView>(R.id.iv_capture_main).setColorFilter(ContextCompat.getColor(this, R.color.grayF),PorterDuff.Mode.SRC_ATOP)
                findViewById<ImageView>(R.id.iv_capture_main).setEnabled(false)
                Handler().postDelayed( { findViewById<ImageView>(R.id.iv_capture_main).setEnabled(true)},1000)

                findViewById<TextView>(R.id.tv_address).text = ""
                mediaAreaPosition = position
                // Types 1 and 5 cache the area and take the type label from
                // EventKey.CameraMediaTypeList; the other types show param[1], the first entry
                // after the header. captureInfoMap gets param[1] in every case, whatever the label
                // shows.
                if (data is CameraMediaAreaItem){
                    findViewById<TextView>(R.id.tv_media_area).text = data.name
                    captureInfoMap.put("media_area_name", data.name)
                    captureInfoMap.put("media_area",data.media_area)

                    if (1 == monitorType) ACache.get(this).put("tv_media_area",data.name)
                    if (data.param.isNotEmpty()) {
                        if (1 == monitorType) {
                            LogUtils.d("定位类型切换" + data.name)
                            ACache.get(mContext).put("CameraIssueArea", data.name)
                            for (tmp in EventKey.CameraMediaTypeList){
                                if (tmp.media_name == findViewById<TextView>(R.id.tv_media_area).text.toString()){
                                    ACache.get(mContext).put("CameraIssue", tmp.name)
                                    findViewById<TextView>(R.id.tv_media_type).text = tmp.name
                                }
                            }
                        } else if (5 == monitorType) {
                            ACache.get(mContext).put("CameraSnapArea", data.name)
                            for (tmp in EventKey.CameraMediaTypeList){
                                if (tmp.media_name == findViewById<TextView>(R.id.tv_media_area).text.toString()){
                                    ACache.get(mContext).put("CameraSnap", tmp.name)
                                    findViewById<TextView>(R.id.tv_media_type).text = tmp.name
                                }
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_media_type).text = data.param[1].name
                        }

                        if (1 == monitorType) ACache.get(this).put("tv_media_type",data.param[1].name)
                        captureInfoMap.put("media_type_name", data.param[1].name) // 媒体资源类型
                        captureInfoMap.put("media_id",data.param[1].media_id) // 当前选择的点位id
                    }
                    // Road-type areas start a fresh fix through singleSearch; other areas search
                    // around the stored position. Offline, the station placeholder and the net
                    // banner are shown instead.
                    if (NetworkUtils.isConnected()){ // 网络连接
                        if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(findViewById<TextView>(R.id.tv_media_area).text.toString())){
                            singleSearch()
                        }else{
                            listKeep(MonitorModel(), LocationInfo(), true, "", true)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                        findViewById<LinearLayout>(R.id.llayout_net).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_water).visibility = View.GONE
                    }
                }
            }
            "media_error_type" -> {
                if (data is CameraMediaTypeItem) {
                    captureInfoMap.put("abnormal", data.name)
                    // The no-anomaly option gets its own background; the text and arrow turn white
                    // in both cases.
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
                // Stores which page opens by default. Type 1 stores issue_set; type 5 stores
                // snap_task or snap_full depending on snapType; other types store snap_set. A
                // false payload stores home in every case.
                if (monitorType == 1) {
                    var cache = ACache.get(this)
                    cache.put("default_page_set", if (data as Boolean) "issue_set" else "home")
                    return
                }
                if (monitorType == 5) {
                    if ((intent.getStringExtra("snapType") as String?).toString() == "task") {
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
                // Selects the popup's album by name: the old and new rows are redrawn, the list
                // scrolls to the new one and its name is remembered per type. Rows with another
                // name are unmarked.
                save = 3
                for (i in albumsList.indices) {
                    if (data is TaskUploadPhotoListModel) {
                        if (albumsList[i].name == data.name) {
                            nowAlbum = albumsList[i].name
                            touchId=albumsList[i].name
                            albumsList[i].select = true
                            monitorCameraAdapter.notifyItemChanged(i)
                            monitorCameraAdapter.notifyItemChanged(positionRecode)
                            positionRecode = i
                            findViewById<RecyclerView>(R.id.photo_album_list).smoothScrollToPosition(i)
                            if (monitorType == 1) EventKey.kanCamera = data.name else if(monitorType == 2||monitorType == 8) EventKey.taskCamera = data.name else if(monitorType == 5) EventKey.fastCamera = data.name else if(monitorType == 4) EventKey.fullCamera = data.name
                        } else {
                            albumsList[i].select = false
                            monitorCameraAdapter.notifyItemChanged(positionRecode)
                        }
                    }
                }
            }
            "confirm" -> {
                // Deletes records whose address, region, coordinates and station are all empty
                // (AND, where dataCompletion uses OR). Their details are deleted first, then the
                // records; then location stops and the screen finishes.
                var list = SQLite.select().from(MonitorModel::class.java)
                    .where(OperatorGroup.clause()
                        .and(MonitorModel_Table.capture_address.`is`(""))
                        .and(MonitorModel_Table.capture_region_name.`is`(""))
                        .and(MonitorModel_Table.capture_lat.`is`(0.0))
                        .and(MonitorModel_Table.capture_lng.`is`(0.0))
                        .and(MonitorModel_Table.monitor_station.`is`(""))).queryList()
                val ids:MutableList<Long> = ArrayList()
                for (i in list.indices){
                    ids.add(list[i].id)
                }
                SQLite.delete(MonitorDetailModel::class.java)
                    .where(MonitorDetailModel_Table.mf_id.`in`(ids)).query()
                SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(ids)).query()

                LocationManager.getInstance(this).stopLocation()
                LocationManager.getInstance(this).onDestroy()
                finish()
            }
        }
    }

    /**
     * Shows the general web panel; its back arrow restores the toolbar and hides the panel.
     */
    private fun openbaidu(i: Any?) {
        val wj_link = i.toString()
        if (wj_link.isEmpty()) {
            this.findViewById<TextView>(R.id.wenjuan).visibility = GONE
            this.findViewById<WebView>(R.id.webviewKan).visibility = GONE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = GONE
        } else {
            this.findViewById<WebView>(R.id.webviewKan).visibility = VISIBLE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = VISIBLE

            val webSettings: WebSettings = this.findViewById<WebView>(R.id.webviewKan).getSettings()

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            webSettings.setAllowFileAccess(true)
            webSettings.setAllowContentAccess(true)
            webSettings.setJavaScriptEnabled(true)
            webSettings.setDomStorageEnabled(true)
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setGeolocationEnabled(true);//允许使用地位服务
            webSettings.setLoadWithOverviewMode(true);
            this.findViewById<WebView>(R.id.webviewKan).setWebViewClient(object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.cancel()
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url!!.contains("baiduboxapp")) {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
                    } else {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl(url)
                    }
                    LogUtils.d("webview地址$url")
                    return super.shouldOverrideUrlLoading(view, url)
                }


                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    if (errorResponse != null && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
                    }
                }

            })
            this.findViewById<WebView>(R.id.webviewKan).setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    this@KanCameraActivity.findViewById<TextView>(R.id.title_name).text = title

                }
            }
            )
            this.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
            this.getToolBar().visibility = GONE
        }

        this.findViewById<ImageView>(R.id.webback).setOnClickListener {
            this.getToolBar().visibility = VISIBLE
            this.findViewById<WebView>(R.id.webviewKan).visibility = GONE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = GONE
        }
    }

    /**
     * Loads the questionnaire link into cameraLink with file-URL cross access off. A 404 or 500
     * reloads the link itself. The settings icon stays hidden until closeWjLink or hideTipWebview.
     */
    private fun initWebView() {
        val webSettings: WebSettings = this.findViewById<WebView>(R.id.cameraLink).getSettings()
        this.getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = GONE
        webviewopen = true

        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        this.findViewById<WebView>(R.id.cameraLink).setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel()
                }
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                com.velrovo.smjc.util.Log.e("webview:$url")
                this@KanCameraActivity.findViewById<WebView>(R.id.cameraLink).loadUrl(url)
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (errorResponse != null && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                    this@KanCameraActivity.findViewById<WebView>(R.id.cameraLink).loadUrl(this@KanCameraActivity.getIntent()
                        .getStringExtra("wj_link").toString())
                }
            }
        })
        this.findViewById<WebView>(R.id.cameraLink).loadUrl(this.getIntent().getStringExtra("wj_link").toString())

    }

    /**
     * Timed or requested refresh. The first call only clears first; later calls spin the refresh
     * icon and rerun listKeep with tvAddress true. So after the first interval pick, the direct
     * call does nothing and the timer's firing is the first real refresh.
     */
    fun timeRefresh() {
        if (first) {
            first = false
        } else {
            Thread(Runnable {
                val msg: Message = Message()
                msg.what = updateMsg
                handler.sendMessage(msg)
            }).start()
            LogUtils.d("Timer定时器执行一次")
            if (monitorType == 1) {
                this.listKeep(MonitorModel(), LocationInfo(),true,
                    ACache.get(this).getAsString("tv_media_area") ?: "",true)
            } else {
                this.listKeep(MonitorModel(),LocationInfo(),true,"",true)
            }
        }
    }

    /**
     * A recording has been stored under id i. If cameraback was set, the exit path runs through
     * checkSQL. Then the matching recording flag is cleared, the exit dialog closed and i added to
     * EventKey.idList for address completion.
     */
    override fun onidListSuccess(i: Long, file_path: String) {

        if(cameraback) {
            cameraback = false
            EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_CAMERA))
            if (NetworkUtils.isConnected()) {
                this.checkSQL()
            } else {
                this.checkSQL()
            }
        }
        if(EventKey.videoRecord){
            EventKey.videoRecord = false
        }else {
            EventKey.audioRecord = false
        }
        this.orderSuccessDialog.dismiss()
        EventKey.idList.add(i)
    }

    /**
     * Fills the list with frames through saveCapturedImages, passing fresh empty Ref holders.
     */
    private fun saveVideoFrames(it: MutableList<KeepModel>, vc: MediaMetadataRetriever, file_path: String) {
        saveCapturedImages(it, vc, file_path, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(),
            Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef())
    }

    /**
     * Saves the frame at mark i of hread, written as minutes:seconds. "1:05" gives 65 s, which is
     * 65 000 000 µs, and OPTION_CLOSEST_SYNC picks the nearest sync frame. The bitmap is added to
     * the list before the file is written, and a failed write skips the detail record.
     */
    fun saveImage(it: MutableList<KeepModel>,vc: MediaMetadataRetriever,hread: List<String>,i: Int){
        LogUtils.d("子图保存时间"+System.currentTimeMillis()+"----"+i)
        val split = hread[i].split(":")
        val sec1 = split[1].toInt() //秒
        val sec2 = split[0].toInt() //分
        val sec3: Int = if (sec2 == 0) {
            sec1
        } else {
            sec2 * 60 + sec1
        }
        // 以微秒计算，用Long避免长视频溢出
        val frameAtTime = vc.getFrameAtTime(
            sec3 * 1000L * 1000,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        )
        val picName = System.currentTimeMillis().toString()
        val imgFile = CommonUtil.initTakePicPath(mContext!!, picName)
        val model = KeepModel()
        model.bitmap = frameAtTime
        model.name = picName
        it.add(model)
        if (!CameraUtils.saveBitmap(frameAtTime!!, imgFile)) return
        LogUtils.d("子图保存路劲：：" + imgFile.absolutePath + "," + imgFile.getPath())
        mPresenter.saveMonitorDetailData(currentMainId, currentMainModel.monitor_type, currentMainModel.monitor_task_id, imgFile.path, 1,
            "",false)
    }

    /**
     * A main save has been answered. The record becomes current and is prepended to mainInfoList.
     * Without a file path, AppDataChange updates the record for the type and the albums reload in
     * its callback; with a file path, mp4KeepImage takes over. The draft screens are told to
     * refresh in both cases.
     */
    override fun onMainSaveSuccess(model: MonitorModel, filePath:String) {
        currentMainId = model.id
        currentMainModel = model
        mainInfoList.add(0, model)
        LogUtils.d("保存成功")
        if (filePath.isEmpty()){
            when (monitorType) {
                1 -> {
                    AppDataChange.updateIssue(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model,companyInfoValue,packageInfoValue){
                        issue(companyInfoValue,packageInfoValue,filePath)
                    }
                }
                // Types 2 and 8 reload under type 2.
                2, 8 -> {
                    AppDataChange.updateTaskHand(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        setTaskHand(task_id, user_id, 2,filePath)
                    }
                }
                4 -> {
                    if (nowModel == 4) {
                        findViewById<TextView>(R.id.tv_record_time).visibility = View.VISIBLE
                        if (open) {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                    }
                    AppDataChange.updateAdvert(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        setTaskAdvert(task_id, monitorType,filePath)
                    }
                }
                else -> {

                    AppDataChange.updateTaskHand(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        setTaskHand(task_id, user_id, monitorType,filePath)
                    }
                }
            }
        }else{
            mp4KeepImage(filePath,model)

        }

        setCaptureDisplay(model)
        refreshDraftEvent()


    }

    /**
     * Adds the detail to the current record and updates the badge, which reads 99+ above 99.
     */
    override fun onDetailSaveSuccess(model: MonitorDetailModel) {
        if(currentMainModel._details.isNullOrEmpty()){
            currentMainModel._details = ArrayList()
        }
        LogUtils.d(">>> $model")
        (currentMainModel._details as ArrayList<MonitorDetailModel>).add(model)
        findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_num_detail).text = (if (currentMainModel._details!!.size>99) "99+" else currentMainModel._details!!.size).toString()
        VibratorHelper.vibrate(30)
    }

    /**
     * Types 4, 5 and 8 tell their draft lists to refresh; type 8 chooses its event by the activity
     * extra.
     */
    private fun refreshDraftEvent() {
        when (monitorType) {
            4 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_ADVERT_REFRSH))
            }
            5 -> {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
            }
            8 -> {
                // A missing "activity" extra becomes the string "null", which falls through to
                // TASK_HAND_DRAFT_BOX.
                if (getIntent().getStringExtra("activity").toString()=="taskCrowd"){
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_CROWD_DRAFT_BOX))
                }else{
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_DRAFT_BOX))

                }
            }
        }
    }

    /**
     * Only upload failures re-enable the upload control; other failures just show the message.
     */
    override fun onFailed(isUpload: Boolean, error: String) {
        if (isUpload){
            findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
        }
        myToast(error)
    }

    override fun onTokenRefresh(isUpload: Boolean) {
        if (isUpload){
            findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The "main_info" extra must be present for request TO_CAMERA_PREVIEW, otherwise the !! throws.
        if (resultCode == RESULT_OK && requestCode == RequestCode.TO_CAMERA_PREVIEW && data != null) {
            mainInfoList = data.getParcelableArrayListExtra<MonitorModel>("main_info")!!.toMutableList()
            if (mainInfoList.isNotEmpty()) {
                // The first returned record becomes the current one.
                currentMainId = mainInfoList.first().id
                currentMainModel = mainInfoList.first()
                setCaptureDisplay(currentMainModel)
            }
        }
    }

    /**
     * 关于CameraActivity刷新的事件
     */
    @Subscribe
    fun onCamreaRefreshEvent(event: CameraEvent) {
        // 10002 drops records whose id, as text, equals monitor_id and makes the new first one
        // current; if the list ends up empty, the current record stays as it was. 10001 clears the
        // list and resets the capture view.
        when (event.type) {

            //过滤掉事件里指定的id
            10002 -> {
                mainInfoList.removeAll { "${it.id}" == event.monitor_id }
                if (mainInfoList.isEmpty()) return
                currentMainId = mainInfoList.first().id
                currentMainModel = mainInfoList.first()
                setCaptureDisplay(currentMainModel)
            }

            //重置页面为初始状态
            10001 -> {
                findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
                mainInfoList.clear()
                findViewById<MonitorCameraView>(R.id.monitorCamera).isHas = false
                findViewById<MonitorCameraView>(R.id.monitorCamera).initDisplay()
            }
        }
    }

    /**
     * Undoes init: the receiver, the network observer, the shared timer, the orientation listener
     * and the keep-screen-on flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(reasonReceiver)
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver)
        timer.cancel()
        mOrientationListener?.disable()
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape only shows a toast; portrait rotates the watermark by -90 degrees.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(applicationContext, "横屏", Toast.LENGTH_SHORT).show()
        } else {
            findViewById<LinearLayout>(R.id.layout_water).rotation = -90f
            findViewById<LinearLayout>(R.id.layout_water).scrollTo(300,300)

            Toast.makeText(applicationContext, "竖屏", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startOrientationChangeListener() {
        // States 2 and 4 block each other: from either, a reading in the other landscape band is
        // ignored until a portrait band sets state 1 or 3.
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotation: Int) {

                // The rotation is in degrees, 0 to 359. Bands 46..134, 136..224, 226..314 and
                // 316 through 44 map to states 2, 3, 4 and 1. The boundary values 45, 135, 225
                // and 315 change nothing.
                if (rotation in 46..134) {
                    //如果已经横屏则放弃监听
                    if (screenCurOrient == 2||screenCurOrient==4) {
                        return
                    }
                    screenOrientChange(2)
                } else if (rotation in 136..224) {
                    screenOrientChange(3)
                } else if (rotation in 226..314) {
                    //如果已经横屏则放弃监听
                    if (screenCurOrient == 2||screenCurOrient==4) {
                        return
                    }
                    screenOrientChange(4)
                } else if (rotation in 316..359 || rotation in 0..44) {
                    screenOrientChange(1)
                }
            }
        }
        mOrientationListener!!.enable()
    }

    /**
     * 屏幕方向改变处理
     */
    internal fun screenOrientChange(rot: Int) {
        // Moves the watermark for the new state with zero-duration animators, which apply at once.
        // Offsets scale with the screen size. With heightPixels 2688 and widthPixels 1080, state 3
        // moves it up 1400 px, state 2 to (-450, -800) and state 4 to (375, -600); state 1 resets
        // translation and rotation to 0.
        if (rot == screenCurOrient) {
            return
        }
        screenCurOrient = rot
        val curX = findViewById<LinearLayout>(R.id.layout_water).translationX
        val curY = findViewById<LinearLayout>(R.id.layout_water).translationY

            // State 3 ends at rotation 180 and state 4 at 270. State 2 animates from the current
            // translation.
            when (screenCurOrient){
                1->{
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", 0f)
                    trX.duration = 0
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", 0f)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 0f

                }
                3->{
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", 0f)
                    trX.duration = 0
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", -heightPixels*700/1344)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 180f
                }
                2->{
                    LogUtils.d(NestedScrollWebView.TAG + "正横屏:")
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f
                    var widthV = widthPixels*5/12
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", curX,-widthV)
                    trX.duration = 0
                    var heightV = heightPixels*400/1344
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", curY,-heightV)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                }
                4->{
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f

                    var widthV = widthPixels*250/720
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", widthV)
                    trX.duration = 0
                    var heightV = heightPixels*300/1344
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY",- heightV )
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 270f

                }
            }


    }

    // Searches POIs for the current media area around the captured (or last known) location.
    fun alone() {
        // The area is the last one searched, else entry 0 of the config (type 5) or of the
        // intent's media_params. Only the first POI fills station, address and province.
        val aoi = if (area.isNotEmpty()) {
            area
        } else if (monitorType == 5) {
            val cameraMediaModel = GsonBuilder().create().fromJson(JDDataManager.getInstance().getJson("media_camera.json", this), CameraMediaModel::class.java)
            cameraMediaAreaList = if (cameraMediaModel.media_camera.isNullOrEmpty()) emptyList() else cameraMediaModel.media_camera
            cameraMediaAreaList[0].name
        } else {
            cameraMediaAreaList = intent.getParcelableArrayListExtra<CameraMediaAreaItem>("media_params")!!
            cameraMediaAreaList[0].name
        }
        CameraPoiSearchUtil.poiSearch(this, aoi, if (captureInfoMap["capture_region_name"] != null) captureInfoMap["capture_region_name"].toString() else MyApplication.getLocationInfo()?.region_name.toString(),
                object : PoiSearchListener {
                    override fun poiSearchSuccess(found: List<PoiSearchItem>) {
                        val dataPoi = found.toMutableList()
                        if (dataPoi.isNotEmpty()) {
                            captureInfoMap["monitor_address"] = dataPoi[0].address
                            captureInfoMap["province"] = dataPoi[0].provinceName
                            captureInfoMap["monitor_station"] = dataPoi[0].title

                            LogUtils.e("monitor_station数据填充"+dataPoi[0].title)

                        }
                        // LocationService is stopped after the search, ending the fix that
                        // singleSearch started.
                        LocationService.getInstance(this@KanCameraActivity).stopLocation()
                    }

                }, if (captureInfoMap["capture_lat"] != null) captureInfoMap["capture_lat"].toString().toDouble() else MyApplication.getLocationInfo()?.latitude
                ?: 0.0, if (captureInfoMap["capture_lng"] != null) captureInfoMap["capture_lng"].toString().toDouble() else MyApplication.getLocationInfo()?.longitude
                ?: 0.0, 10000,keepstaion)
    }

    // Requests a single location fix, shows it on screen and stores it in captureInfoMap.
    @SuppressLint("SetTextI18n")
    fun gaodeMap() {


        // The capture address label is written only when it is empty. The latlng text is
        // longitude, two spaces, latitude, which captureSuccess splits apart again.
        LocationManager.getInstance(this).setLocationListenerOnce(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {

                findViewById<MonitorCameraView>(R.id.monitorCamera).setWaterMarker(true)
                val sum = data.district + data.street + data.streetNum + data.aoiName
                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isEmpty()) {
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_camera_address).text = sum
                    }
                }
                LogUtils.d("定位getInstance：坐标" + sum)
                LogUtils.d("推流capture_region_name" + data.region_name)
                // These capture_ values are what POI searches and saves read as the current
                // position until the next fix or a network drop.
                findViewById<TextView>(R.id.tv_camera_latlng).text = "${data.longitude}  ${data.latitude}"
                if (data.region_name.isNotEmpty()) {
                    captureInfoMap["capture_region_name"] = data.region_name
                }
                if (data.district.isNotEmpty()) {
                    captureInfoMap["capture_area"] = data.district
                }
                if (data.street.isNotEmpty()) {
                    captureInfoMap["capture_street"] = data.street
                }
                captureInfoMap["capture_address"] = sum
                captureInfoMap["capture_lat"] = data.latitude
                captureInfoMap["capture_lng"] = data.longitude
                captureInfoMap["province"] = data.povoine_name
                captureInfoMap["streetNum"]=data.streetNum
                if (NetworkUtils.isConnected()) {
                    dataCompletion(data)
                }

                // Half a second later, initPoi runs with this fix when recordings wait in idList;
                // otherwise listKeep refreshes the current station.
                Handler().postDelayed({
                    if (EventKey.idList.size > 0) {
                        initPoi(if (monitorType == 1) (ACache.get(this@KanCameraActivity).getAsString(
                                "tv_media_area") as String?).toString()
                                else findViewById<TextView>(R.id.tv_media_area).text.toString(),data)
                    }else{
                        val tv_media=if(monitorType == 1) ACache.get(this@KanCameraActivity).getAsString(
                                "tv_media_area") ?: "" else ""
                        listKeep(MonitorModel(),data,true,tv_media,false)
                    }
                }, 500)

            }

            override fun locationFailed(error: String) {

            }
        })
    }

    fun getArea(): String {
        return area
    }

    fun setArea(area: String) {
        this.area = area
    }

    fun getCameraFirst(): Boolean {
        return cameraFirst
    }

    fun setCameraFirst(cameraFirst: Boolean) {
        this.cameraFirst = cameraFirst
    }

    fun getTv_media_areaFirst(): Boolean {
        return tv_media_areaFirst
    }

    fun setTv_media_areaFirst(tv_media_areaFirst: Boolean) {
        this.tv_media_areaFirst = tv_media_areaFirst
    }

    /**
     * Central station lookup. recode true searches the given area (or the label) and writes the
     * first POI into captureInfoMap. recode false searches the record's own area and saves the
     * results into that record if its id waits in idList. tvAddress true refreshes the address
     * popup; otherwise the first result after start or reconnect takes the cameraFirst path.
     */
    fun listKeep(list:MonitorModel,locationInfo:LocationInfo,recode:Boolean,media_area: String,tvAddress:Boolean){
        area =if (recode){
            media_area.ifEmpty {
                findViewById<TextView>(R.id.tv_media_area).text.toString()
            }
        }else{
            list.media_area_name
        }
        findViewById<LinearLayout>(R.id.llayout_net).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility = View.VISIBLE
        CameraPoiSearchUtil.poiSearch(this,area,if (captureInfoMap["capture_region_name"]!=null){
            "${captureInfoMap["capture_region_name"]}"
        }else{
            "${MyApplication.locationInfo?.region_name}"
        },object : PoiSearchListener{
            override fun poiSearchSuccess(
                found: List<PoiSearchItem>
            ) {
                val dataPoi = found.toMutableList()
                LogUtils.d("定位$area$dataPoi")
                if ( findViewById<ImageView>(R.id.iv_refresh).animation!=null){
                    Handler().postDelayed({
                        findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
                    },1000)
                }
                if (dataPoi.isNotEmpty()) {
                    captureInfoMap["monitor_address"] = dataPoi[0].address
                    captureInfoMap["province"] = dataPoi[0].provinceName
                    //判断媒体站点是否有值
                    if (findViewById<TextView>(R.id.tv_address).text.toString().isEmpty() || (findViewById<TextView>(R.id.tv_address).text.toString()=="请选择媒体站点")){
                        // The station label is filled only while it is empty or shows the
                        // placeholder, and point_matching 2 asks the server instead. For
                        // custom_media 1, the intent's station wins while saveStation is 1, and
                        // that branch needs the station extra.
                        if (dataPoi[0].title.isNotEmpty()){
                            if (point_matching==2){
                                runOnUiThread {
                                    HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", KanCameraStationSearchListener(this@KanCameraActivity))
                                }
                            }else{
                                runOnUiThread {
                                    findViewById<TextView>(R.id.tv_address).text = dataPoi[0].title.toString()
                                }
                            }
                            if (intent.getIntExtra("custom_media", 0)==1){
                                //获取传过来的媒体站点
                                if (intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                                    captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                                }else{
                                    captureInfoMap["monitor_station"] = dataPoi[0].title
                                    LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                                }
                            }else{
                                captureInfoMap["monitor_station"] = dataPoi[0].title
                                LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                            }


                        }
                    }
                    // With tvAddress, custom stations only set the popup's search text.
                    // point_matching 2 queries the server and stores the first POI as a fallback.
                    // Otherwise the popup gets the results and the label shows the first title
                    // unless saveStation is 1.
                    if (tvAddress) {
                        //获取传过来的媒体站点
                        if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                            addressDialog.setSearchText(intent.getStringExtra("station").toString(),captureInfoMap["media_area_name"]?.toString() ?: "")
                        }else if (point_matching==2){
                            HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", KanCameraStationSearchWithPoiListener(this@KanCameraActivity,dataPoi))
                            if (dataPoi[0].title.isNotEmpty()){
                                LogUtils.d("定位赋值2"+dataPoi[0].title)
                                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isNotEmpty()){
                                    //获取传过来的媒体站点
                                    if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()){
                                        captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                                    }else{
                                        captureInfoMap["monitor_station"] = dataPoi[0].title
                                        LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                                    }
                                }
                            }
                        }else{
                            addressDialog.setData(dataPoi[0].title, dataPoi.ifEmpty { arrayListOf() })
                            if (dataPoi[0].title.isNotEmpty()){
                                LogUtils.d("定位赋值2"+dataPoi[0].title)
                                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isNotEmpty()){
                                    runOnUiThread {
                                        if (CameraTimeDialog.saveStation != 1) {
                                            findViewById<TextView>(R.id.tv_address).text = dataPoi[0].title.toString()
                                        }
                                    }
                                    if (intent.getIntExtra("custom_media", 0)==1){
                                        //获取传过来的媒体站点
                                        if (intent.getStringExtra("station")!!.isNotEmpty()){
                                            captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                                        }else{
                                            captureInfoMap["monitor_station"] = dataPoi[0].title
                                            LogUtils.e("monitor_station数据填充" + dataPoi[0].title)

                                        }
                                    }else{
                                        captureInfoMap["monitor_station"] = dataPoi[0].title
                                        LogUtils.e("monitor_station数据填充" + dataPoi[0].title)

                                    }
                                }
                            }
                        }
                    } else if (cameraFirst) {
                        // One-time path: it sets the camera zoom and fills the station as above.
                        // When offline, the placeholder and the net banner replace it.
                        cameraFirst = false
                        findViewById<CameraView>(R.id.camera).setZoom()
                        //获取传过来的媒体站点
                        if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()){
                            addressDialog.setSearchText(intent.getStringExtra("station").toString(),captureInfoMap["media_area_name"]?.toString() ?: "")
                        }else if (point_matching==2){
                            HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", StationResponseListener(this@KanCameraActivity))
                            //获取传过来的媒体站点
                            if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                                captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                            }else{
                                captureInfoMap["monitor_station"] = dataPoi[0].title
                                LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                            }
                        }else{
                            addressDialog.setData(dataPoi[0].title, dataPoi.ifEmpty { arrayListOf() })
                            cameraFirst = false
                            runOnUiThread {
                                if (CameraTimeDialog.saveStation == 1) {
                                    if ((intent.getStringExtra("station") as String?).toString().isNotEmpty()){
                                        findViewById<TextView>(R.id.tv_address).text =(intent.getStringExtra("station") as String?).toString()
                                    }
                                }else{
                                    findViewById<TextView>(R.id.tv_address).text = dataPoi[0].title.toString()
                                }
                            }
                            if (intent.getIntExtra("custom_media", 0)==1){
                                //获取传过来的媒体站点
                                if (intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                                    captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                                }else{
                                    captureInfoMap["monitor_station"] = dataPoi[0].title

                                }
                            }else{
                                captureInfoMap["monitor_station"] = dataPoi[0].title

                            }
                        }


                        if (!NetworkUtils.isConnected()){
                            findViewById<TextView>(R.id.tv_address).text="请选择媒体站点"
                            findViewById<LinearLayout>(R.id.llayout_net).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.layout_water).visibility = View.GONE
                        }

                    }
                    //匹配媒体区域编码
                    if (monitorType==1 && tv_media_areaFirst){
                        // Type 1 matches the area label against poi_code.json once to set the
                        // media_area code.
                        val correspondsPoiCode = GsonBuilder().create().fromJson(
                            JDDataManager.getInstance().getJson("poi_code.json",mContext),
                            CameraMediaModel::class.java
                        )
                        for (i in  0..correspondsPoiCode.media_camera.size-1){
                            if (findViewById<TextView>(R.id.tv_media_area).text.toString()==correspondsPoiCode.media_camera[i].name){
                                captureInfoMap["media_area"] = correspondsPoiCode.media_camera[i].media_area
                            }
                        }


                        tv_media_areaFirst = false
                    }

                    // recode true overwrites the station and the address when the first POI has an
                    // address.
                    if (recode) {
                        //判断监控点地址是否有值
                        if (dataPoi[0].address.isNotEmpty()){
                            if (intent.getIntExtra("custom_media", 0)==1){
                                //获取传过来的媒体站点
                                if (intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                                    captureInfoMap["monitor_station"] = intent.getStringExtra("station").toString()
                                }else{
                                    captureInfoMap["monitor_station"] = dataPoi[0].title
                                    LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                                }
                            }else{
                                captureInfoMap["monitor_station"] = dataPoi[0].title
                                LogUtils.e("monitor_station数据填充" + dataPoi[0].title)
                            }
                            captureInfoMap["monitor_address"] = dataPoi[0].address
                            captureInfoMap["province"] = dataPoi[0].provinceName
                        }
                    } else {
                        //修改媒体站点和媒体地址
                        if (EventKey.idList.isNotEmpty()) {
                            // recode false: the passed record, if its id waits in idList, gets the
                            // fix's coordinates and address plus the first POI's station, and is
                            // saved.
                            for (i in 0..EventKey.idList.size - 1) {
                                if (list.id == EventKey.idList.get(i)) {
                                    var models = MonitorModel()
                                    models = list
                                    models.capture_lat = locationInfo.latitude
                                    models.capture_lng = locationInfo.longitude
                                    models.capture_address =
                                        locationInfo.district + locationInfo.street + locationInfo.streetNum + locationInfo.aoiName
                                    models.capture_street = locationInfo.street
                                    models.capture_area=locationInfo.district
                                    models.capture_region_name = locationInfo.region_name
                                    models.monitor_address=dataPoi[0].address
                                    models.monitor_station=dataPoi[0].title
                                    models.save()

                                }
                            }
                        }
                    }


                } else {
                    // With recode and no results, the label shows keepstaion or the placeholder,
                    // and the station fields and the popup list are cleared.
                    if (recode) {
                        LogUtils.d("定位返回请选择媒体站点")
                        if (keepstaion.isEmpty()){
                            findViewById<TextView>(R.id.tv_address).text="请选择媒体站点"
                        }else{
                            findViewById<TextView>(R.id.tv_address).text=keepstaion
                        }
                        captureInfoMap["monitor_station"] = ""
                        captureInfoMap["monitor_address"] = ""
                        addressDialog.setData("", arrayListOf<PoiSearchItem>())
                    }


                }
            }
        },captureInfoMap["capture_lat"]?.toString()?.toDouble()?:MyApplication.locationInfo?.latitude ?:0.0,
            captureInfoMap["capture_lng"]?.toString()?.toDouble()?:MyApplication.locationInfo?.longitude ?:0.0,10000,keepstaion)
    }

    /**
     * Refills one stored record. It searches the record's own media area around the current
     * position and hands the results, the record and the fix to KanCameraForlistKeepListener.
     */
    fun forlistKeep(list: MonitorModel, locationInfo: LocationInfo) {
        findViewById<LinearLayout>(R.id.llayout_net).visibility=View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility=View.VISIBLE
        CameraPoiSearchUtil.poiSearch(this, list.media_area_name, captureInfoMap["capture_region_name"]?.toString() ?: MyApplication.locationInfo?.region_name.toString(), KanCameraForlistKeepListener(list, this, locationInfo),
                captureInfoMap["capture_lat"]?.toString()?.toDouble()
                        ?: MyApplication.locationInfo?.latitude ?: 0.0, captureInfoMap["capture_lng"]?.toString()?.toDouble()
                ?: MyApplication.locationInfo?.longitude
                ?: 0.0, 10000, keepstaion)

    }

    /**
     * Same search as forlistKeep, but results go to KanCameraForlistKeepRegionListener.
     */
    fun forlistKeepRegion(list: MonitorModel, locationInfo: LocationInfo) {
        findViewById<LinearLayout>(R.id.llayout_net).visibility=View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility=View.VISIBLE
        CameraPoiSearchUtil.poiSearch(this, list.media_area_name, captureInfoMap["capture_region_name"]?.toString()
                ?: MyApplication.locationInfo?.region_name.toString(), KanCameraForlistKeepRegionListener(list, this, locationInfo),
                captureInfoMap["capture_lat"]?.toString()?.toDouble() ?: MyApplication.locationInfo?.latitude
                ?: 0.0, captureInfoMap["capture_lng"]?.toString()?.toDouble() ?: MyApplication.locationInfo?.longitude
                ?: 0.0, 10000, keepstaion)

    }

    // Queries the current user's records that have a file but still lack address or location fields
    fun dataCompletion(data: LocationInfo) {

        var listQuery: List<MonitorModel>

        if (monitorType == 1) {


            // A record needs completion when any of address, region, latitude, longitude or
            // station is empty or 0 (OR), it has a file, and it belongs to this user and type.
            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()


        } else if (monitorType == 8) {

            // Type 8 records are queried as type 2.
            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(2),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

        } else {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(monitorType),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
        }





        beginCompletion(listQuery, data)
    }

    /**
     * Only records passing TimeFormatUtil.compareDate(monitor_date) are refilled.
     */
    private fun beginCompletion(list: List<MonitorModel>, data: LocationInfo) {
        if (list.size > 0) {
            for (i in list.indices) {
                LogUtils.d("定位补全" + list[i].id)
                if (TimeFormatUtil.compareDate(list[i].monitor_date)) {
                    forlistKeep(list[i], data)
                }
            }
        }
    }

    /**
     * Same selection as dataCompletion, counted through listNum; onResume and checkSQL use the
     * count.
     */
    private fun dataCompletionShow(): Int {

        var listQuery: List<MonitorModel>
        var num = 0

        if (monitorType == 1) {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)

            return num


        } else if (monitorType == 8) {

            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(2),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)

            return num

        } else {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(monitorType),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)



            return num
        }
    }

    /**
     * Counts the records that pass compareDate, so the warning matches what beginCompletion would
     * refill.
     */
    private fun listNum(listQuery: List<MonitorModel>): Int {
        var num = 0
        for (i in listQuery.indices) {
            if (TimeFormatUtil.compareDate(listQuery[i].monitor_date)) {
                num++
            }
        }
        return num
    }

    /**
     * Navigation needs the selected album's coordinates. A lat of "0.0", or no albums at all,
     * shows the warning for 5 seconds. Otherwise TaskMapActivity opens with the station, the
     * coordinates and the album name.
     */
    private fun remindTip() {

        findViewById<ImageView>(R.id.remindTip).setOnClickListener {
            val cameraDiaolog = CameraDiaolog(this, this)
            cameraDiaolog.setTipContent("无网数据处理", "如遇没有网络的情形，拍摄后请继续等待网络接通，待地址参数补充完整；\n" +
                    "如遇闪退、手机断电等情形，请在120分钟内重新登录，以保证监测参数补充完整。")
            cameraDiaolog.show()
        }

        findViewById<TextView>(R.id.heiping).setOnClickListener {
            cameraWebviewlog.setTipContent("启动屏幕遮挡期间不能最小化程序，不能手机锁屏,否则将自动停止录像;点击屏幕左上角退出遮挡。为保证长时间录像稳定性,建议关闭手机设置“十目监测”APP对应电量优化选项。",
                    "https://www.baidu.com/")
            cameraWebviewlog.show();
        }


        findViewById<TextView>(R.id.navigation).setOnClickListener {

            if (albumsList.size > 0) {

                if (albumsList[positionRecode].lat == "0.0") {

                    findViewById<LinearLayout>(R.id.warning).visibility = View.VISIBLE
                    Handler().postDelayed({
                        findViewById<LinearLayout>(R.id.warning).visibility = View.GONE

                    }, 5000)
                } else {

                    startActivity<TaskMapActivity>("monitor_station" to intent.getStringExtra("station").toString(), "lat" to albumsList[positionRecode].lat, "lng" to albumsList[positionRecode].lng,
                            "album_name" to albumsList[positionRecode].name)


                }

            } else {


                findViewById<LinearLayout>(R.id.warning).visibility = View.VISIBLE
                Handler().postDelayed({
                    findViewById<LinearLayout>(R.id.warning).visibility = View.GONE
                }, 5000)


            }


        }

        findViewById<ImageView>(R.id.camera_search).setOnClickListener {
            val cameraDiaolog = CameraDiaolog(this, this)
            cameraDiaolog.setTipContent("漂浮垃圾处理", "请在拍摄目标时将水面漂浮物质完全抠出，手机离桥面距离1米为宜；")
            cameraDiaolog.show()
        }
    }

    override fun setCaptureDisplay(model: MonitorModel) {
    }

    //keyboardlistener
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys act as the shutter in photo mode and are consumed in every mode, so they do
        // not change the volume on this screen. A press while a picture is being taken is ignored.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (nowModel == 1) {
                    if (isTaking()) return true
                    findViewById<CameraView>(R.id.camera).takePicture()
                }
                return true
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (nowModel == 1) {
                    if (isTaking()) return true
                    findViewById<CameraView>(R.id.camera).takePicture()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    //判断拍照true/false
    private fun isTaking(): Boolean {
        // Reads the camera's isTakingPicture flag, which the volume-key shutter checks so that
        // overlapping shots are not started.
        return findViewById<CameraView>(R.id.camera).isTakingPicture
    }

    //判断录入数据是否可以存入相册
    fun checkCanSave(monitorMap: HashMap<String, Any>): Boolean {
        // Gate for saving: a non-zero company id, an area name and a type name are required, and
        // each missing one shows a toast. monitor_t_id must be an Int when present.
        if (monitorMap["monitor_t_id"] == null || monitorMap["monitor_t_id"] as Int == 0) {
            myToast("请选择提交企业")
            return false
        }
        if (monitorMap["media_area_name"] == null || monitorMap["media_area_name"].toString().length == 0) {
            myToast("请选择媒体场景")
            return false
        }
        return if (monitorMap["media_type_name"] == null || monitorMap["media_type_name"].toString().length == 0) {
            myToast("请选择媒体场景")
            false
        } else true
    }

    /**
     * Runs on the main thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        when (event.eventCode) {
            // Event KAN_REFRESH restarts the auto-refresh unless CameraTimeDialog.saveStation is 1. The
            // old Timer is always cancelled first, and a cancelled Timer cannot take new tasks, so
            // a fresh one is created. If timeChange is 0, refresh stays off.
            BaseEvent.KAN_REFRESH -> if (CameraTimeDialog.saveStation != 1) {
                timer.cancel()
                if (CameraTimeDialog.timeChange != 0) {
                    timer = Timer()
                    // timeChange is in minutes and fires once, with no repeat period. For example,
                    // 5 gives 300 s, which is a 300000 ms delay. The Timer fires on its background
                    // thread and hands timeRefresh to the UI thread.
                    val seconds = CameraTimeDialog.timeChange * 60
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            runOnUiThread { timeRefresh() }
                        }
                    }, seconds.toLong() * 1000)
                }
            }
        }
    }

    //locationService
    private fun singleSearch() {
        // Single fix from LocationService. It updates the address and coordinate labels, reruns
        // gaodeMap while no station is chosen and starts completion when online. It then stores
        // region, area, street and keepstaion, and finally runs listKeep and alone with an empty
        // LocationInfo.
        LocationService.getInstance(this).startSingleLocate(object : OnLocationGetListener {
            override fun onLocation(aMapLocation: AMapLocation) {
                findViewById<MonitorCameraView>(R.id.monitorCamera).setWaterMarker(true)

                //定位地址
                val tvAddress = aMapLocation.district + aMapLocation.street + aMapLocation.streetNum + aMapLocation.aoiName
                if ((tv_camera_addressString.isEmpty() || tv_camera_addressString != tvAddress) && tvAddress.isNotEmpty()) runOnUiThread {
                    findViewById<TextView>(R.id.tv_camera_address).text = tvAddress
                }
                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isEmpty()) {
                    runOnUiThread { findViewById<TextView>(R.id.tv_camera_address).setText(tvAddress) }
                }

                //Cameraviewlatlong
                findViewById<TextView>(R.id.tv_camera_latlng).text = "" + aMapLocation.longitude + "  " + aMapLocation.latitude
                if (findViewById<TextView>(R.id.tv_address).text.toString() == "请选择媒体站点" || findViewById<TextView>(R.id.tv_address).text.toString().isEmpty()) gaodeMap()

                if (NetworkUtils.isConnected()) dataCompletion(LocationData.thrityTime(aMapLocation))
                //推流
                LogUtils.d("推流capture_region_name" + aMapLocation.city)
                captureInfoMap["capture_region_name"] = aMapLocation.city
                captureInfoMap["capture_area"] = aMapLocation.district
                captureInfoMap["capture_street"] = aMapLocation.street
                // keepstaion becomes street plus number, or empty when the fix has no street.
                if (aMapLocation.street.isEmpty()) keepstaion = "" else keepstaion = "" + aMapLocation.street + aMapLocation.streetNum

                val locationInfo = LocationInfo()
                listKeep(MonitorModel(), locationInfo, true, "", true)
                alone()
            }

            override fun onError(errorMsg: String?) {
                findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                LocationService.getInstance(this@KanCameraActivity).stopLocation()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kan_camera
    }
}
