/*
 * Runs a single-shot barcode scan through a ZXing CaptureManager while an orientation listener
 * tracks how the device is held. On a result, the frame bitmap is saved under the app's external
 * DCIM directory and a QRCodeDialog shows the text and image. The dialog answers through
 * onFourDialogClick. "qrcode" saves the bitmap to internal storage, inserts a MonitorDetailModel
 * row, posts an EventBus result and finishes. "close" rebuilds the capture manager and arms
 * scanning again. The orientation code held when the scan happened travels with every saved image
 * and with the record.
 */
package com.velrovo.smjc.widget.qrcodes

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.OrientationEventListener
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.velrovo.smjc.R
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogFourClickListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.MD5Utils
import com.velrovo.smjc.util.ScreenShot
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.widget.dialog.QRCodeDialog
import com.velrovo.smjc.widget.views.NestedScrollWebView
import com.google.zxing.ResultPoint
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView

import java.io.File
import java.util.UUID

import org.greenrobot.eventbus.EventBus

class CustomScannerActivity : AppCompatActivity(), OnDialogFourClickListener<Any> {
    /**
     * Created in startOrientationChangeListener and disabled in onDestroy.
     */
    private var mOrientationListener: OrientationEventListener? = null
    /**
     * Assigned only when the intent carries a "currentMainModel" extra. The "qrcode" branch reads
     * it, so a missing extra throws UninitializedPropertyAccessException there.
     */
    private lateinit var currentMainModel: MonitorModel
    var currentMainId: Long = 0;
    /**
     * Built on first use, with this activity as both the context and the click listener that
     * receives the dialog's buttons.
     */
    private val qrCodeDialog by lazy { QRCodeDialog(this, this) }

    private lateinit var capture: CaptureManager

