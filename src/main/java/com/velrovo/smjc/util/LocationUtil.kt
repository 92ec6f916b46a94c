/*
 * Reads the platform's last cached location, from the GPS provider when it is enabled and
 * otherwise from the network provider, without requesting a fresh fix.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.velrovo.smjc.base.MyApplication

object LocationUtil {

    fun getCurrentLocation(): Location? {
        //获取地理位置管理器
        val locationManager = MyApplication.context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        //获取所有可用的位置提供器
        val providers = locationManager.getProviders(true)
        var locationProvider = ""
        if (providers.contains(android.location.LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = android.location.LocationManager.GPS_PROVIDER
        } else if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = android.location.LocationManager.NETWORK_PROVIDER
        }


        // Goes on when either fine or coarse permission is granted. Only when both are missing
        // does it show a toast and return null.
        if (ActivityCompat.checkSelfPermission(MyApplication.context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(MyApplication.context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ToastUtil.show("请检查网络或GPS是否打开")
            return null
        }
        //获取最后一次已知位置
        return locationManager.getLastKnownLocation(locationProvider)
    }
}
