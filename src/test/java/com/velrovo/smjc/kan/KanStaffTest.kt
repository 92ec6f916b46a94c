package com.velrovo.smjc.kan

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.kan.Kan.next
import com.velrovo.smjc.kan.Kan.tap
import com.velrovo.smjc.kan.Kan.text
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.issue.KZMonitorEditActivity
import com.velrovo.smjc.ui.monitor.KanStaffFragment
import com.velrovo.smjc.ui.monitor.activity.KSMonitorDraftActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The publishing staff's side of the Kan tab (J52-J54), from the main screen's Kan tab. */
@RunWith(RobolectricTestRunner::class)
class KanStaffTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun staff(main: MainActivity) = Kan.kanTab(main).childFragmentManager.fragments.single { it is KanStaffFragment }.requireView()

    /** A capture the camera left on this phone, not yet uploaded. */
    private fun draft(userId: Int, company: String, task: String, album: String = "东门") = MonitorModel(monitor_user_id = userId, monitor_type = 1,
        monitor_company_name = company, monitor_package_name = task, monitor_package_id = 1, album_name = album, album_id = 1,
        main_file_path = app.filesDir.path + "/a.jpg", main_file_type = 1, capture_lat = 39.9, capture_lng = 116.4, capture_address = "东门路1号",
        capture_region_name = "北京市", monitor_station = "东门站").save()

    /** J52: the staff dashboard names its monitor and counts the member's uploads and drafts on the phone. */
    @Test
    fun j52_staffDashboard() {
        Kan.main("13700000052")
        val store = Kan.company("青松广告")
        val user = Start.signIn("13700000152")
        HttpManager.getApi().storeTouser(store).blockingFirst()
        Kan.upload(store, 71 to 1, 71 to 1, 72 to 2)
        draft(user.user_id, "青松广告", "八月")
        val main = Start.launchMain()
        val view = staff(main)
        Start.waitUntil { text(view, R.id.tv_img_num_02) == "图片 2" }
        assertEquals("视频 1", text(view, R.id.tv_media_num_01))
        assertEquals("3\n监播数量", view.findViewById<PieChart>(R.id.pieChart).centerText.toString())
        assertEquals("监测人：13700000152", text(view, R.id.tv_monitor_name))
        Start.waitUntil { text(view, R.id.tv_num) == "1" }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_num).visibility)
    }

    /** J53: the camera button asks for the camera and location first; once allowed it opens the publishing camera (the camera itself is the camera part's). */
    @Test
    fun j53_captureOpensThePublishingCamera() {
        val main = Kan.main("13700000053")
        tap(staff(main).findViewById(R.id.layout_camera))
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        tap(staff(main).findViewById(R.id.layout_camera))
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(KanCameraActivity::class.java.name, camera.component!!.className)
        assertEquals(1, camera.getIntExtra("type", 0))
    }

    /** J54: the drafts tab groups the phone's captures by company and task; the records tab lists the member's uploads and opens one. */
    @Test
    fun j54_draftsAndSubmittedRecords() {
        Kan.main("13700000054")
        val store = Kan.company("白鹭传媒")
        val user = Start.signIn("13700000154")
        HttpManager.getApi().storeTouser(store).blockingFirst()
        Kan.upload(store, 72 to 1, 71 to 1)
        draft(user.user_id, "白鹭传媒", "十月", album = "东门")
        draft(user.user_id, "白鹭传媒", "十月", album = "东门口") // the later capture, so the box meets this task's 东门口 first
        draft(user.user_id, "白鹭传媒", "九月")
        val main = Start.launchMain()
        tap(staff(main).findViewById(R.id.tv_monitor_draft))
        val box: KSMonitorDraftActivity = next(main)
        val drafts = box.findViewById<RecyclerView>(R.id.draftBox)
        assertEquals("白鹭传媒-九月", text(Kan.row(drafts), R.id.company_name))
        val october = Kan.row(drafts, 1) // the second task: 东门 is an album of its own, not taken for 东门口
        assertEquals("白鹭传媒-十月", text(october, R.id.company_name))
        assertEquals(2, october.findViewById<RecyclerView>(R.id.albumList).adapter!!.itemCount)

        box.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val records = box.findViewById<RecyclerView>(R.id.rlv_monitor)
        Start.waitUntil { records.adapter!!.itemCount == 2 }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val second = records.findViewHolderForAdapterPosition(1)!!.itemView // on the screen, under the first record
        assertEquals("白鹭传媒", text(second, R.id.tv_company_name))
        tap(second)
        val record: KZMonitorEditActivity = next(box)
        Start.waitUntil { text(record.window.decorView, R.id.tv_monitor_media) == "电梯广告" }
        assertEquals(View.GONE, record.findViewById<View>(R.id.layout_action).visibility)
    }
}
