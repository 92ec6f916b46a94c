package com.velrovo.smjc.camera

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.amap.api.maps.MapView
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J80: a capture's location shows on the map and hands off to the AMap app for the route, or says it is not installed. */
@RunWith(RobolectricTestRunner::class)
class CaptureMapTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun locationIsMarkedAndNavigationHandedOff() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val map = Start.open(TaskMapActivity::class.java, Intent(app, TaskMapActivity::class.java)
            .putExtra("lat", "30.274085").putExtra("lng", "120.15507").putExtra("album_name", "武林广场站"))
        assertEquals("站点：武林广场站", map.findViewById<TextView>(R.id.album_name).text.toString())
        assertEquals("经度：120.15507", map.findViewById<TextView>(R.id.longitude).text.toString())
        val marker = map.findViewById<MapView>(R.id.mapView).map.mapScreenMarkers.single()
        assertEquals(30.274085, marker.position.latitude, 1e-9)
        assertEquals(120.15507, marker.position.longitude, 1e-9)

        Start.tap(map, R.id.go_to)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.minimap).performClick()
        val route = shadowOf(map).nextStartedActivity
        assertEquals("com.autonavi.minimap", route.`package`)
        assertTrue(route.dataString!!.contains("dlat=30.274085&dlon=120.15507"))

        shadowOf(app).checkActivities(true)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.minimap).performClick()
        assertEquals("高德地图未安装", Start.toast())
    }
}
