package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import chihane.jdaddressselector.JDDataManager
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ToolCameraManager
import com.google.gson.GsonBuilder

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(),
    ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    var monitorType: Int = 0
    private lateinit var cameraMediaAreaList: List<CameraMediaAreaItem>

    /**
     * Shared by every instance and kept across launches. Each branch below overwrites only the
     * keys it sets, so anything not written keeps the value from an earlier run.
     */
    companion object{
        @JvmStatic
        var captureInfoMap:HashMap<String, Any> = HashMap()
    }

    /**
     * 按监控类型初始化媒体区域、媒体类型及采集信息
     */
    private fun initMediaData(){

        // Types 2 and 8 take areas from the "media_params" extra with the area fixed. Type 4 only
        // locks the area and writes nothing to captureInfoMap. Type 5 and all others read
        // "media_camera.json" and leave both fields editable.
        when(monitorType){
            2 -> {
                findViewById<TextView>(R.id.tv_media_area).isEnabled = false
                findViewById<TextView>(R.id.tv_media_type).isEnabled = true

                // Throws if the caller did not supply "media_params".
                cameraMediaAreaList = intent.getParcelableArrayListExtra("media_params")!!

                if(cameraMediaAreaList.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name
                    captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                    captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                    if(cameraMediaAreaList[0].param.isNotEmpty()){
                        // Index 1 is read, so param must hold at least two entries. The isNotEmpty
                        // check only guarantees one.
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
                        // A missing "name" extra becomes the text "null" through toString(), which
                        // then matches no entry.
                        findViewById<TextView>(R.id.tv_media_type).text = intent.getStringExtra("name").toString()
                        // The whole list is scanned, so the last entry with a matching name wins.
                        // With no match, media_type_name and media_id keep their earlier values.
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
            4 -> {
                findViewById<TextView>(R.id.tv_media_area).isEnabled = false
            }
            //拍摄
            5 -> {
                findViewById<TextView>(R.id.tv_media_type).isEnabled = true
                findViewById<TextView>(R.id.tv_media_area).isEnabled = true

                val cameraParams = GsonBuilder().create().fromJson(JDDataManager.getInstance()
                    .getJson("media_camera.json", this), CameraMediaModel::class.java)

                // An empty config still reaches cameraMediaAreaList[0] below, so the file must
                // define at least one area.
                cameraMediaAreaList = if (cameraParams.media_camera.isNullOrEmpty()) {
                    emptyList()
                } else {
                    cameraParams.media_camera!! //读配置文件了
                }

                // The cached "CameraSnapArea" only changes the label. captureInfoMap still records
                // entry 0 from the config, so the label and the map can name different areas.
                findViewById<TextView>(R.id.tv_media_area).text =
                    if (ACache.get(mContext).getAsString("CameraSnapArea").isNullOrEmpty()) {
                        cameraMediaAreaList[0].name
                    } else {
                        ACache.get(mContext).getAsString("CameraSnapArea")
                    }

                captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                if(cameraMediaAreaList[0].param.isNotEmpty()){
                    // The cached "CameraSnap" only changes the label. The map always stores
                    // param[1].
                    findViewById<TextView>(R.id.tv_media_type).text =
                        if (ACache.get(this).getAsString("CameraSnap").isEmpty()) {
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

                // Only type 1 restores the last chosen area and type from the cache. Other types
                // always start from entry 0 and param[1].
                if(monitorType == 1){
                    findViewById<TextView>(R.id.tv_media_area).text =
                        if (ACache.get(this).getAsString("tv_media_area").isEmpty()) {
                            cameraMediaAreaList[0].name
                        } else {
                            ACache.get(this).getAsString("tv_media_area")
                        }
                }else{
                    findViewById<TextView>(R.id.tv_media_area).text = cameraMediaAreaList[0].name
                }
                // Entry 0 is stored here whatever the label shows.
                captureInfoMap["media_area_name"] = cameraMediaAreaList[0].name
                captureInfoMap["media_area"] = cameraMediaAreaList[0].media_area

                if(cameraMediaAreaList[0].param.isNotEmpty()){
                    if(monitorType == 1){
                        findViewById<TextView>(R.id.tv_media_type).text =
                            if (ACache.get(this).getAsString("CameraIssue").isEmpty()) {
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
}
