/*
 * Completes a MonitorModel's location fields once a nearby place search returns, then saves the
 * model. Empty capture fields are filled from the LocationInfo given at construction. Empty
 * monitor address and station fields come from the first search hit. When there are no hits and
 * the media area is one of the listed names, they come instead from the address shown on screen
 * and the current street. Fields that already hold values are kept.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.LogUtils
import org.jetbrains.anko.find

class KanCameraForlistKeepListener(val monitorModel: MonitorModel,val kanCameraActivity: KanCameraActivity,val locationInfo:LocationInfo):
        PoiSearchListener {
    override fun poiSearchSuccess(found: List<PoiSearchItem>) {
        val dataPoi = found.toMutableList()
        LogUtils.d("定位补全"+monitorModel.media_area_name+dataPoi)
        // The refresh icon's animation is stopped on every result, whether or not anything is
        // saved.
        if( kanCameraActivity.find<ImageView>(R.id.iv_refresh).animation!=null){ kanCameraActivity.find<ImageView>(R.id.iv_refresh).clearAnimation() }
        MonitorModel().apply {
                    // Inside this block, unqualified names, save() included, resolve to
                    // monitorModel as the innermost receiver.
                    monitorModel.apply{
                        //没有值，赋当前的值
                        //位置相关
                        if(capture_lat == 0.0){
                            monitorModel.capture_lat=locationInfo.latitude
                            monitorModel.capture_lng=locationInfo.longitude
                        }
                        // The address is the plain concatenation district + street + streetNum +
                        // aoiName, with no separators.
                        if(capture_address.isNullOrEmpty()){ monitorModel.capture_address= locationInfo.district + locationInfo.street + locationInfo.streetNum+locationInfo.aoiName }
                        if(capture_street.isNullOrEmpty()){ monitorModel.capture_street= locationInfo.street}
                        if(capture_area.isNullOrEmpty()){ monitorModel.capture_area= locationInfo.district  }
                        if(capture_region_name.isNullOrEmpty()){ monitorModel.capture_region_name= locationInfo.region_name}
                        if (dataPoi.isNotEmpty()) {
                            if(monitor_address.isNullOrEmpty()){ monitorModel.monitor_address= dataPoi[0].address }
                            if(monitor_station.isNullOrEmpty()){ monitorModel.monitor_station= dataPoi[0].title }
                            save()

                        }else{
                            // contains is a substring test on the whole comma-separated text, so a
                            // name matching only part of an entry also passes. Other area names
                            // with no hits reach no save(), so the capture fields filled above
                            // stay unsaved.
                            if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外"
                                            .contains(monitorModel.media_area_name)) {
                                //没有周边结果，用当前地址补全
                                if(monitor_address.isNullOrEmpty()){ monitorModel.monitor_address= kanCameraActivity.find<TextView>(R.id.tv_camera_address).text.toString() }
                                if(monitor_station.isNullOrEmpty()){ monitorModel.monitor_station= locationInfo.street+ locationInfo.streetNum }
                                save()
                            }
                        }
                    }
        }
    }

}
