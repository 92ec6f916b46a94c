package com.velrovo.smjc.ui.monitor.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.widget.cameraview.controls.Mode
import com.velrovo.smjc.widget.qrcodes.CustomScannerActivity
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.util.ArrayList
import kotlin.collections.emptyList
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    private var tipDialog: PermissionTipDialog? = null

    private var currentMainId: Long = 0L

    private lateinit var currentMainModel: MonitorModel

    var monitorType = 0

    private var topCompanyHeight = 0

    private var topConfigHeight = 0

    private var topErrorHeight = 0

    private var topTimeChangeHeight = 0

    private var webviewopen = false

    private var wj_link_open = false

    lateinit var monitorCameraAdapter: MonitorCameraAdapter

    // Caches the offsets of the top bars once the layout has been measured
    private fun measureTopHeights() {
        // measuredHeight stays 0 until the views have been through a layout pass, so this must run
        // after that or every offset is 0.
        topCompanyHeight = getToolBar().measuredHeight
        topConfigHeight = getToolBar().measuredHeight + findViewById<LinearLayout>(R.id.layout_config).measuredHeight
        // The extra 10 is a fixed pixel gap, not scaled by screen density.
        topErrorHeight = findViewById<RadioGroup>(R.id.rg_camera).measuredHeight + findViewById<RelativeLayout>(R.id.layout_action).measuredHeight + 10
        // For example, a 56 px toolbar, 40 px config bar and 30 px timeChange icon give
        // topConfigHeight 96 and topTimeChangeHeight 126.
        topTimeChangeHeight = getToolBar().measuredHeight + findViewById<LinearLayout>(R.id.layout_config).measuredHeight + findViewById<ImageView>(R.id.timeChange).measuredHeight
    }

    private fun requestLocationPermission(onResult: (Boolean) -> Unit) {
        // tipDialog and mContext must be set before this runs, or the !! throws
        // NullPointerException.
        XXPermissionCheck.permissions(mContext!!, tipDialog!!, "android.permission.ACCESS_FINE_LOCATION", onResult)
    }

    private fun onWenjuanClick() {
        // While the link is open, the click reopens the tip web view instead of showing the
        // questionnaire dialog again.
        if (wj_link_open) {
            webviewopen = true
            findViewById<LinearLayout>(R.id.tipwebview).visibility = View.VISIBLE
            findViewById<TextView>(R.id.heiping).visibility = View.GONE
        } else {
            wenjuan()
        }
    }

    private fun closeWjLink() {
        wj_link_open = false
        findViewById<TextView>(R.id.wenjuan).setBackgroundResource(R.drawable.corners_blue_5a_radius50)
        findViewById<TextView>(R.id.wenjuan).text = "问卷"
        findViewById<LinearLayout>(R.id.tipwebview).visibility = View.GONE
        getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
        webviewopen = false
        // The black overlay comes back only in video mode with the picture button disabled.
        if (!findViewById<RadioButton>(R.id.rd_picture).isEnabled && nowModel == 2) {
            findViewById<TextView>(R.id.heiping).visibility = View.VISIBLE
        }
    }

    private fun hideTipWebview() {
        findViewById<LinearLayout>(R.id.tipwebview).visibility = View.GONE
        webviewopen = false
        getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
    }

    private fun onModelChecked(checkedId: Int) {
        when (checkedId) {
            R.id.rd_audio -> {
                floatView(false)
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
                nowModel = 4
                findViewById<MonitorCameraView>(R.id.monitorCamera).setSizeaudio()
                findViewById<MonitorCameraView>(R.id.monitorCamera).setVideoError(0)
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
                // Any value other than "1", including a missing key, falls back to size 1.
                if (ACache.get(this).getAsString("sizeChange") == "1") {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
                } else {
                    findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
                }
                // Checked before nowModel is overwritten below, so the counter is reset only when
                // leaving video mode.
                if (nowModel == 2) {
                    findViewById<TextView>(R.id.tv_num_detail).text = "0"
                    findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
                }
                nowModel = 1
                findViewById<RelativeLayout>(R.id.audio).visibility = View.GONE
                findViewById<MonitorCameraView>(R.id.monitorCamera).setVideoError(1)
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
                findViewById<MonitorCameraView>(R.id.monitorCamera).setVideoError(1)
                findViewById<MonitorCameraView>(R.id.monitorCamera).setCaptureMode(Mode.VIDEO)
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_num_detail).text = "0"
                findViewById<TextView>(R.id.blackcolor).visibility = View.GONE
                monitorCameraAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onScanClick() {
        // currentMainModel is lateinit, so this throws if no model has been assigned yet.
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

    /**
     * These live on the class, not the instance, so the capture mode, album list and selected
     * index outlive a recreated activity and are shared by every instance of it.
     */
    companion object {
        private var positionRecode = 0
        /**
         * Capture mode as set in onModelChecked: 1 picture, 2 video, 4 audio.
         */
        private var nowModel = 1
        private var albumsList: List<TaskUploadPhotoListModel> = emptyList()
    }


    /**
     * Failure and success are handled the same way: show the message and return the preview to
     * live.
     */
    override fun uploadErrorBack(model: String, streamName: String) {
        myToast(model)
        findViewById<MonitorCameraView>(R.id.monitorCamera).live()
    }

    override fun uploadBack(model: String, streamName: String) {
        myToast(model)
        findViewById<MonitorCameraView>(R.id.monitorCamera).live()
    }

    private fun floatView(video: Boolean) {
        // Only monitorType 4 shows the heiping overlay, and it stays hidden while the
        // questionnaire link is open.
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
        // Needs albumsList to hold an entry at positionRecode: an empty list, or a stale index
        // left from an earlier screen, throws IndexOutOfBoundsException here and again at the
        // clipboard copy.
        wjlinkDialog.setTipContent(albumsList[positionRecode].name + "\n" + albumsList[positionRecode].fullname) //将问卷号显示在问卷框中
        wjlinkDialog.show()
        // The clipboard gets name and fullname joined with no separator, while the dialog shows
        // them on two lines.
        ClipboardUtil.copy(this, albumsList[positionRecode].name + albumsList[positionRecode].fullname) {}
    }



    fun issue(companyInfo: String, packageInfo: String, filePath: String) {
        // An empty packageInfo hides the list without querying. Any other value must parse as an
        // Int, or toInt() throws NumberFormatException.
        if (packageInfo.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
            var result: MutableList<MonitorModel> = ArrayList()
            var result2: MutableList<MonitorModel> = ArrayList()
            // Top-level rows (empty main_file_path) for the current user, package and company,
            // newest monitor_time first. A missing or non-Int user_id in the cache makes the cast
            // throw.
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
            // Rows that point to a main file, ordered by id descending. Both queries accept only a
            // null or empty type_visible.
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
}
