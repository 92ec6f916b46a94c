/*
 * Builds one photo draft through the camera, opens its details, then taps the location button to
 * reach the map screen, checking the label, longitude text and single marker against the default
 * fix of Cam.fix. It then taps the go-to button and picks the AMap option in the dialog twice:
 * first the started intent is read for its package and destination, then Robolectric is told to
 * check activities and a toast is expected instead.
 */
package com.velrovo.smjc.camera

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

/**
 * J80: the location button of a draft capture's details shows where it was taken on the map and hands off to the AMap
 * app for the route, or says it is not installed.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureMapTest {

    @Test
    fun locationIsMarkedAndNavigationHandedOff() {
        val edit = Cam.draft(Cam.staff("13900000080"))
        Cam.tap(edit.findViewById(R.id.iv_location))
        val map = Start.next(edit) as TaskMapActivity
        assertEquals("站点：默认相册", Cam.text(map, R.id.album_name))
        assertEquals("经度：121.4737", Cam.text(map, R.id.longitude))
        val marker = map.findViewById<MapView>(R.id.mapView).map.mapScreenMarkers.single()
        // Cam.draft calls Cam.fix with no arguments, so the marker holds its defaults, 31.2304 and
        // 121.4737.
        assertEquals(31.2304 to 121.4737, marker.position.latitude to marker.position.longitude)

        Start.tap(map, R.id.go_to)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.minimap).performClick()
        val route = shadowOf(map).nextStartedActivity
        assertEquals("com.autonavi.minimap", route.`package`)
        assertTrue(route.dataString!!.contains("dlat=31.2304&dlon=121.4737"))

        // From here Robolectric rejects any intent that no registered activity resolves, and no
        // AMap app is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.minimap).performClick()
        assertEquals("高德地图未安装", Start.toast())
    }
}