    /**
     * Kept so the "close" branch can initialize a fresh CaptureManager from the same saved state.
     */
    var msavedInstanceState: Bundle? = null
    var first: Boolean = true;
    /**
     * Orientation code (1 to 4) snapshotted at scan time, then reused by the later save and the
     * record.
     */
    var realy: Int = 1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scanner)
        val immersionBar = ImmersionBar.with(this)
        setFitsSystemWindows()
        immersionBar.statusBarColor(R.color.white)
        immersionBar.autoDarkModeEnable(true)
        immersionBar.init()

        msavedInstanceState = savedInstanceState
        // This local shadows the property, and the null check keeps the lateinit unassigned when
        // the extra is absent.
        var currentMainModel = intent.getParcelableExtra<MonitorModel>("currentMainModel")
        if (currentMainModel != null)
            this.currentMainModel = currentMainModel;
        currentMainId = intent.getLongExtra("currentMainId", 0);
        capture = CaptureManager(this, findViewById(R.id.zxing_barcode_scanner))
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.setShowMissingCameraPermissionDialog(false)
        capture.decode();

        // decodeSingle delivers one result and then stops, so another scan has to be armed again,
        // as the "close" branch does.
        findViewById<CompoundBarcodeView>(R.id.zxing_barcode_scanner).decodeSingle(barcodeCallback)
        startOrientationChangeListener();

    }

    var screenbl: Int = 1
    /**
     * Starts at 2, which the code table below labels as normal landscape, until the first reading
     * arrives.
     */
    private var screenCurOrient = 2
    private fun startOrientationChangeListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            @SuppressLint("RestrictedApi")
            override fun onOrientationChanged(rotation: Int) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat; the current state is kept.
                if (rotation == -1) {
                    //手机平放时，检测不到有效的角度
                    Log.d(NestedScrollWebView.TAG, "手机平放:$rotation");
                    return
                } else if (rotation <= 350 && rotation >= 10) {
                    //只检测是否有四个角度的改变
                    if (rotation < 100 && rotation > 80) {
                        screenOrientChange(4)

                    } else if (rotation < 190 && rotation > 170) {
                        screenOrientChange(3)

                    } else if (rotation < 280 && rotation > 260) {
                        screenOrientChange(2)

                    }
                } else {
                    screenOrientChange(1)
                }
            }
        }
        mOrientationListener!!.enable()
    }


    /**
     * 切换判断横竖屏
     * @param orient
     * 正竖屏：1；反竖屏：3；正横屏：2；反横屏：4
     *
     */
    internal fun screenOrientChange(orient: Int) {
        // Acts only when the code actually changes, so repeated readings in the same window are
        // ignored; the new code is stored before it is logged.
        if (orient != screenCurOrient) {
            screenCurOrient = orient
            when (screenCurOrient) {
                1 -> Log.d(NestedScrollWebView.TAG, "正竖屏:")
                2 -> Log.d(NestedScrollWebView.TAG, "正横屏:")
                3 -> Log.d(NestedScrollWebView.TAG, "反竖屏:")
                4 -> Log.d(NestedScrollWebView.TAG, "反横屏:")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, is announced as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Toast.makeText(applicationContext, "横屏", Toast.LENGTH_SHORT).show()
        } else {
            //竖屏
            Toast.makeText(applicationContext, "竖屏", Toast.LENGTH_SHORT).show()

        }
    }

    val barcodeCallback = object : BarcodeCallback {
        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {

        }

        override fun barcodeResult(result: BarcodeResult) {
            // Copies the orientation at the moment of decoding, so later tilting does not alter
            // what is saved.
            realy = screenCurOrient

            // Takes the first entry of the external DCIM directories. The name is the current time
            // in milliseconds.
            var filePath = ContextCompat.getExternalFilesDirs(
                this@CustomScannerActivity,
                Environment.DIRECTORY_DCIM
            )[0].absolutePath + File.separator
            var fileName = System.currentTimeMillis().toString()
            ScreenShot.savebitmapToFile(result.bitmap, filePath, this@CustomScannerActivity, fileName, realy)
            // The dialog receives the same bitmap that was just saved, and later hands it back as
            // data in onFourDialogClick.
            qrCodeDialog.setData(result.text, result.bitmap);
            qrCodeDialog.show();
            Log.e(javaClass.name, "获取到的扫描结果是：" + result.text)
        }

    }

    override fun onResume() {
        super.onResume()

        capture.onResume()
    }

    override fun onPause() {
        super.onPause()

        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        capture.onDestroy()
        mOrientationListener?.disable()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The "qrcode" branch acts only when data is a Bitmap, and the context string is stored as the
     * record's qrcode_str.
     */
    override fun onFourDialogClick(type: String, data: Any?, context: String, position: Int) {
        if (type == "qrcode") {
            if (data is Bitmap) {
                var fileName = System.currentTimeMillis().toString()
                // The record path is built by appending ".jpg" to the same directory and name
                // handed to savebitmapToFile.
                var filePath = this.filesDir.path + File.separator
                Log.e("path1----", filePath + fileName + ".jpg")
                ScreenShot.savebitmapToFile(data, filePath, this@CustomScannerActivity, fileName, realy)
                saveMonitorDetailData(
                    currentMainId,
                    currentMainModel.monitor_type,
                    currentMainModel.monitor_task_id,
                    filePath + fileName + ".jpg",
                    1,
                    context,
                    realy
                )
            }
        } else if (type == "close") {
            // The old manager is destroyed before a new one is built and decoding restarts, which
            // lets scanning resume after the dialog closes.
            capture.onDestroy()
            capture = CaptureManager(this, findViewById(R.id.zxing_barcode_scanner))
            capture.initializeFromIntent(intent, msavedInstanceState)
            capture.setShowMissingCameraPermissionDialog(false)
            capture.decode();
            findViewById<CompoundBarcodeView>(R.id.zxing_barcode_scanner).decodeSingle(barcodeCallback)

        }
    }


    /**
     * Builds a MonitorDetailModel from the given values, inserts it, and posts a success or
     * failure event. Both outcomes finish the activity.
     */
    fun saveMonitorDetailData(
        monitor_id: Long,
        monitor_type: Int,
        monitor_tid: Int,
        file_path: String,
        file_type: Int,
        qrcode_str: String,
        screenCurOrient: Int
    ) {
        var detailModel = MonitorDetailModel()

        // file_type 1 maps to .jpg, 2 to .mp4 and any other value to .mp3. The only caller here
        // passes 1.
        var suffix = if (file_type == 1) ".jpg" else if (file_type == 2) ".mp4" else ".mp3"

        // A single timestamp feeds add_time, add_time_test and the date folder, so all three
        // agree.
        var currentTime = System.currentTimeMillis();
        detailModel.mf_id = monitor_id
        detailModel.detail_file_type = file_type
        detailModel.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", currentTime);
        detailModel.add_time_test = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", currentTime);
        detailModel.detail_file_path = file_path;
        // The stored name is a prefix chosen by monitor_type, then the task id, the MD5 of the
        // day's date, and a random UUID with the suffix. For example, type 2 with tid 7 gives
        // smjc_app/taskhandgoods/7/<md5>/<uuid>.jpg. Unknown types drop the task id.
        detailModel.detail_file_name = when (monitor_type) {
            1 -> "smjc_app/tripartite" + File.separator + monitor_tid + File.separator +
                    MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd", currentTime)) +
                    File.separator + UUID.randomUUID() + suffix
            2 -> "smjc_app/taskhandgoods" + File.separator + monitor_tid + File.separator +
                    MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd", currentTime)) +
                    File.separator + UUID.randomUUID() + suffix
            3 -> "smjc_app/complaint" + File.separator + monitor_tid + File.separator +
                    MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd", currentTime)) +
                    File.separator + UUID.randomUUID() + suffix
            else -> "smjc_app" + File.separator +
                    MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd", currentTime)) +
                    File.separator + UUID.randomUUID() + suffix
        }

        detailModel.qrcode_str = qrcode_str;
        detailModel.screenCurOrient = screenCurOrient;
        // A positive return is taken as success and saved as the row id before the model is handed
        // off.
        var insert = detailModel.insert();
        if (insert > 0) {
            detailModel.id = insert
            // The static handoff is set before event DIALOG_WEWEIMA_SUCCESS is posted, so receivers can read it.
            // The activity finishes on success and on failure alike.
            KanCameraActivity.detailModelDialog = detailModel
            EventBus.getDefault().post(BaseEvent(BaseEvent.DIALOG_WEWEIMA_SUCCESS))
            finish()
        } else {
            // No row id is set and no handoff is made; only the failure event is posted.
            EventBus.getDefault().post(BaseEvent(BaseEvent.DIALOG_WEWEIMA_FAILD))
            finish()
        }
    }

}
