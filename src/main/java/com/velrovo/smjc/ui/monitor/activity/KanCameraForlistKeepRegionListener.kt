/*
 * After a nearby place search returns, stops the refresh animation. Only when at least one place
 * was found does it fill an empty capture_region_name from the LocationInfo given at construction
 * and save the MonitorModel.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.ImageView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.LogUtils
import org.jetbrains.anko.find

class KanCameraForlistKeepRegionListener(val monitorModel: MonitorModel, val kanCameraActivity: KanCameraActivity, val locationInfo:LocationInfo):
        PoiSearchListener {
    override fun poiSearchSuccess(found: List<PoiSearchItem>) {
        val dataPoi = found.toMutableList()
        LogUtils.d("定位补全"+monitorModel.media_area_name+dataPoi)
        if( kanCameraActivity.find<ImageView>(R.id.iv_refresh).animation!=null){ kanCameraActivity.find<ImageView>(R.id.iv_refresh).clearAnimation() }
        // With no hits nothing is written or saved, even if capture_region_name is empty.
        if (dataPoi.isNotEmpty()) {
            MonitorModel().apply {
                        // save() here resolves to monitorModel as the innermost receiver.
                        monitorModel.apply {
                            //没有值，赋当前的值
                            //位置相关
                            if(capture_region_name.isNullOrEmpty()){ monitorModel.capture_region_name= locationInfo.region_name}
                            save()
                        }
            }
        }
    }

}
