package com.velrovo.smjc.ui.monitor.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.OrientationEventListener
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.net.newobserver.NetChangeObserver
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.ui.task.bottom.taskHand.MonitorCameraDialog
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.dialog.CameraBackDiaolog
import com.velrovo.smjc.widget.dialog.CameraCompanyDialog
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
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import java.util.Timer
import java.util.concurrent.ExecutorService

class KanCameraActivity :
    CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager,
    OnDialogClickListener<Any>, KanCameraView {

    /**
     * Companion state belongs to the class, not to one screen. It outlives this activity and
     * carries over to the next instance in the same process unless it is reset.
     */
    companion object {
        private var open: Boolean = false
        private var paishe: Boolean = false
        private var positionRecode: Int = 0

        private var nowModel: Int = 1
        /**
         * One Timer and its background thread are created when the class is first loaded and are
         * shared by every instance. Once cancelled, it accepts no further tasks.
         */
        private var timer: Timer = Timer()
        private var albumsList: List<TaskUploadPhotoListModel> = emptyList()
        internal var captureInfoMap: HashMap<String, Any> = hashMapOf()

        private var albumtime: String = ""

        private var detailModelDialog: MonitorDetailModel = MonitorDetailModel()

        private var timeList: ArrayList<String> = arrayListOf()
    }

    private var back: Boolean = false

    private var cameraMediaAreaList: List<CameraMediaAreaItem>? = null

    private var cameraback: Boolean = false
    private var currentMainId: Long = 0
    private var currentMainModel: MonitorModel? = null
    private var heightPixels: Float = 0.toFloat()
    private var mExecutorService: ExecutorService? = null
    private var mNetChangeObserver: NetChangeObserver? = null

    private var mOrientationListener: OrientationEventListener? = null
    private var mediaAreaPosition: Int = 0
    internal var monitorType: Int = 0

    private var new_: Int = 0
    private var old: Int = 0
    private var save: Int = 0
    private var showMakeup = false
    private var task_id: Int = 0
    private var tipDialog: PermissionTipDialog? = null
    private var topCompanyHeight: Int = 0
    private var topConfigHeight: Int = 0
    private var topErrorHeight: Int = 0
    private var topTimeChangeHeight: Int = 0


    private var transpoision: Boolean = false


    private var user_id: Int = 0
    private var webviewopen: Boolean = false
    private var widthPixels: Float = 0.toFloat()
    var wj_link_open: Boolean = false
    internal var keepstaion = ""


    /**
     * The dialogs are built lazily, so each is created on first use, once the activity can serve
     * as their context, and is then reused for the activity's lifetime.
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

    private val addressDialog by lazy {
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

    private val orderSuccessDialog by lazy {
        CameraBackDiaolog(this, this)
    }

    private val deleteDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(this, this)
    }

    // 相册
    internal var nowAlbum: String = ""
    internal var monitorCameraAdapter = MonitorCameraAdapter()
    internal var touchId: String = ""
    internal var task_name: String = ""
    private var point_matching: Int = 1
    internal var mainInfoList: MutableList<MonitorModel> = mutableListOf()
    private var kanAlbum = true

    /**
     * A fixed set of error types offered for selection. Every entry starts with both numeric
     * fields at zero.
     */
    private var list: List<CameraMediaTypeItem> = arrayListOf(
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

    private var companyInfoValue: String = ""
    private var packageInfoValue: String = ""

    /**
     * Lazy caches the first lookup, so this must not be read before setContentView. Read earlier,
     * it would keep null.
     */
    private val toolBar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    private val MSG_OPEN: Int = 1

    private val MSG_CLOSE: Int = 2
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity.
     * Android constructs activities on the main thread, so these view updates run on the UI
     * thread.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            // Both branches reset the record time to zero, so a started recording and a stopped
            // one each show a blank counter.
            if (what == MSG_OPEN) {
                //开启时
                findViewById<ImageView>(R.id.iv_capture_main).setImageResource(R.drawable.ic_camera_video_blue)
                findViewById<TextView>(R.id.tv_record_time).text = TimeFormatUtil.countDownTimeMS(0)
                // The heiping notice is shown during recording only while wj_link_open is false.
                // On close it is always hidden.
                if (wj_link_open) {
                    findViewById<TextView>(R.id.heiping).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.heiping).visibility = View.VISIBLE

                }
                // INVISIBLE rather than GONE keeps the mode switch and the bar's space in the
                // layout, so the screen does not shift while recording.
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
     * This handler is bound explicitly to the main Looper, so messages sent from any thread still
     * touch views on the UI thread.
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
                // The animation is loaded again for each message. Starting it replaces any
                // animation already running on the refresh icon.
                findViewById<ImageView>(R.id.iv_refresh).startAnimation(animation)
            }
        }
    }

    private var first: Boolean = true
    private var screenCurOrient: Int = 2
    private var tv_camera_addressString: String = ""
    private var area : String = ""
    private var cameraFirst: Boolean = true
    private var tv_media_areaFirst: Boolean = true


}
