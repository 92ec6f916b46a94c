package com.velrovo.smjc.ui.monitor.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.net.newobserver.NetChangeObserver
import com.velrovo.smjc.net.newobserver.NetStateReceiver
import com.velrovo.smjc.net.newobserver.NetUtils
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.showStatusBar

/**
 * Capture screen with a camera preview, a toolbar and a watermark overlay. It changes the bar
 * layout by brand and screen height, and reacts to network loss and recovery.
 */
class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(),
    ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    private var mNetChangeObserver: NetChangeObserver? = null
    /**
     * True when the preview sits below a white toolbar with the status bar shown. False when it
     * overlaps a transparent toolbar with the status bar hidden. It is passed to fourThree.
     */
    private var transpoision = false

    /**
     * 初始化status bar
     */
    private fun initCameraBar() {
        // Example: content 2340 minus status bar 80 minus layout 300 gives 1960. That is above
        // 1920, so the stacked white-toolbar layout is used.
        var screenheight =
            DensityUtil.getContentHeight(this) - DensityUtil.getStatusBarHeight(
                this
            ) - findViewById<RelativeLayout>(R.id.activity_camera).measuredHeight

        // vivo models whose name contains "V" always get the stacked layout, whatever the height.
        if (Build.BRAND.equals("vivo")) {
            if (Build.MODEL.contains("V")) {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.white)
                    autoDarkModeEnable(true)
                    showStatusBar()
                }
                // Set before fourThree, which receives this value.
                transpoision = true
                fourThree(transpoision)

                // The offset is the status bar height plus the 44 toolbar units. False pairs with
                // the BELOW rule next.
                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                    false,
                    DensityUtil.getStatusBarHeight(this) + 44
                )
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                // Window.statusBarColor exists only from API 21. It takes effect only with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                if (Build.VERSION.SDK_INT >= 21) {
                    var window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                } else {
                    // Below API 21 this applies the overlay layout instead: preview aligned to the
                    // toolbar top, transparent toolbar and white title.
                    transpoision = false
                    fourThree(transpoision)

                    findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                        true,
                        DensityUtil.getStatusBarHeight(this) + 44
                    )
                    val belowParams = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                    belowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                }
            } else if (screenheight > 1920) {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.white)
                    autoDarkModeEnable(true)
                    showStatusBar()
                }
                transpoision = true
                fourThree(transpoision)

                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                    false,
                    DensityUtil.getStatusBarHeight(this) + 44
                )
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                if (Build.VERSION.SDK_INT >= 21) {
                    var window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                } else {
                    transpoision = false
                    fourThree(transpoision)

                    findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                        true,
                        DensityUtil.getStatusBarHeight(this) + 44
                    )
                    val belowParams = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                    belowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                }
            } else {
                //适配VIVO 部分
                immersionBar {
                    statusBarColor(R.color.transparent)
                    autoDarkModeEnable(false)
                    hideStatusBar()
                }
                transpoision = false
                fourThree(transpoision)

                findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(true, DensityUtil.getStatusBarHeight(this) + 44)
                val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
            }
        } else if (screenheight > 1920) {
            transpoision = true
            immersionBar {
                statusBarColor(R.color.white)
                autoDarkModeEnable(true)
                showStatusBar()
            }
            fourThree(transpoision)

            findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(
                false,
                DensityUtil.getStatusBarHeight(this) + 44
            )
            val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, R.id.toolbar)

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
            if (Build.VERSION.SDK_INT >= 21) {
                var window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            }
        } else {
            immersionBar {
                statusBarColor(R.color.transparent)
                autoDarkModeEnable(false)
                hideStatusBar()
            }
            transpoision = false
            fourThree(transpoision)

            findViewById<MonitorCameraView>(R.id.monitorCamera).setTopDistance(true, DensityUtil.getStatusBarHeight(this) + 44)
            val params = findViewById<MonitorCameraView>(R.id.monitorCamera).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar)

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        }

        // Below 2240 px, the back icon and the tv_right icon turn white, except on vivo "V"
        // models. SRC_ATOP keeps the icon's shape and replaces its colour.
        if (ScreenUtils.getScreenHeight() < 2240) {
            if (Build.BRAND.equals("vivo") && Build.MODEL.contains("V")) {
            } else {
                toolBar.setNavigationIcon(R.drawable.ic_back_white)
                val drawable = findViewById<ImageView>(R.id.tv_right).drawable
                drawable.setColorFilter(
                    this.mContext!!.resources.getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP
                )
                findViewById<ImageView>(R.id.tv_right).setImageDrawable(drawable)
            }
        }
        //采集试图  当前分辨率锁定比例
        val acache = ACache.get(this)
        // The cached "sizeChange" value "1" selects size 2. Any other value, including none,
        // selects size 1.
        if (acache.getAsString("sizeChange") == "1") {
            findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(2)
        } else {
            findViewById<MonitorCameraView>(R.id.monitorCamera).setSize(1)
        }
    }

    /**
     * 初始化网络监听
     */
    private fun initNetOberver() {
        mNetChangeObserver = object : NetChangeObserver() {
            override fun onNetConnected(type: NetUtils.NetType) {

                val s =
                    TimeFormatUtil.timeFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        System.currentTimeMillis()
                    )
                findViewById<TextView>(R.id.tv_camera_date).setText(s + " " + TimeFormatUtil.getWeek())
                // connectLink is set true on disconnect. The reload runs once on the next connect
                // and then the flag is cleared, so further connect callbacks skip it.
                if (EventKey.connectLink) {
                    android.util.Log.e(
                        javaClass.name,
                        "<--- network connected onNetConnected --->" + EventKey.connectLink
                    )
                    gaodeMap()
                    setCameraFirst(true)
                    EventKey.connectLink = false
                }
                findViewById<LinearLayout>(R.id.llayout_net).setVisibility(View.GONE)

                val acache: ACache = ACache.get(this@KanCameraActivity)
                val asObject: Any? = acache.getAsObject("water")
                // A missing "water" entry or the string "null" shows the watermark. Any other
                // stored value must be a Boolean for the cast below.
                if (asObject == null || "null" == asObject) {
                    findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.VISIBLE)
                } else {
                    if (asObject as Boolean) {
                        findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.VISIBLE)
                    } else {
                        // INVISIBLE keeps the watermark's space. On disconnect it is GONE instead.
                        findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.INVISIBLE)
                    }
                }
            }

            override fun onNetDisConnect() {
                // Marks that a reload is owed when the network returns.
                EventKey.connectLink = true
                Log.e(">>>> network connected 网络断开链接" + EventKey.connectLink)
                findViewById<LinearLayout>(R.id.llayout_net).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.layout_water).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_camera_date).text = ""
                findViewById<TextView>(R.id.tv_camera_address).text = ""
                findViewById<TextView>(R.id.tv_camera_latlng).text = ""
                findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                // Clears location and station data to blanks and 0.0, so nothing from before the
                // drop is captured while offline.
                captureInfoMap.put("monitor_station", "")
                captureInfoMap.put("monitor_address", "")
                captureInfoMap.put("province", "")
                captureInfoMap.put("capture_lng", 0.0)
                captureInfoMap.put("capture_lat", 0.0)
                captureInfoMap.put("capture_region_name", "")
                captureInfoMap.put("capture_area", "")
                captureInfoMap.put("capture_street", "")
                captureInfoMap.put("capture_address", "")
            }
        }
        // The observer was just assigned above, so the non-null assertion holds.
        NetStateReceiver.registerObserver(mNetChangeObserver!!)
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance and outlives a single
         * activity.
         */
        var captureInfoMap = hashMapOf<String, Any>()
    }

}
