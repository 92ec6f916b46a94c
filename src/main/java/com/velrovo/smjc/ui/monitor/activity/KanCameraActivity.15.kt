package com.velrovo.smjc.ui.monitor.activity

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import chihane.jdaddressselector.JDDataManager
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.dialog.CameraTimeDialog
import com.google.gson.GsonBuilder

/**
 * Camera screen that fills in the capture location, media station and media area before a photo or
 * video is taken, and writes them into captureInfoMap.
 */
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {
    /** 监控类型 */
    var monitorType=0
    private var save = 0
    /** 保留的站点名称，定位无结果时显示 */
    var keepstaion=""
    /**
     * When this is 2, the station comes from HttpUtils.getstation using the fix's coordinates, and
     * the first POI title is not shown in tv_address.
     */
    private var point_matching=0

    /**
     * Values here live on the class, not on the instance, so they outlive this activity and any
     * later instance reads what an earlier one left behind.
     */
    companion object {
        // 保存拍摄信息到监控数据模型中(临时存储，拍照或录像后使用)
        var captureInfoMap = hashMapOf<String, Any?>()
    }

    private var list:MutableList<CameraMediaTypeItem>? = null

    var area: String? = null


    /**
     * Runs a POI search around the capture point and uses the first hit for the station and
     * address. With recode true it fills captureInfoMap for a new capture. With recode false it
     * rewrites the saved MonitorModel rows whose ids are in EventKey.idList. tvAddress true means
     * the search was started from the address field.
     */
    fun listKeep(list:MonitorModel,locationInfo:LocationInfo,recode:Boolean,media_area: String,tvAddress:Boolean){
        // A non-empty media_area wins. An empty one falls back to the area text already on screen.
        // When not recording, the stored model's area is used.
        area =if (recode){
            media_area.ifEmpty {
                findViewById<TextView>(R.id.tv_media_area).text.toString()
            }
        }else{
            list.media_area_name
        }
        findViewById<LinearLayout>(R.id.llayout_net).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility = View.VISIBLE
        // The region from the last capture comes first, and the application's current location
        // second.
        CameraPoiSearchUtil.poiSearch(this,area,if (captureInfoMap["capture_region_name"]!=null){
            "${captureInfoMap["capture_region_name"]}"
        }else{
            "${MyApplication.locationInfo?.region_name}"
        },object : PoiSearchListener{
            override fun poiSearchSuccess(
                dataPoi:MutableList<PoiSearchItem>
            ) {
                LogUtils.d("定位$area$dataPoi")
                // The refresh icon keeps spinning for one more second after results arrive, so a
                // quick reply does not look like a flicker.
                if ( findViewById<ImageView>(R.id.iv_refresh).animation!=null){
                    Handler().postDelayed({
                        findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
                    },1000)
                }
                // Every dataPoi[0] read below relies on this check. On an empty result only the
                // recode path reacts.
                if (dataPoi.isNotEmpty()) {
                    captureInfoMap["monitor_address"] = dataPoi[0].address
                    captureInfoMap["province"] = dataPoi[0].provinceName
                    //判断媒体站点是否有值
                    if (findViewById<TextView>(R.id.tv_address).text.toString().isEmpty() || (findViewById<TextView>(R.id.tv_address).text.toString()=="请选择媒体站点")){
                        // The media station field is filled only while it is blank or still shows
                        // the placeholder, so a station the user already picked is not
                        // overwritten.
                        if (dataPoi[0].title.isNotEmpty()){
                            if (point_matching==2){
                                // View writes go through runOnUiThread so they land on the main
                                // thread whichever thread delivers the callback.
                                runOnUiThread {
                                    HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", stationResponse21(this@KanCameraActivity))
                                }
                            }else{
                                runOnUiThread {
                                    findViewById<TextView>(R.id.tv_address).text = dataPoi[0].title.toString()
                                }
                            }
                            // The station passed in the intent takes priority only when
                            // custom_media is 1, the extra is non-empty and
                            // CameraTimeDialog.saveStation is 1. Otherwise the first POI title is
                            // stored.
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
                    // The station rules differ slightly per branch. Here the saveStation check is
                    // applied to the intent station in the first test but not in the nested
                    // point_matching one.
                    if (tvAddress) {
                        //获取传过来的媒体站点
                        if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()&&CameraTimeDialog.saveStation==1){
                            addressDialog.setSearchText(intent.getStringExtra("station").toString(),captureInfoMap["media_area_name"]?.toString() ?: "")
                        }else if (point_matching==2){
                            HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", stationResponse5(this@KanCameraActivity,dataPoi))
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
                            // This refills the address dialog's list with the new results, with
                            // the first title preselected.
                            addressDialog.setData(dataPoi[0].title, dataPoi.ifEmpty { arrayListOf() })
                            if (dataPoi[0].title.isNotEmpty()){
                                LogUtils.d("定位赋值2"+dataPoi[0].title)
                                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isNotEmpty()){
                                    runOnUiThread {
                                        // A saved station (saveStation == 1) keeps its text in
                                        // tv_address.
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
                        cameraFirst = false
                        findViewById<CameraView>(R.id.camera).setZoom()
                        //获取传过来的媒体站点
                        if (intent.getIntExtra("custom_media", 0)==1&&intent.getStringExtra("station")!!.isNotEmpty()){
                            addressDialog.setSearchText(intent.getStringExtra("station").toString(),captureInfoMap["media_area_name"]?.toString() ?: "")
                        }else if (point_matching==2){
                            HttpUtils.getstation(task_id, locationInfo.latitude.toString(), locationInfo.longitude.toString(), "", stationResponse8(this@KanCameraActivity))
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
                                    if (intent.getStringExtra("station").toString().isNotEmpty()){
                                        findViewById<TextView>(R.id.tv_address).text =intent.getStringExtra("station").toString()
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


                        // Offline, the station is reset to the placeholder and the no-network bar
                        // replaces the watermark. Any station set above is cleared from view.
                        if (!NetworkUtils.isConnected()){
                            findViewById<TextView>(R.id.tv_address).text="请选择媒体站点"
                            findViewById<LinearLayout>(R.id.llayout_net).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.layout_water).visibility = View.GONE
                        }

                    }
                    //匹配媒体区域编码
                    if (monitorType==1 && tv_media_areaFirst){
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
                            // Every id in EventKey.idList that equals list.id triggers a save, so
                            // a repeated id saves the same row again.
                            for (i in 0..EventKey.idList.size - 1) {
                                if (list.id == EventKey.idList.get(i)) {
                                    var models = MonitorModel()
                                    // models refers to the passed-in list object itself, so these
                                    // assignments also change the caller's model. The MonitorModel
                                    // created above is discarded.
                                    models = list
                                    models.capture_lat = locationInfo.latitude
                                    models.capture_lng = locationInfo.longitude
                                    // The address is the plain concatenation of district, street,
                                    // street number and AOI name, with no separators.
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
                    // With no hits, a new capture clears its station and address and shows
                    // keepstaion if one was kept, or the placeholder if not. Edits of saved rows
                    // are left untouched.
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




}
