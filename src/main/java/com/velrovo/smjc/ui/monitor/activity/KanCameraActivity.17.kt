package com.velrovo.smjc.ui.monitor.activity

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.LocationData
import com.velrovo.smjc.util.LocationService
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.OnLocationGetListener
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

// This excerpt holds the companion state, key handling, the capture check,
// the location callbacks and the warning and search helpers of the activity.
// Members used here but declared elsewhere in the class:
//   private fun getCameraSearch(): CameraSearchDialog
//   fun timeRefresh()
//   val tv_camera_addressString: String
//   fun alone()
//   fun gaodeMap()
//   fun listKeep(list: MonitorModel, locationInfo: LocationInfo, recode: Boolean, media_area: String, tvAddress: Boolean)
//   fun dataCompletion(data: LocationInfo)
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    //媒体类型列表
    private var list: List<CameraMediaTypeItem>? = null

    //任务id
    private var task_id = 0

    //顶部标题栏高度
    private var topCompanyHeight = 0

    //街道及门牌号
    var keepstaion = ""

    var nowAlbum: String? = null

    /**
     * Companion state is shared by every instance and outlives the activity, so values carry over
     * between launches.
     */
    companion object {

        var albumtime = ""

        //当前相册照片
        var albumsList = listOf<TaskUploadPhotoListModel>()

        //拍摄信息
        var captureInfoMap = HashMap<String, Any>()

        //监测详情
        var detailModelDialog = MonitorDetailModel()

        var positionRecode = 0

        //当前模式-拍摄or相册
        var nowModel = 1

        //定时刷新时间
        var timeList = ArrayList<String>()

        var open = false

        var paishe = false
        var timer = Timer()

        //清除弹窗警示
        private fun hideWarning(act: KanCameraActivity) {
            act.findViewById<LinearLayout>(R.id.warning).visibility = View.GONE
        }


        //监测内容切换弹窗
        private fun showCameraSearch(act: KanCameraActivity, textView: View) {
            // String templates turn a missing extra or map entry into the text "null".
            act.getCameraSearch().updateData(
                "${act.intent.getStringExtra("wj_link")}",
                act.task_id,
                act.intent.getIntExtra("type", 0),
                "${captureInfoMap["monitor_company_name"]}",
                "${captureInfoMap["monitor_package_id"]}",
                act.getMContext()!!, positionRecode,act.nowAlbum
            )
            act.getCameraSearch().showAtLocation(1.0,act.topCompanyHeight)
        }
    }

    override fun setCaptureDisplay(model: MonitorModel) {
    }

    //keyboardlistener
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both volume keys act as shutter buttons, but only in capture mode (nowModel 1). They are
        // always consumed, even in album mode, so the system volume never changes here.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (nowModel == 1) {
                    // A second takePicture is skipped while one is still in progress.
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
        return findViewById<CameraView>(R.id.camera).isTakingPicture
    }

    //判断录入数据是否可以存入相册
    fun checkCanSave(monitorMap: HashMap<String, Any>): Boolean {
        // Checks run in order: company, then scene area, then media type. The first missing one
        // shows its toast and returns false. A non-null monitor_t_id must be an Int, or the cast
        // throws.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        when (event.eventCode) {
            // Event 30043 restarts the auto-refresh unless CameraTimeDialog.saveStation is 1. The
            // old Timer is always cancelled first, and a cancelled Timer cannot take new tasks, so
            // a fresh one is created. If timeChange is 0, refresh stays off.
            30043 -> if (CameraTimeDialog.saveStation != 1) {
                timer.cancel()
                if (CameraTimeDialog.timeChange != 0) {
                    timer = Timer()
                    // timeChange is in minutes and fires once, with no repeat period. For example,
                    // 5 gives 300 s, which is a 300000 ms delay. timeRefresh runs on the Timer's
                    // background thread.
                    val seconds = CameraTimeDialog.timeChange * 60
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            timeRefresh()
                        }
                    }, seconds.toLong() * 1000)
                }
            }
        }
    }

    //locationService
    private fun singleSearch() {
        LocationService.getInstance(this).startSingleLocate(object : OnLocationGetListener {
            override fun onLocation(aMapLocation: AMapLocation) {
                findViewById<MonitorCameraView>(R.id.monitorCamera).setWaterMarker(true)

                //定位地址
                val tvAddress = aMapLocation.district + aMapLocation.street + aMapLocation.streetNum + aMapLocation.aoiName
                // The label is replaced only with a non-empty address that differs from the
                // current one.
                if ((tv_camera_addressString.isEmpty() || tv_camera_addressString != tvAddress) && tvAddress.isNotEmpty()) runOnUiThread {
                    findViewById<TextView>(R.id.tv_camera_address).text = tvAddress
                }
                // If the label is still empty, it takes tvAddress even when that is empty too.
                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isEmpty()) {
                    runOnUiThread { findViewById<TextView>(R.id.tv_camera_address).setText(tvAddress) }
                }

                //Cameraviewlatlong
                findViewById<TextView>(R.id.tv_camera_latlng).text = "" + aMapLocation.longitude + "  " + aMapLocation.latitude
                // Falls back to gaodeMap while no station is chosen, meaning the placeholder text
                // or empty.
                if (findViewById<TextView>(R.id.tv_address).text.toString() == "请选择媒体站点" || findViewById<TextView>(R.id.tv_address).text.toString().isEmpty()) gaodeMap()

                // Data completion runs only with a network connection.
                if (NetworkUtils.isConnected()) dataCompletion(LocationData.thrityTime(aMapLocation))
                //推流
                LogUtils.d("推流capture_region_name" + aMapLocation.city)
                captureInfoMap["capture_region_name"] = aMapLocation.city
                captureInfoMap["capture_area"] = aMapLocation.district
                captureInfoMap["capture_street"] = aMapLocation.street
                // Without a street, keepstaion is cleared rather than set to the street number
                // alone.
                if (aMapLocation.street.isEmpty()) keepstaion = "" else keepstaion = "" + aMapLocation.street + aMapLocation.streetNum

                val locationInfo = LocationInfo()
                listKeep(MonitorModel(), locationInfo, true, "", true)
                alone()
            }

            // On failure, the station label goes back to its placeholder and location updates
            // stop.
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
