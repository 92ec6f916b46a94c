/*
 * Runs location tracking in a background Android service and uploads each fix through HttpUtils.
 * Callers use the companion functions, which send the service an intent whose action picks one of
 * three modes. startFirst posts one start mark and then chains into start. start posts an add mark
 * every five minutes on a Timer, and stop posts one stop mark and then shuts the service down.
 * Each of these actions first stops and destroys the AMapLocationClient and cancels the Timer left
 * by the previous command, so the two fields only ever hold the current mode's state.
 */
package com.velrovo.smjc.net.newobserver

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.util.AppManager
import com.youth.banner.util.LogUtils
import java.util.Timer
import java.util.TimerTask

class PositionServer : Service() {
    /**
     * The location client of the current mode, replaced by every action branch and released in
     * onDestroy.
     */
    private var mAMapLocationClient: AMapLocationClient? = null
    /**
     * The Timer that drives periodic fixes in start mode; stop and startFirst cancel it without
     * creating a new one.
     */
    private var timer: Timer? = null
    override fun onCreate() {
        super.onCreate()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // An intent with no action, such as the one init sends, matches no branch and only
            // keeps the service running.
            val action = intent.action
            if (action != null) {
                when (action) {
                    start -> {
                        // The old client is stopped and destroyed, and the old Timer is cancelled,
                        // so that a repeated command does not leave two clients or timers posting
                        // at once.
                        if (mAMapLocationClient != null) {
                            if (mAMapLocationClient!!.isStarted) {
                                mAMapLocationClient!!.stopLocation()
                            }
                        }
                        mAMapLocationClient?.onDestroy()
                        if (timer != null) {
                            timer!!.cancel()
                        }
                        try {


                            /**
                             * 初始化定位客户端，需要一个context上下文
                             * 这里可以使用service申请定位，无需activity
                             * */
                            mAMapLocationClient = AMapLocationClient(applicationContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //初始化定位参数
                        val mLocationOption = AMapLocationClientOption()
                        //设置定位模式(定位精度) - 高精度
                        mLocationOption.locationMode = AMapLocationMode.Hight_Accuracy
                        //定位时间的时间间隔
                        mLocationOption.interval = 300000

                        //给定位客户端对象设置定位参数
                        mAMapLocationClient!!.setLocationOption(mLocationOption)
                        //设置定位回调 - 获取定位结果的接口
                        mAMapLocationClient!!.setLocationListener(AMapLocationListener { location ->
                            if (location != null && location.errorCode == 0) {
                                // Only fixes with errorCode 0 reach here, and latitude and
                                // longitude are sent as their Double text, so 39.9 becomes "39.9".
                                val lat = location.latitude //纬度
                                val lng = location.longitude //经度
                                // Reads the tft_id that start() put under KEYSTART from the intent
                                // this listener captured, and falls back to 0 if the extra is
                                // absent.
                                val key = intent.getIntExtra(KEYSTART, 0)
                                val latStr = lat.toString()
                                val lngStr = lng.toString()
                                val address = location.address
                                // The upload result is only logged, so a failed add mark is not
                                // retried and the listener simply posts again on the next fix.
                                HttpUtils.postAddMark(key, latStr, lngStr, address, object : ResponseListener<Any> {
                                    override fun onSuccess(data: Any, msg: String) {
                                        LogUtils.d("定位上传成功--------------")
                                    }

                                    override fun onError(error: String) {
                                        LogUtils.d("定位上传错误排查----$error")
                                    }

                                    override fun onTokenRefresh() {
                                        LogUtils.d("定位上传错误排查onTokenRefresh")
                                    }

                                })

                            }
                        })
                        // A new Timer is needed here because the previous one was cancelled above,
                        // and a cancelled java.util.Timer cannot schedule tasks again.
                        timer = Timer()
                        val tt = object : TimerTask() {
                            override fun run() {
                                // This runs on the Timer's own thread and reads the field when it
                                // runs, so it drives whichever client the latest command
                                // installed.
                                mAMapLocationClient!!.startLocation()
                            }
                        }
                        // A delay of 0 asks for a fix at once, and a period of 300000 ms repeats
                        // the request every five minutes, which matches the option interval.
                        timer!!.schedule(tt, 0, 300000)
                    }
                    // Tears down the previous state like the start branch does, but the cancelled
                    // Timer is not replaced, which ends the five-minute add-mark cycle.
                    stop -> {
                        if (mAMapLocationClient != null) {
                            if (mAMapLocationClient!!.isStarted) {
                                mAMapLocationClient!!.stopLocation()
                            }
                        }
                        mAMapLocationClient?.onDestroy()
                        if (timer != null) {
                            timer!!.cancel()
                        }
                        try {


                            /**
                             * 初始化定位客户端，需要一个context上下文
                             * 这里可以使用service申请定位，无需activity
                             * */
                            mAMapLocationClient = AMapLocationClient(applicationContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //初始化定位参数
                        val mLocationOption = AMapLocationClientOption()
                        //设置定位模式(定位精度) - 高精度
                        mLocationOption.locationMode = AMapLocationMode.Hight_Accuracy
                        //定位时间的时间间隔
                        mLocationOption.interval = 1000

                        //给定位客户端对象设置定位参数
                        mAMapLocationClient!!.setLocationOption(mLocationOption)
                        //设置定位回调 - 获取定位结果的接口
                        mAMapLocationClient!!.setLocationListener(AMapLocationListener { location ->
                            if (location != null) {
                                // Unlike the other modes, this listener checks only for null and
                                // not errorCode, and it acts on the first result it receives.
                                val lat = location.latitude //纬度
                                val lng = location.longitude //经度
                                // The id comes from KEYSTOP, which stop() sets, and is 0 if the
                                // extra is missing.
                                val key = intent.getIntExtra(KEYSTOP, 0)
                                val latStr = lat.toString()
                                val lngStr = lng.toString()
                                val address = location.address
                                // The post is issued before teardown and its callbacks only log,
                                // so the shutdown below does not wait for the upload to finish.
                                HttpUtils.postStopMark(key, latStr, lngStr, address, object : ResponseListener<Any> {
                                    override fun onSuccess(data: Any, msg: String) {
                                        LogUtils.d("定位上传成功--------------")
                                    }

                                    override fun onError(error: String) {
                                        LogUtils.d("定位上传错误排查----$error")
                                    }

                                    override fun onTokenRefresh() {
                                        LogUtils.d("定位上传错误排查onTokenRefresh")
                                    }

                                })
                                // With a 1000 ms interval more fixes would keep arriving, so the
                                // client is stopped and destroyed right after the first one.
                                if (mAMapLocationClient != null) {
                                    if (mAMapLocationClient!!.isStarted) {
                                        mAMapLocationClient!!.stopLocation()
                                    }
                                }
                                mAMapLocationClient!!.onDestroy()
                                // The service is then stopped through ServiceUtils, which runs
                                // onDestroy on a client that has already been destroyed.
                                ServiceUtils.stopService(this@PositionServer, PositionServer::class.java)

                                // AppManager is asked to finish TaskAdvertDetailActivity once the
                                // stop mark has been sent.
                                AppManager.getInstance().finishActivity(TaskAdvertDetailActivity::class.java)

                            }
                        })
                        // This mode has no Timer, and one startLocation call is enough because the
                        // listener ends everything on the first result.
                        mAMapLocationClient!!.startLocation()
                    }
                    // Posts a start mark from the first good fix at a one-second interval, then
                    // switches to start mode for the same tft_id.
                    startFirst -> {
                        if (mAMapLocationClient != null) {
                            if (mAMapLocationClient!!.isStarted) {
                                mAMapLocationClient!!.stopLocation()
                            }
                        }
                        mAMapLocationClient?.onDestroy()
                        if (timer != null) {
                            timer!!.cancel()
                        }
                        try {
                            /**
                             * 初始化定位客户端，需要一个context上下文
                             * 这里可以使用service申请定位，无需activity
                             * */
                            mAMapLocationClient = AMapLocationClient(applicationContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //初始化定位参数
                        val mLocationOption = AMapLocationClientOption()
                        //设置定位模式(定位精度) - 高精度
                        mLocationOption.locationMode = AMapLocationMode.Hight_Accuracy
                        //定位时间的时间间隔
                        mLocationOption.interval = 1000
                        //给定位客户端对象设置定位参数
                        mAMapLocationClient!!.setLocationOption(mLocationOption)
                        //设置定位回调 - 获取定位结果的接口
                        var isOk = true
                        // isOk is local to this command, so only the first successful fix is posted
                        // even though fixes keep arriving every second.
                        mAMapLocationClient!!.setLocationListener(AMapLocationListener { location ->
                            if (location != null && location.errorCode == 0) {
                                val lat = location.latitude //纬度
                                val lng = location.longitude //经度
                                if (isOk) {
                                    isOk = false
                                    val key = intent.getIntExtra(KEYSTARTFIRST, 0)
                                    val latStr = lat.toString()
                                    val lngStr = lng.toString()
                                    val address = location.address
                                    // All three callbacks chain to start(), so periodic tracking
                                    // begins whether the upload succeeded, failed or asked for a
                                    // token refresh.
                                    HttpUtils.postStartMark(key, latStr, lngStr, address, object : ResponseListener<Any> {
                                        override fun onSuccess(data: Any, msg: String) {
                                            LogUtils.d("定位上传成功--------------")
                                            // start() uses the static mContext, so it returns
                                            // without tracking if init was never called. Otherwise
                                            // the new start command destroys this one-second
                                            // client before it sets up the five-minute cycle.
                                            start(mContext, intent.getIntExtra(KEYSTARTFIRST, 0))
                                        }

                                        override fun onError(error: String) {
                                            LogUtils.d("定位上传错误排查----$error")
                                            start(mContext, intent.getIntExtra(KEYSTARTFIRST, 0))
                                        }

                                        override fun onTokenRefresh() {
                                            LogUtils.d("定位上传错误排查onTokenRefresh")
                                            start(mContext, intent.getIntExtra(KEYSTARTFIRST, 0))
                                        }

                                    })

                                }
                            }
                        })
                        //启动定位
                        mAMapLocationClient!!.startLocation()
                    }
                }

            }
        }
        // The default Service result is kept; any restart that delivers a null intent is ignored
        // by the check at the top.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Stops and releases the current client when the service is destroyed, whether by stop mode or
     * by the system.
     */
    override fun onDestroy() {
        super.onDestroy()



        if (mAMapLocationClient != null) {
            if (mAMapLocationClient!!.isStarted) {
                mAMapLocationClient!!.stopLocation()
            }
        }
        mAMapLocationClient?.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return CustomBinder()
    }

    /**
     * Lets a component bound through onBind reach this service instance directly.
     */
    inner class CustomBinder : Binder() {
        fun getService(): PositionServer {
            return this@PositionServer
        }
    }

    companion object {
        /**
         * Set only by init and used by startFirst's upload callbacks to send the follow-up start
         * command.
         */
        var mContext: Context? = null
        /**
         * These are the action strings, and each one pairs with its own extra key below: start
         * with KEYSTART, stop with KEYSTOP and startFirst with KEYSTARTFIRST.
         */
        const val start = "start"
        const val stop = "stop"
        const val startFirst = "startFirst"
        const val KEYSTART = "keystart"
        const val KEYSTOP = "keystop"
        const val KEYSTARTFIRST = "keystartfirst"

        /**
         * 保存上下文并启动服务
         */
        @JvmStatic
        fun init(context: Context?) {
            // A null context is ignored, so mContext keeps its earlier value.
            if (context == null) {
                return
            }
            mContext = context
            // The intent carries no action, so the service is only created and started, and no
            // tracking begins.
            val setupService = Intent(context, PositionServer::class.java)
            startServiceSecurity(context, setupService)
        }

        /**
         * 开始服务定位
         *
         */
        @JvmStatic
        fun start(context: Context?, tft_id: Int) {
            if (context == null) {
                return
            }
            val setupService = Intent(context, PositionServer::class.java)
            setupService.action = start
            setupService.putExtra(KEYSTART, tft_id)
            startServiceSecurity(context, setupService)
        }

        @JvmStatic
        fun startFirst(context: Context?, tft_id: Int) {
            if (context == null) {
                return
            }
            val setupService = Intent(context, PositionServer::class.java)
            setupService.action = startFirst
            setupService.putExtra(KEYSTARTFIRST, tft_id)
            startServiceSecurity(context, setupService)
        }

        @JvmStatic
        fun stop(context: Context?, tft_id: Int) {
            if (context == null) {
                return
            }
            val setupService = Intent(context, PositionServer::class.java)
            setupService.action = stop
            setupService.putExtra(KEYSTOP, tft_id)
            startServiceSecurity(context, setupService)
        }

        /**
         * Every entry point ends here, and the call does nothing when the context is null.
         */
        private fun startServiceSecurity(context: Context?, intent: Intent) {
            context?.startService(intent)
        }
    }
}
