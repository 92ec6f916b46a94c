/*
 * Shows one monitoring location taken from the launching intent's "lat", "lng" and "album_name"
 * extras and offers navigation to it. In init, the coordinates are reverse-geocoded into an
 * address string that fills the location view and is stored in mapPosition. A location permission
 * check then gates map(), which centres the map and places one marker. Tapping go_to opens a
 * bottom dialog whose "minimap" choice comes back through onDialogClick and starts the external
 * AMap route screen. The MapView must get every lifecycle callback forwarded, which the overrides
 * below do.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.widget.dialog.BottomMapDialog
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

/**
 * 监播地址
 */
class TaskMapActivity : AppCompatActivity(), ToolBarManager, OnDialogClickListener<Any> {
    /**
     * Resolved on first access, so it must not be read before setContentView has run in onCreate.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun backClick(view: View) {
        finish()
    }

    var aMap: AMap? = null
    /**
     * Placeholder centre; map() overwrites it with the intent coordinates before it is ever used
     * for the camera or marker.
     */
    var poi: LatLng = LatLng(30.658552, 104.066384)
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Built lazily on the first go_to tap, which is after onCreate has set mContext, so the
     * non-null assertion holds.
     */
    private val bottomMapDialog by lazy {
        BottomMapDialog<Any>(mContext!!, this)
    }
    /**
     * Stays empty until a successful reverse geocode fills it, so navigating before that sends an
     * empty destination name.
     */
    var mapPosition = ""
    protected var mContext: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_map)
        mContext = this
        // The MapView needs its own onCreate with the saved state before use; the overrides below
        // forward resume, pause, save and destroy in the same way.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    private fun init() {
        initWebViewToolBar()
        ImmersionBar.with(this).apply {
            this@TaskMapActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
        toolBar.findViewById<TextView>(R.id.tv_title).text = "监播地址"
        if (!intent.getStringExtra("lng").isNullOrEmpty() && !intent.getStringExtra("lat").isNullOrEmpty()) {
            val latLonPoint = LatLonPoint(
                "${intent.getStringExtra("lat")}".toDouble(),
                "${intent.getStringExtra("lng")}".toDouble()
            )
            val query = RegeocodeQuery(latLonPoint, 10000f, GeocodeSearch.AMAP) // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            val geocoderSearch = GeocodeSearch(mContext)
            geocoderSearch.getFromLocationAsyn(query)
            geocoderSearch.setOnGeocodeSearchListener(object :
                GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
                    // On a failed lookup the listener returns early, so mapPosition and the
                    // location text keep their previous values.
                    if (i != AMapException.CODE_AMAP_SUCCESS) return
                    val province = regeocodeResult?.regeocodeAddress?.province.orEmpty()
                    val city = regeocodeResult?.regeocodeAddress?.city.orEmpty()
                    val district = regeocodeResult?.regeocodeAddress?.district.orEmpty()
                    val township = regeocodeResult?.regeocodeAddress?.township.orEmpty()
                    // Address parts are joined with no separator, and a missing part adds nothing
                    // because orEmpty turns null into "".
                    mapPosition = province + city + district + township
                    findViewById<TextView>(R.id.location).text = province + city + district + township
                }

                override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
                }
            })
        }
        findViewById<TextView>(R.id.album_name).text =
            getString(R.string.site_num) + intent.getStringExtra("album_name")
        findViewById<TextView>(R.id.longitude).text =
            getString(R.string.longitude) + intent.getStringExtra("lng")
        findViewById<TextView>(R.id.latitude).text =
            getString(R.string.latitude) + intent.getStringExtra("lat")
        // The dialog is created before initData because the permission check dereferences
        // tipDialog with !!.
        tipDialog = PermissionTipDialog(this, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog, 0.8)
        initData()
        linten()
    }

    private fun initData() {
        XXPermissionCheck.permissions(
            this@TaskMapActivity,
            tipDialog!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) {
            // The map is drawn only when the permission check reports 0 and both coordinates are
            // given; otherwise the map keeps its default view.
            if (it == 0 && !intent.getStringExtra("lng").isNullOrEmpty() && !intent.getStringExtra("lat").isNullOrEmpty()) {
                map()
            }
        }
    }

    fun map() {
        // Reuses the map object across calls so settings and the marker go to the same instance.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapView).map
        }
        // Latitude comes first and longitude second here, which matches the order of LatLonPoint
        // in init.
        poi = LatLng(
            "${intent.getStringExtra("lat")}".toDouble(),
            "${intent.getStringExtra("lng")}".toDouble(),
            true
        )
        aMap?.setMapLanguage(AMap.CHINESE) // 设置地图语言
        aMap?.isTrafficEnabled = false // 默认不开启交通流量图层
        // Moves the camera at once, without animation, to zoom level 19 centred on the point.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(poi, 19f))
        val markerOption = MarkerOptions()
        markerOption.draggable(true)
        markerOption.icon(
            BitmapDescriptorFactory
                .fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.zuobiao
                    )
                )
        )
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.setFlat(true)//设置marker平贴地图效果
        markerOption.position(poi)
        // Clears earlier markers, so each call to map() leaves only one marker on screen.
        aMap?.clear()
        aMap?.addMarker(markerOption)
        findViewById<MapView>(R.id.mapView).map.uiSettings.isZoomControlsEnabled = false
        aMap?.setRenderFps(40)
    }

    /**
     * Only wires the go_to button; the dialog is built on the first tap.
     */
    fun linten() {
        findViewById<TextView>(R.id.go_to).setOnClickListener {
            bottomMapDialog.show()
        }
    }

    /**
     * Only the "minimap" type does anything; every other type is ignored, and data and position
     * are unused.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "minimap" -> {//高德地图
                openGaoDeMap(
                    "${intent.getStringExtra("lat")}".toDouble(),
                    "${intent.getStringExtra("lng")}".toDouble(),
                    mapPosition
                )
            }
        }
    }

    /**
     * 调起高德地图规划到目标位置的路线
     */
    fun openGaoDeMap(dlat: Double, dlon: Double, dname: String) {
        // If the AMap app is missing, startActivity throws, and the catch block logs the error and
        // shows a toast instead of crashing.
        try {
            val intent = Intent("android.intent.action.VIEW")
            // The package restriction stops the intent from reaching any other app that could
            // handle the URI.
            intent.setPackage("com.autonavi.minimap")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The start point is the device's current position, named 我的位置, and the destination
            // uses the coordinates and the geocoded name passed in.
            intent.data = Uri.parse(
                "androidamap://route?sourceApplication=" + getString(R.string.app_name) +
                        "&sname=我的位置&dlat=" + dlat +
                        "&dlon=" + dlon +
                        "&dname=" + dname +
                        "&dev=0&m=0&t=2"
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showShortToastCenter("高德地图未安装")
        }
    }


}
