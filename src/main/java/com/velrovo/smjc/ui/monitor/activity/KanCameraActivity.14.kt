package com.velrovo.smjc.ui.monitor.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.widget.TextView
import chihane.jdaddressselector.JDDataManager
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.LocationService
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.google.gson.GsonBuilder

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(),
        ToolCameraManager
    , OnDialogClickListener<Any>,KanCameraView {
    var monitorType = 0
    companion object {
        /**
         * Kept in the companion object, so it is shared by every instance and outlives the
         * activity; values from an earlier capture are read again by alone().
         */
        var captureInfoMap = HashMap<String, Any>()
    }
    private lateinit var cameraMediaAreaList: List<CameraMediaAreaItem>
    var keepstaion = ""

    // Searches POIs for the current media area around the captured (or last known) location.
    fun alone() {
        // Area order: a value set through setArea wins, then type 5 reads the bundled
        // media_camera.json, else the "media_params" extra is required and the non-null assertion
        // throws without it.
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
                    override fun poiSearchSuccess(dataPoi: MutableList<PoiSearchItem>) {
                        if (dataPoi.isNotEmpty()) {
                            // Only the first POI is used; an empty result leaves the map
                            // untouched, but location is still stopped.
                            captureInfoMap["monitor_address"] = dataPoi[0].address
                            captureInfoMap["province"] = dataPoi[0].provinceName
                            captureInfoMap["monitor_station"] = dataPoi[0].title

                            LogUtils.e("monitor_station数据填充"+dataPoi[0].title)

                        }
                        LocationService.getInstance(this@KanCameraActivity).stopLocation()
                    }

                }, if (captureInfoMap["capture_lat"] != null) captureInfoMap["capture_lat"].toString().toDouble() else MyApplication.getLocationInfo()?.latitude
                ?: 0.0, if (captureInfoMap["capture_lng"] != null) captureInfoMap["capture_lng"].toString().toDouble() else MyApplication.getLocationInfo()?.longitude
                ?: 0.0, 10000,keepstaion)
    }

    // Requests a single location fix, shows it on screen and stores it in captureInfoMap.
    @SuppressLint("SetTextI18n")
    fun gaodeMap() {


        LocationManager.getInstance(this).setLocationListenerOnce(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {

                findViewById<MonitorCameraView>(R.id.monitorCamera).setWaterMarker(true)
                // Parts are joined without separators, e.g. "A" + "B" + "3" + "C" gives "AB3C".
                val sum = data.district + data.street + data.streetNum + data.aoiName
                // Only fills an empty field, so existing address text is kept.
                if (findViewById<TextView>(R.id.tv_camera_address).text.toString().isEmpty()) {
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_camera_address).text = sum
                    }
                }
                LogUtils.d("定位getInstance：坐标" + sum)
                LogUtils.d("推流capture_region_name" + data.region_name)
                findViewById<TextView>(R.id.tv_camera_latlng).text = "${data.longitude}  ${data.latitude}"
                // Empty region, district or street never replaces an earlier value; address,
                // coordinates, province and streetNum are always replaced.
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
                // Address completion runs only while a network is connected.
                if (NetworkUtils.isConnected()) {
                    dataCompletion(data)
                }

                // Runs 500 ms later on the calling thread's looper. Type 1 takes the media area
                // from ACache instead of the view; with no ids it saves an empty MonitorModel.
                Handler().postDelayed({
                    if (EventKey.idList.size > 0) {
                        initPoi(if (monitorType == 1) ACache.get(this@KanCameraActivity).getAsString(
                                "tv_media_area").toString()
                                else findViewById<TextView>(R.id.tv_media_area).text.toString(),data)
                    }else{
                        val tv_media=if(monitorType == 1) ACache.get(this@KanCameraActivity).getAsString(
                                "tv_media_area") else ""
                        listKeep(MonitorModel(),data,true,tv_media,false)
                    }
                }, 500)

            }

            // Failures are ignored, so captureInfoMap keeps its previous values.
            override fun locationFailed(error: String) {

            }
        })
    }


    private var list: List<CameraMediaTypeItem>?=null

    private var area: String = ""

    fun getArea(): String {
        return area
    }

    fun setArea(area: String) {
        this.area = area
    }

    private var cameraFirst = false

    fun getCameraFirst(): Boolean {
        return cameraFirst
    }

    fun setCameraFirst(cameraFirst: Boolean) {
        this.cameraFirst = cameraFirst
    }

    private var tv_media_areaFirst=false

    fun getTv_media_areaFirst(): Boolean {
        return tv_media_areaFirst
    }

    fun setTv_media_areaFirst(tv_media_areaFirst: Boolean) {
        this.tv_media_areaFirst = tv_media_areaFirst
    }


}
