package com.velrovo.smjc.ui.monitor.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.VibratorHelper
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import com.velrovo.smjc.widget.views.camera.MonitorCameraListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Camera screen for problem and snapshot capture. It builds capture metadata in captureInfoMap and
 * hands the files to the presenter.
 */
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    private val MSG_OPEN = 1
    private val MSG_CLOSE = 2
    private val mHandler = Handler()
    private var point_matching = 1
    private var topConfigHeight = 0
    private var topErrorHeight = 0
    private var topTimeChangeHeight = 0

    companion object {
        /**
         * This map lives in the companion, so its entries outlive the activity and carry over
         * between captures. The isEmpty checks below can see values from earlier shots.
         */
        var captureInfoMap: HashMap<String, Any> = HashMap()
    }

    private var currentMainId = 0L
    private lateinit var currentMainModel: MonitorModel
    var monitorType = 0 //1问题采制 5抓拍采制
    var task_id = 0
    private lateinit var cameraMediaAreaList: List<CameraMediaAreaItem>
    private var mediaAreaPosition = 0
    private var list: List<CameraMediaTypeItem> = ArrayList()
    lateinit var nowAlbum: String
    lateinit var monitorCameraAdapter: MonitorCameraAdapter

    /**
     * Wires view listeners, the capture callbacks and dialog dismissal, then starts the map.
     */
    private fun initListener() {
        // Posted so that measuredHeight values are read after the first layout pass; before it
        // they are 0.
        toolBar.post {
            viewPager.layoutParams.height = android.view.View.MeasureSpec.makeMeasureSpec(
                android.view.View.MeasureSpec.UNSPECIFIED,
                android.view.View.MeasureSpec.UNSPECIFIED
            )
            // Heights are offsets from the top for the popup dialogs. Example: height 2000,
            // rd_picture 100, bottomRadio 80, tv_num_detail 40 gives config 1440, error 1500 and
            // time 1740.
            topConfigHeight =
                height - (rd_picture.measuredHeight + 4 * bottomRadio.measuredHeight + 4 * tv_num_detail.measuredHeight - 20)
            topErrorHeight =
                height - (rd_picture.measuredHeight + 3 * bottomRadio.measuredHeight + 4 * tv_num_detail.measuredHeight)
            topTimeChangeHeight = height - (rd_picture.measuredHeight + 4 * tv_num_detail.measuredHeight)
        }
        //每30秒进行更新
        addDisposable(
            Observable.interval(0, 30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    })
        wenjuan.setOnClickListener {
            // Texts and btn_one/tv_result visibility are reset on every click, so the branches
            // below only hide or relabel.
            btn_one.text = mContext!!.getString(R.string.order)
            btn_two.text = mContext!!.getString(R.string.takeMedia)

            // requestCameraSnapSelectPosition must index into requestCameraSnapModels, or this
            // throws.
            val requestCameraSnapModel = requestCameraSnapModels[requestCameraSnapSelectPosition]
            btn_one.visibility = android.view.View.VISIBLE
            tv_result.visibility = android.view.View.VISIBLE

            // Status "1" hides both btn_one and tv_result. Statuses "4" and "7" hide tv_result and
            // then depend on take_collect. Any other status leaves both visible.
            when (requestCameraSnapModel.status) {
                "1" -> {
                    btn_one.visibility = android.view.View.GONE
                    tv_result.visibility = android.view.View.GONE
                }
                "4", "7" -> {
                    tv_result.visibility = android.view.View.GONE
                    when (requestCameraSnapModel.take_collect) {
                        "0" -> {
                            btn_two.text = mContext!!.getString(R.string.takeMedia)
                        }
                        "1" -> {
                            btn_two.text = mContext!!.getString(R.string.takeMedia)
                            btn_one.visibility = android.view.View.GONE
                        }
                        "2" -> {
                            btn_two.text = mContext!!.getString(R.string.reTakeMedia)
                        }
                        "3" -> {
                            btn_two.visibility = android.view.View.GONE
                        }
                    }
                }
            }
            // Toggles the link view: it is shown when hidden and hidden when shown.
            if (wj_link.visibility == android.view.View.GONE) {
                floatView(true)
            } else {
                floatView(false)
            }
        }
        // The link view starts hidden.
        floatView(false)
        wj_link_close.setOnClickListener {
            floatView(false)
        }
        wj_link_down.setOnClickListener {
            // The download index comes from the visible pager page, not from the selected snap
            // position.
            downloadImage(requestCameraSnapModels[viewPager.currentItem].server_id)
        }
        rg_camera.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rd_picture -> {
                    rd_picture.setTextColor(R.attr.colorAccent)
                    rd_video.setTextColor(R.attr.textColorClick)
                }
                R.id.rd_video -> {
                    rd_picture.setTextColor(R.attr.textColorClick)
                    rd_video.setTextColor(R.attr.colorAccent)
                }
                else -> {
                }
            }
        }
        erweima.setOnClickListener {
            doAnimationPopup(erweima_close, 300, 1f)
            // Toggles the code panel each time it is tapped.
            if (erweima_liner.visibility == android.view.View.GONE) {
                erweima_liner.visibility = android.view.View.VISIBLE
            } else {
                erweima_liner.visibility = android.view.View.GONE
            }
        }
        monitorCamera.addMonitorCameraListener(object : MonitorCameraListener {
            override fun onCameraError(
                videoCaptureError: Int,
                message: String?,
                cause: Throwable?
            ) {
            }

            override fun isCanCapture(): Boolean {
                return if (tv_title.text.equals("请选择企业-任务")) {
                    // capture_address is taken from the label only when online and the stored
                    // value is absent or empty. The verdict comes from checkCanSave over the
                    // shared map.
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

            override fun captureSuccess(file: File, is_fix: Boolean) {
                Log.e("点击" + file.path)
                if (is_fix) {
                    // The detail count is read back from the label; at "5" the shot is dropped
                    // with a toast and nothing is saved.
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
                    // A main shot starts a new set, so the detail counter goes back to "0" and is
                    // hidden.
                    VibratorHelper.vibrate(30)
                    tv_num_detail.visibility = android.view.View.GONE
                    tv_num_detail.text = "0"

                    // An absent monitor_station renders as the string "null", which is not empty,
                    // so the point_matching 2 branch passes in that case too.
                    if ((NetworkUtils.isConnected() && tv_address.text.toString().isNotEmpty() && tv_address.text.toString() != "请选择媒体站点") || (point_matching == 2 && "${captureInfoMap["monitor_station"]}".isNotEmpty())) {
                        //保存
                        paishe = true
                        monitorCamera.setPicDisplay(true)
                        if (nowAlbum.isNotEmpty()) {
                            // With an album set, the name comes from the adapter entry at
                            // positionRecode, which must be a valid index. nowAlbum is lateinit
                            // and must be assigned before any capture.
                            captureInfoMap["album_name"] = monitorCameraAdapter.dataList[positionRecode].name
                        }
                        if (tv_address.text.toString().isNotEmpty() && tv_address.text.toString() != "请选择媒体站点") {
                            // With point_matching 2 a station already stored in the map is kept.
                            // Otherwise the label overwrites it.
                            if (point_matching != 2 || "${captureInfoMap["monitor_station"]}".isEmpty()) {
                                captureInfoMap["monitor_station"] = tv_address.text.toString()
                            }
                        } else {
                            if (point_matching != 2 || "${captureInfoMap["monitor_station"]}".isEmpty()) {
                                captureInfoMap["monitor_station"] = ""
                            }
                        }
                        captureInfoMap["media_area_name"] = tv_media_area.text.toString()
                        if ((point_matching != 2) && tv_camera_address.text.toString().isNotEmpty()) {
                            if (NetworkUtils.isConnected()) {
                                if (tv_camera_latlng.text.toString().isNotEmpty()) {
                                    // The label holds longitude and latitude separated by two
                                    // spaces, longitude first: "120.15  30.28" stores capture_lng
                                    // 120.15 and capture_lat 30.28. Text without that separator
                                    // has no index 1 and throws.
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
                        // Photos clear main_file_time; video and audio fill it with the recorded
                        // fileTime.
                        captureInfoMap["main_file_time"] = ""

                        // The region name is only filled when still empty and the app-wide
                        // location has one.
                        if ("${captureInfoMap["capture_region_name"]}".isEmpty() && !MyApplication.getLocationInfo()?.region_name.isNullOrEmpty()) {
                            LogUtils.d("推流capture_region_name${MyApplication.getLocationInfo()?.region_name}")
                            captureInfoMap["capture_region_name"] = "${MyApplication.getLocationInfo()?.region_name}"
                        }
                        // The media type code is 1 for a photo, 2 for video and 3 for audio.
                        mPresenter.saveMonitorMainData(file.path, 1, captureInfoMap, mContext!!)
                    } else {
                        myToast("请手动刷新定位或输入站点")
                    }
                }
            }

            override fun recordStart() {
                rd_picture.isEnabled = false
                // The right toolbar icon and photo mode are locked while recording and restored in
                // recordFinish.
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

            override fun recordSuccess(file: File, isFixed: Boolean, fileTime: String) {
                // Fixed recordings become detail data with type 2; otherwise the file is saved as
                // main video data.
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
                    // Video turns the picture display off, while photo and audio turn it on.
                    monitorCamera.setPicDisplay(false)
                    // This key is only ever set here, never removed, so it stays in the shared map
                    // for later captures.
                    if (monitorType == 1) {
                        captureInfoMap["monitor_type_camera"] = 1
                    }
                    if(nowAlbum.isNotEmpty()){
                        captureInfoMap["album_name"] = nowAlbum
                    }
                    mPresenter.saveMonitorMainData(file.absolutePath, 2, captureInfoMap, mContext!!)
                }
            }

            override fun audioSuccess(file: File, is_fix: Boolean, fileTime: String) {
                // Fixed audio is saved as detail data with type 2, the same code as video.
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
                    // This compares against a numeric literal rather than an R.id constant. The
                    // branch runs only when the clicked view's id equals that exact value.
                    2131362450 -> {
                        CameraTimeDialog.saveStation = 2
                        Thread {
                            val message = Message()
                            message.what = updateMsg
                            handler.sendMessage(message)
                        }.start()
                        if (monitorType == 1) {
                            val info = LocationInfo()
                            val model = MonitorModel()
                            // monitorType 1 passes the cached media area; every other type passes
                            // "".
                            listKeep(model, info, true, ACache.get(this@KanCameraActivity).getAsString("tv_media_area"), true)
                        } else {
                            val info = LocationInfo()
                            val model = MonitorModel()
                            listKeep(model, info, true, "", true)
                        }
                    }
                    R.id.tv_media_type -> {
                        //监控子类型
                        for (mediaTypeModel in EventKey.getCameraMediaTypeList()) {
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
                        // Entry 0 is taken as the first group header without checking its type. An
                        // empty param list throws here.
                        parentItem = cameraMediaAreaList[mediaAreaPosition].param[0]
                        // items of type 0 start a new group, the following ones are its children
                        cameraMediaAreaList[mediaAreaPosition].param.forEachIndexed { index, item ->
                            if (index != 0) {
                                if (item.type == 0) {
                                    parentItem.param = childList
                                    typeList.add(parentItem)
                                    childList = ArrayList()
                                    parentItem = CameraMediaTypeItem()
                                    // Example: [A(0), a1, a2, B(0), b1] yields A holding a1, a2
                                    // and B holding b1. The closing group is added at the last
                                    // index.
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
                                    // The type dialog opens only from here. It shows only when the
                                    // last entry is a child; a trailing type 0 entry, or a list
                                    // with a single entry, opens nothing.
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
                    R.id.tv_media_area -> {
                        //监控类型大类
                        tv_media_area.setBackgroundResource(R.drawable.shape_camera_open)
                        mediaAreaDialog.showAtLocationData(
                            tv_media_area.text.toString(),
                            cameraMediaAreaList,
                            topConfigHeight
                        )
                    }
                    R.id.tv_time_change -> {
                        //时间修改
                        timeDialog.showAtLocationData("", topTimeChangeHeight)
                    }
                    R.id.capture_error -> {
                        // The return leaves onCameraClick entirely once five details exist.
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
                    R.id.tv_address -> {
                        tv_address.setBackgroundResource(R.drawable.shape_camera_open)
                        // This is a substring test on one comma-joined string, so a partial area
                        // name, or an empty one, also matches.
                        val aoiName = if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外"
                                .contains(tv_media_area.text.toString()) && "${captureInfoMap["monitor_station"]}".isEmpty()
                        ) {
                            "${captureInfoMap["capture_street"]}${captureInfoMap["streetNum"]}"
                        } else {
                            "${captureInfoMap["monitor_station"] ?: ""}"
                        }
                        addressDialog.showAtLocation(
                            tv_address.text.toString(),
                            task_id,
                            point_matching,
                            LocationInfo().apply {
                                // Values already in the map win. Otherwise the app-wide location
                                // is used, then "" or 0.0. Non-null map values must parse as
                                // doubles.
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
                    R.id.capture_error_text -> {
                        // Same five-detail cap as capture_error.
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
                    R.id.monitor_camera -> {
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
        // Each dismiss restores the closed background set when its dialog was opened.
        addressDialog.setOnDismissListener {
            tv_address.setBackgroundResource(R.drawable.shape_camera)
        }
        mediaAreaDialog.setOnDismissListener {
            tv_media_area.setBackgroundResource(R.drawable.shape_camera)
        }
        mediaTypeDialog.setOnDismissListener {
            tv_media_type.setBackgroundResource(R.drawable.shape_camera)
        }
        gaodeMap()
    }
}
