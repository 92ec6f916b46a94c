/*
 * Wraps an AMap location client in a process-wide singleton that turns each fix into a
 * LocationInfo for a caller's LocationListener. getInstance builds the one object, and its init
 * marks the AMap privacy notice as shown and agreed before it creates the client with once-only,
 * high-accuracy options. Callers either register a listener with setLocationListener and then call
 * startLocation, or call setLocationListenerOnce, which rebuilds the client, registers the
 * listener and starts it in one step. stopLocation and onDestroy act on whichever client is
 * current.
 */
package com.velrovo.smjc.util

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.model.itemmodel.LocationInfo

/**
 * 定位管理类
 */

class LocationManager private constructor(val context: Context) {

    /**
     * setLocationListenerOnce replaces this client, so a listener registered on it through
     * setLocationListener does not carry over.
     */
    private var mLocationClient: AMapLocationClient? = null

    private var mLocationOption: AMapLocationClientOption? = null

    init {
        try{
            // The privacy status is set before the client is constructed, which is the order the
            // AMap SDK expects, and the client itself is built from the application context.
            AMapLocationClient.updatePrivacyShow(context.applicationContext, true, true);
            AMapLocationClient.updatePrivacyAgree(context.applicationContext, true);
        }catch (e:Exception){
            AMapLocationClient.updatePrivacyShow(context.applicationContext, true, true);
            AMapLocationClient.updatePrivacyAgree(context.applicationContext, true);
        }

        mLocationClient = AMapLocationClient(context.applicationContext)

        // httpTimeOut comes from TIME_OUT, which is 15000 ms, and with isOnceLocation true each
        // start is expected to give the listener one result.
        mLocationOption = AMapLocationClientOption().apply {
            //单位是毫秒
            httpTimeOut = TIME_OUT
        }

        //设置定位间隔,单位毫秒
        mLocationOption?.interval = 30000
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置只定位一次
        mLocationOption?.isOnceLocation = true
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * 设置定位监听
     *
     * @param listener [LocationListener] 监听定位结果的接口类
     * @return 当前实例
     */
    fun setLocationListener(listener: LocationListener): LocationManager {
        // A result with errorCode 0 is mapped to LocationInfo and passed to locationSuccess. Any
        // other code goes to locationFailed as "code===>info", e.g. code 12 gives "12===>"
        // followed by errorInfo. A null result reaches neither method.
        mLocationClient?.setLocationListener {  amap_location ->
            // 定位回调信息，设置相关消息
            if (null != amap_location) {
                Log.e("定位errorCode:"+amap_location.errorCode)
                if (amap_location.errorCode == 0) {
                    val location_info = LocationInfo()
                    location_info.povoine_name = amap_location.province
                    // Same city-to-province fallback as in LocationData.
                    location_info.region_name = if (amap_location.city.isEmpty()) {
                        amap_location.province
                    } else {
                        amap_location.city
                    }
                    location_info.region_id=MyApplication.getRegionIdByName(location_info.region_name)
                    location_info.location_type = amap_location.locationType
                    location_info.latitude = amap_location.latitude
                    location_info.longitude = amap_location.longitude
                    //反编译城市
                    location_info.district = amap_location.district//区
                    location_info.address = amap_location.address//地址
                    location_info.aoiName = amap_location.aoiName  //建筑物名称
                    location_info.street = amap_location.street  //街道名称
                    location_info.streetNum = amap_location.streetNum //门牌号
                    listener.locationSuccess(location_info)

                } else {
                    listener.locationFailed(amap_location.errorCode.toString() + "===>" + amap_location.errorInfo)
                }
            }


        }
        // Only getInstance calls the private constructor, so instance is this object and calls can
        // be chained.
        return instance!!
    }

    //判断GPS是否开启
    fun isGps():Boolean{
        // 判断GPS或网络定位是否开启
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        // Returns true when either the GPS or the network provider is enabled, so a device with
        // network location alone still counts.
        if (manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                android.location.LocationManager.NETWORK_PROVIDER)) {
            return true
        }else{
            return false
        }
    }

    /**
     * 单次定位
     *
     * @param listener [LocationListener] 监听定位结果的接口类
     * @return 当前实例
     */
    fun setLocationListenerOnce(listener: LocationListener): LocationManager {

        Log.e("定位刷新开始once")
        AMapLocationClient.updatePrivacyShow(context.applicationContext, true, true);
        AMapLocationClient.updatePrivacyAgree(context.applicationContext, true);
        // Releases the current client before a new one replaces it. The new client gets the same
        // privacy flags and a 15000 ms timeout, but a 20000 ms interval instead of 30000.
        onDestroy()
        mLocationClient = AMapLocationClient(context.applicationContext)
        mLocationOption = AMapLocationClientOption().apply {
            //单位是毫秒
            httpTimeOut = 15000
        }

        //设置定位间隔,单位毫秒
        mLocationOption?.interval = 20000
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置只定位一次
        mLocationOption?.isOnceLocation = true
        mLocationClient?.setLocationOption(mLocationOption)

        mLocationClient?.setLocationListener { amap_location ->
            Log.e("定位刷新返回")
            // 定位回调信息，设置相关消息
            if (null != amap_location) {
                Log.e("定位errorCode:"+amap_location.errorCode)
                if (amap_location.errorCode == 0) {
                    val location_info = LocationInfo()
                    location_info.povoine_name = amap_location.province
                    location_info.region_name = if (amap_location.city.isEmpty()) {
                        amap_location.province
                    } else {
                        amap_location.city
                    }
                    location_info.region_id=MyApplication.getRegionIdByName(location_info.region_name)
                    location_info.location_type = amap_location.locationType
                    location_info.latitude = amap_location.latitude
                    location_info.longitude = amap_location.longitude
                    //反编译城市
                    location_info.district = amap_location.district//区
                    location_info.address = amap_location.address//地址
                    location_info.aoiName = amap_location.aoiName  //建筑物名称
                    location_info.street = amap_location.street  //街道名称
                    location_info.streetNum = amap_location.streetNum //门牌号
                    listener.locationSuccess(location_info)

                } else {
                    listener.locationFailed(amap_location.errorCode.toString() + "===>" + amap_location.errorInfo)
                }
            }

        }

        // Starts right away, so unlike with setLocationListener the caller does not call
        // startLocation afterwards.
        startLocation()
        return instance!!
    }

    fun startLocation() {
        if (null != mLocationClient) {
            // 每次开始请求前停止之前的定位
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()

        }
    }

    fun stopLocation() {
        // The isStarted check means calling this on an idle or missing client does nothing.
        if (null != mLocationClient && mLocationClient!!.isStarted) {
            mLocationClient!!.stopLocation()
        }
    }

    fun onDestroy() {
        if (null != mLocationClient) {
            if (mLocationClient!!.isStarted) {
                mLocationClient!!.stopLocation()
            }
            // After this call, setLocationListenerOnce is the path that creates a new client.
            mLocationClient!!.onDestroy()
        }
    }

    companion object {

        private const val INTERVAL_TIME = 2000L
        private const val TIME_OUT = 15000L
        private var instance: LocationManager? = null

        /**
         * Synchronized so concurrent first calls create a single instance. Later calls ignore
         * their context argument and return the existing object.
         */
        @Synchronized
        fun getInstance(context: Context): LocationManager {
            if (instance == null) {
                instance = LocationManager(context)
            }
            return instance!!
        }
    }

}
