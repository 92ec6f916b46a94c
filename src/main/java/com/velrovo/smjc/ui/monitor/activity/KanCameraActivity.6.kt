package com.velrovo.smjc.ui.monitor.activity

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import java.util.HashMap
import java.util.Timer
import kotlin.jvm.internal.Ref

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    //定位设置的定时器
    companion object{
        /**
         * Shared by every instance of this activity, so entries written by an earlier launch stay
         * until a later launch overwrites them.
         */
        var timer = Timer()
        var captureInfoMap = HashMap<String, Any>()
    }

    private lateinit var cameraMediaAreaList : List<CameraMediaAreaItem>

    var monitorType: Int = 0//拍摄类型，取自 intent 的 type
    private var task_id: Int = 0  //任务拍摄

    private var user_id: Int = 0

    var task_name: String? = null //任务名
    private var point_matching : Int = 0

    private lateinit var list: List<CameraMediaTypeItem>

    private var companyInfoValue : String? = null
    private var packageInfoValue : String? = null

    private fun initDisplayType() {
        // A missing cached user id is recorded as 0.
        val userId: Int = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int

        captureInfoMap["monitor_user_id"] = userId
        // Written only when the intent carries ts_id, so otherwise any earlier value in the shared
        // map is kept.
        if (intent.hasExtra("ts_id")) captureInfoMap["monitor_t_id"] = intent.getIntExtra("ts_id", 0)

        monitorType = intent.getIntExtra("type", 0)
        val snapTypeStr = intent.getStringExtra("snapType")
        // A null snapType becomes "" before it reaches the settings dialog.
        val snapType = if (snapTypeStr.isNullOrEmpty()) "" else snapTypeStr

        settingDialog.setType(monitorType, snapType)

        when (monitorType) {
            0 -> {
                initCameraToolBar(this, "相机拍摄")
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_type"] = 0
            }
            1 -> {
                initCameraToolBar(this, "请选择企业-任务", true)
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                Log.e("定位" + ACache.get(this).getAsString("tv_media_area"))
                captureInfoMap["monitor_type"] = 1
                // These are holders rather than plain strings, so the listener and this method
                // share the same mutable element.
                var companyName = Ref.ObjectRef<String>()
                companyName.element = ACache.get(this).getAsString("company_info")
                var packageName = Ref.ObjectRef<String>()
                packageName.element = ACache.get(this).getAsString("package_info")
                // When online the listener handles the result; when offline, the last cached
                // company and package values are restored here instead.
                if (NetworkUtils.isConnected()) HttpUtils.getCompanySearchData(1, "", CompanySearchResponseListener(companyName, packageName, this)) else {
                    companyName.element = ACache.get(this).getAsString("company_info")
                    packageName.element = ACache.get(this).getAsString("package_info")


                    if (!companyName.element.isNullOrEmpty()) {
                        // The cached value has the form "name,id". For example, "A,12" sets the
                        // title to "A" and monitor_t_id to 12. toInt throws if the id part is not
                        // numeric.
                        val companyStr = companyName.element!!.split(",")
                        if (companyStr.size > 1) {
                            toolBar.findViewById<TextView>(R.id.tv_title).text = companyStr[0]
                            companyInfoValue = companyStr[0]

                            captureInfoMap["monitor_company_name"] = companyStr[0]
                            captureInfoMap["monitor_t_id"] = companyStr[1].toInt()
                        }

                         // The package is read only when a company value is cached. With "P,7" the
                         // title becomes "A(P)" and monitor_package_id becomes 7.
                         if (!packageName.element.isNullOrEmpty()) {
                             val packageStr = packageName.element!!.split(",")
                             if (packageStr.size > 1) {
                                 // The company value keeps the name part, but the package value
                                 // keeps the id part.
                                 packageInfoValue = packageStr[1]

                                 toolBar.findViewById<TextView>(R.id.tv_title).text = companyStr[0] + "(" + packageStr[0] + ")"

                                 captureInfoMap["monitor_package_name"] = packageStr[0]
                                 captureInfoMap["monitor_package_id"] = packageStr[1].toInt()
                             }
                         }
                    }

                    // This runs offline even when nothing is cached, in which case both values are
                    // null.
                    issue(companyInfoValue, packageInfoValue, "")
                }
            }

            2 -> {
                initCameraToolBar(this, "随手拍-" + intent.getStringExtra("task_name"))
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)
                captureInfoMap["monitor_type"] = 2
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
                // Defaults to 1 when the extra is absent.
                point_matching = intent.getIntExtra("point_matching", 1)
                Log.d("wj_link:", intent.getStringExtra("wj_link").toString() + "")
                // toString turns an absent extra into "null". That string is not empty, so only an
                // explicitly empty link hides the view.
                if (intent.getStringExtra("wj_link").toString().isEmpty()){
                    findViewById<TextView>(R.id.wenjuan).visibility=View.GONE
                }else{
                    findViewById<TextView>(R.id.wenjuan).visibility=View.VISIBLE
                }
                if (intent.getIntExtra("custom_media", 0) == 1) {
                    findViewById<TextView>(R.id.taskNum).text = ""
                    CameraTimeDialog.setSaveStation(1)
                    // The timer lives in the companion, so this cancels it for every instance. A
                    // cancelled Timer rejects any later schedule call.
                    timer.cancel()
                    CameraTimeDialog.setTimeChange(0)
                    findViewById<TextView>(R.id.tv_address).setText(intent.getStringExtra("station").toString())
                }
                captureInfoMap["monitor_task_name"] = intent.getStringExtra("task_name").toString()
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(false)

                captureInfoMap["monitor_type"] = 4
                task_name = intent.getStringExtra("task_name").toString()
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int

                // Type 4 requires media_params; the !! throws if the extra is absent.
                cameraMediaAreaList = intent.getParcelableArrayListExtra<CameraMediaAreaItem>("media_params")!!
                if (cameraMediaAreaList.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name

                    captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                    captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                    if (cameraMediaAreaList[0].param.isNotEmpty()) {
                        // Selection is enabled only when there is more than one media type to pick
                        // from.
                        findViewById<TextView>(R.id.tv_media_type).isEnabled = cameraMediaAreaList[0].param.size > 1
                        // The default is the entry at index 1, so param needs at least two entries
                        // here.
                        findViewById<TextView>(R.id.tv_media_type).text = (cameraMediaAreaList[0].param[1] as CameraMediaTypeItem).name

                        captureInfoMap["media_type_name"] = (cameraMediaAreaList[0].param[1] as CameraMediaTypeItem).name
                        captureInfoMap["media_id"] = (cameraMediaAreaList[0].param[1] as CameraMediaTypeItem).media_id
                    }
                }
                setTaskAdvert(task_id, 4, "")
            }
            5 -> {
                initCameraToolBar(this, "快拍")
                // Type 5 is the only mode that turns snap on.
                findViewById<MonitorCameraView>(R.id.monitorCamera).setIsSnap(true)
                captureInfoMap["monitor_type"] = 5
                // Unlike the other modes, a missing ts_id defaults to -1 here.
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
                // Type 8 is recorded and submitted as type 2. It differs only in the title extra
                // and in storing the task name.
                captureInfoMap["monitor_type"] = 2
                task_name = intent.getStringExtra("task_name").toString()
                task_id = intent.getIntExtra("ts_id", 0)
                user_id = if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int
                setTaskHand(task_id, user_id, 2, "")
            }
        }
    }
}
