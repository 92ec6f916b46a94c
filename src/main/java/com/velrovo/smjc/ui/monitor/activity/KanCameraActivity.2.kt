package com.velrovo.smjc.ui.monitor.activity

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.net.newobserver.NetChangeObserver
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.ui.task.bottom.taskHand.MonitorCameraDialog
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.NetWorkUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.cameraview.controls.Mode
import com.velrovo.smjc.widget.dialog.CameraBackDiaolog
import com.velrovo.smjc.widget.dialog.CameraErrorTypeDialog
import com.velrovo.smjc.widget.dialog.CameraKanStationAddressDialog
import com.velrovo.smjc.widget.dialog.CameraMediaAreaDialog
import com.velrovo.smjc.widget.dialog.CameraMediaTypeDialog
import com.velrovo.smjc.widget.dialog.CameraSettingDialog
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.dialog.CameraWebviewlog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.WjlinkDialog
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

@SuppressLint("NewApi")
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(),
    KanCameraView,
    ToolCameraManager,
    OnDialogClickListener<Any> {
    /**
     * captureInfoMap holds the metadata (location, company, package, ...) attached to captures.
     */
    companion object {
        /**
         * Static, so it is shared by every instance and outlives the activity; init resets it to
         * 1, and onResume hides the picture detail views only when it is 2.
         */
        private var nowModel  = 1
        private var captureInfoMap = HashMap<String, Any>()
    }

    internal var monitorType = 0
    var task_id = 0
    var user_id = 0
    var transpoision=false
    /**
     * Dialogs are created only when first used, after the activity has a window.
     */
    private val mediaAreaDialog by lazy {
        CameraMediaAreaDialog(this, this, 40)
    }
    private val mediaTypeDialog by lazy {
        CameraMediaTypeDialog(this, this)
    }
    internal val addressDialog by lazy {
        CameraKanStationAddressDialog(this, this, 200)
    }
    private val settingDialog by lazy { CameraSettingDialog(this, this) }
    private val cameraErrorTypeDialog by
        lazy { CameraErrorTypeDialog(this, this, 350) }
    private val monitorCameraDialog by lazy {
        MonitorCameraDialog(this, this, 200)
    }
    private val wjlinkDialog by lazy { WjlinkDialog(this, this) }
    private val cameraWebviewlog by lazy { CameraWebviewlog(this, this) }
    private val timeDialog by lazy { CameraTimeDialog(this, this) }
    private val orderSuccessDialog by lazy {
        CameraBackDiaolog(
            this, 30042
        )
    }
    private val deleteDialog by
        lazy { CommonTipsDialog<Any>(this, this, 0) }

    private var tipDialog: PermissionTipDialog? = null
    private var wj_link_open = false
    private var webviewopen = false
    var kanAlbum = false
    var back: Boolean = false
    private var mExecutorService: ExecutorService? = null

    var mNetChangeObserver: NetChangeObserver? = null
    @Suppress("PrivatePropertyName")
    var companyInfoValue = ""
    @Suppress("PrivatePropertyName")
    var packageInfoValue = ""
    /**
     * The toolbar is looked up once, on first use.
     */
    private val toolBarDelegate = lazy { findViewById<View>(R.id.title) as Toolbar }
    override fun getToolBar(): Toolbar {
        return toolBarDelegate.value
    }
    /**
     * Screen size in px
     */
    @SuppressLint("NewApi")
    private var widthPixels = 0f
    private var heightPixels = 0f
    private var topCompanyHeight = 0

    public override fun onResume() {
        super.onResume()
        // Keeps the display awake while the camera screen is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The warning repeats on every resume for as long as the count stays positive.
        if (dataCompletionShow() > 0) {
            myToast("\u6570\u636e\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u6b63\u5728\u81ea\u52a8\u8865\u5168\u4e2d\uff0c\u9000\u51fa\u5c06\u5bfc\u81f4\u6570\u636e\u4e22\u5931!")
        }
        // Closing before opening restarts the camera on every resume, including the first, so the
        // preview comes back after the app returns from the background.
        findViewById<CameraView>(R.id.camera).close()
        findViewById<CameraView>(R.id.camera).open()
        if (NetWorkUtil.isGps(mContext!!)) {
            // tipDialog is created only in init, so it may still be null here.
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
        // Four cases: with no recording and no questionnaire it leaves through checkSQL; otherwise
        // the confirmation text depends on which of the two is still running.
        if (!EventKey.videoRecord && !EventKey.audioRecord) {
            if (wj_link_open) {
                orderSuccessDialog.setTipContent(
                    "\u786e\u5b9a\u9000\u51fa\u754c\u9762\uff1f",
                    "\u95ee\u5377\u672a\u7ed3\u675f\uff0c\u8fd4\u56de\u5373\u505c\u6b62\u95ee\u5377\uff0c\u786e\u8ba4\u8981\u505c\u6b62\u5417?"
                )
                orderSuccessDialog.setColor("\u53d6\u6d88", "\u786e\u8ba4\u8fd4\u56de")
                orderSuccessDialog.show()
            } else {
                EventBus.getDefault().post(BaseEvent(10032))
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

    private fun checkSQL() {
        // A positive count means data completion is still pending, so leaving needs confirmation
        // and back is set to true first.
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
            // Location is stopped and released only on this path; the branch above leaves it
            // running while the data-loss confirmation is showing.
            LocationManager.getInstance(this).stopLocation()
            LocationManager.getInstance(this).onDestroy()
            Log.e("\u5b9a\u4f4d\u9000\u51fa")
            // Calls the superclass directly because this class overrides onBackPressed to route
            // into backCheck, and calling its own override here would loop.
            super.onBackPressed()
        }
    }

    /**
     * Closes the questionnaire web view first if it is showing.
     */
    public override fun onBackPressed() {
        // While the questionnaire web view is visible, back only hides it and restores the
        // toolbar; it does not leave the screen.
        if (findViewById<View>(R.id.webviewKan).visibility == View.VISIBLE) {
            getToolBar().visibility = View.VISIBLE
            findViewById<View>(R.id.wenjuan).visibility = View.GONE
            findViewById<View>(R.id.webviewKan).visibility = View.GONE
            findViewById<View>(R.id.item_title).visibility = View.GONE
        } else {
            backCheck()
        }
    }

    override fun titleClick(view: View) {
        // Missing company or package entries fall back to empty strings.
        getCompanyDialog().updateData(
            captureInfoMap["monitor_company_name"]?.toString() ?: "",
            captureInfoMap["monitor_package_name"]?.toString() ?: ""
        )
        getCompanyDialog().showAtLocation(1.0, topCompanyHeight)
    }

    override fun rightClick(view: View) {
        // Settings are not opened while the questionnaire web view is open.
        if (!webviewopen) {
            val type = intent.getStringExtra("snapType")
            // A null snapType extra is passed on as an empty string.
            settingDialog.setType(monitorType, if (type != null && type.isNotEmpty()) type else "")
            // The settings popup is placed 13dp below the company popup's anchor.
            settingDialog.showAtLocation(0.95, topCompanyHeight + DensityUtil.dp2px(this, 13f))
        }
    }

    override fun createPresenter(): KanCameraPresenter? {
        return KanCameraPresenter()
    }

    override fun init() {
        captureInfoMap["monitor_station"] = ""
        // Gives each session a new metadata map, so values from an earlier capture session do not
        // carry over to this one.
        captureInfoMap = HashMap<String, Any>()
        // The recording flags are static, so they are cleared here; backCheck then starts from the
        // not-recording case.
        EventKey.videoRecord  = false
        EventKey.audioRecord  = false
        EventKey.idList  = ArrayList<String>()
        CameraTimeDialog.saveStation = 2
        // One worker thread, so submitted tasks run one at a time in submission order.
        mExecutorService = Executors.newSingleThreadExecutor()
        // A zero value shows an empty label instead of "0".
        findViewById<TextView>(R.id.taskNum).text =
            if (CameraTimeDialog.timeChange != 0) CameraTimeDialog.timeChange.toString() else ""
        EventBus.getDefault().post(BaseEvent(30043))
        nowModel = 1
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog, 0.8)
        if (!NetWorkUtil.isGps(this.mContext!!)) {
            tipDialog?.setGpsText(
                "\u8bf7\u5728\u624b\u673a\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1\u6743\u9650",
                "\u5e7f\u544a\u76d1\u6d4b\u4efb\u52a1\u65f6\u83b7\u53d6\u7ecf\u7eac\u5ea6\u4fe1\u606f\u548c/\u6216\u5176\u5bf9\u5e94\u5730\u7406\u4f4d\u7f6e\u4ee5\u4fdd\u8bc1\u771f\u5b9e\u6027",
                R.drawable.ic_per_05
            )
                ?.show()
        }
        initDisplayType()
        initListener()
        initMediaData()
        initNetOberver()


        if (NetworkUtils.isConnected()) {
            findViewById<LinearLayout>(R.id.llayout_net).visibility = View.GONE
            val aCache = ACache.get(this)
            val water = aCache.getAsObject("water")
            // A missing cached value, or the string "null", counts as on. Any other value must be
            // a Boolean for the cast below.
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
            // When offline, the network banner is shown and the water layout is hidden whatever
            // the cached flag says.
            findViewById<View>(R.id.llayout_net).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_water).visibility = View.GONE
        }
        startOrientationChangeListener()
        findViewById<MonitorCameraView>(R.id.monitorCamera).setLifecycleOwner(this)
        findViewById<MonitorCameraView>(R.id.monitorCamera).picDisplay = false
        findViewById<MonitorCameraView>(R.id.monitorCamera).videoError = 1
        findViewById<MonitorCameraView>(R.id.monitorCamera).captureMode = Mode.PICTURE
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels.toFloat()
        heightPixels = dm.heightPixels.toFloat()
        // Needs tipDialog to be non-null, so it must stay after tipDialog is created above.
        findViewById<MonitorCameraView>(R.id.monitorCamera).setrxPermissions(
        tipDialog!!,
        mContext!!
    )
        Log.e("\u5f53\u524d\u9875\u9762 KanCameraActivity\uff1a$monitorType")
         runOnUiThread {
            val locationManager = LocationManager.getInstance(this)
            // The listener writes coordinates and address into captureInfoMap on every location
            // update, so later captures take the latest fix.
            locationManager.setLocationListener { aMapLocation ->
                captureInfoMap["monitor_longitude"] = aMapLocation.longitude
                captureInfoMap["monitor_latitude"] = aMapLocation.latitude
                if (aMapLocation.street == null) {
                    captureInfoMap["monitor_address"] = aMapLocation.address
                } else {
                    captureInfoMap["monitor_address"] = aMapLocation.address
                }
                // When the marker is absent, indexOf returns -1, so the substring starts at 0 and
                // the whole address is shown; any exception also falls back to the full address.
                try {
                    findViewById<TextView>(R.id.tvMapInfo).text =
                        aMapLocation.address.substring(aMapLocation.address.indexOf("???") + 1)
                } catch (error: Exception) {
                    findViewById<TextView>(R.id.tvMapInfo).text = aMapLocation.address
                }
            }
        }

        remindTip()
    }

}
