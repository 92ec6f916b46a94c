/*
 * Wraps one AMap location client in a lazily created singleton and forwards each location result
 * to a single static OnLocationGetListener. getInstance must run before setListener or the start
 * methods, because setListener only returns the existing instance. The constructor applies default
 * options through setLocationOpt; startLocation and the one-argument startSingleLocate then switch
 * the once flag, while the no-argument startSingleLocate keeps whichever flag was set last.
 * onDestroy stops the client and clears the singleton, so the next getInstance builds a new
 * client.
 */
package com.velrovo.smjc.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService implements AMapLocationListener {

     AMapLocationClient mAMapLocationClient ;
     AMapLocationClientOption mLocationOption;
     Context mContext;

    static   LocationService sLocationService;

    /**
     * Static, so it is shared by every instance and replaced by each call to setListener,
     * setOnLocationGetListener or startSingleLocate with an argument.
     */
    private static OnLocationGetListener mOnLocationGetListener;

    private LocationService(Context context) {
        mContext = context;
        try {
            mAMapLocationClient = new AMapLocationClient(context);
        }catch (Exception e){
            e.printStackTrace();
            // Rethrowing as an unchecked exception makes getInstance fail instead of leaving an
            // instance with no client.
            throw new IllegalStateException(e);
        }
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mAMapLocationClient.setLocationListener(this);

        setLocationOpt();//初始默认一次设置信息
    }


    /**
     * Only the context given to the first call after creation or onDestroy is kept; later
     * arguments are ignored while the instance exists.
     */
    public static LocationService getInstance(Context activity) {
        if (sLocationService == null) {
            sLocationService = new LocationService(activity);
        }
        return sLocationService;
    }

    public static LocationService setListener(OnLocationGetListener onLocationGetListener){
        mOnLocationGetListener = onLocationGetListener;
        return sLocationService;
    }




    public void onDestroy() {//销毁定位对象
        if (mAMapLocationClient != null&&mAMapLocationClient.isStarted()){
            mAMapLocationClient.stopLocation();
        }
        mAMapLocationClient.onDestroy();
        sLocationService = null;
        mAMapLocationClient = null;
        mLocationOption = null;
    }
    public void stopLocation(){//停止定位
        if (mAMapLocationClient!=null){
            mAMapLocationClient.stopLocation();
        }
    }
    public void startLocation(){//开始定位

        // Clearing the once flag gives repeated results at the 5000 ms interval set in
        // setLocationOpt, until stopLocation or onDestroy.
        mLocationOption.setOnceLocation(false);
        mAMapLocationClient.setLocationOption(mLocationOption);

        mAMapLocationClient.startLocation();//启动定位

    }
    /**
     * 必须注册监听 否则会崩掉
     * 异步获取定位结果
     */
    public void  startSingleLocate() {

        // Uses the option as it stands: after startLocation the once flag is still false, so this
        // call also keeps delivering results.
        mAMapLocationClient.setLocationOption(mLocationOption);

        //启动定位，结果通过onLocationChanged()回调
        mAMapLocationClient.startLocation();

    }
    /**
     * 异步获取定位结果
     * @param onLocationGetListener 接口
     */
    public void  startSingleLocate(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        mAMapLocationClient.setLocationOption(mLocationOption);
        //启动后会定位一次，定位成功后回调onLocationChanged()方法并返回定位结果
        mAMapLocationClient.startLocation();
    }

    /**
     * 定位参数
     */
    public void setLocationOpt() {

     //含有逆地理编信息
        mLocationOption.setNeedAddress(true);

        /**
         * 设置一次定位
         */
        mLocationOption.setOnceLocation(true);

        /**
         * 位置服务开启时使用高精度定位模式
         */
        if (isGps()){
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        if (mLocationOption.isOnceLocationLatest()) {
            //设置是否返回最新的定位
            mLocationOption.setOnceLocationLatest(true);
        }
        //设置是否主动扫描WiFi
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mAMapLocationClient.setLocationOption(mLocationOption);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener1){
        mOnLocationGetListener = onLocationGetListener1;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; any other code is turned into one message
        // holding the code, the error info and the location detail.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mOnLocationGetListener.onLocation(aMapLocation);
        } else if (aMapLocation == null) {
            mOnLocationGetListener.onError("map 错误信息 location is null");
        } else {
            String str = "map 错误码>>> " + aMapLocation.getErrorCode()
                    + "\n 错误信息  ErrorInfo = " + aMapLocation.getErrorInfo()
                    + "\n 错误信息  LocationDetail = " + aMapLocation.getLocationDetail();
            mOnLocationGetListener.onError(str);
        }
    }
    /**
     * 获取位置服务 是否开启
     */
    boolean isGps(){
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS或网络定位是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ){
            return true;
        }
        return  false;
    }


}
