package com.velrovo.smjc.task

import android.app.ActivityManager
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.task.Task.text
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.detail
import com.velrovo.smjc.task.Task.idle
import com.velrovo.smjc.task.Task.item
import com.velrovo.smjc.task.Task.member
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.server
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.task.Task.target
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.fulltime.activity.FTAttentionTaskActivity
import com.velrovo.smjc.ui.fulltime.activity.FTGroupActivity
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.ui.task.head.activity.TaskDraftUploadActivity
import com.velrovo.smjc.ui.task.head.activity.TaskRecordActivity
import com.velrovo.smjc.ui.task.head.activity.TaskFTEditActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskUEActivity
import com.velrovo.smjc.ui.task.head.activity.taskmonitor.TaskExecuteRecordActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskDraftBoxFragment
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.net.newobserver.PositionServer
import com.velrovo.smjc.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The full-time tab's jobs (J66-J71, J95), from the main screen through the screens as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class FullTimeTest {
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

    /** J66: a new user applies as full-time monitor (name and city first), then marks where they are. */
    @Test
    fun j66_applyAndMarkLocation() {
        val uid = Task.signIn("13600000066").user_id
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        val v = ft.view!!
        Start.waitUntil { v.findViewById<View>(R.id.layout_off).isShown }
        tap(v.findViewById(R.id.tv_apply))
        assertEquals("请先填写信息", Start.toast())
        v.findViewById<EditText>(R.id.edt_user_name).setText("赵六")
        tap(v.findViewById(R.id.tv_message))
        tap(ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single())
        assertEquals("北京市-北京市-东城区", text(v, R.id.tv_message))
        tap(v.findViewById(R.id.tv_apply))
        val started = ArrayList<android.content.Intent>()
        Start.waitUntil { shadowOf(main).nextStartedActivity?.let { started.add(it) }; started.any { it.component?.className == BridgeWebViewActivity::class.java.name } }
        val web = started.last()
        assertEquals("https://api.example/userdetail/$uid.html?full_time=1", web.getStringExtra("url"))

        val before = MyApplication.getLocationInfo() // the fix is the app's own state: given back for the other tests
        try {
            MyApplication.setLocationInfo(null) // no location fix yet
            tap(v.findViewById(R.id.fulltime_sure))
            assertEquals("定位信息为空，请刷新定位信息！", Start.toast())
            MyApplication.setLocationInfo(LocationInfo("北京市", "北京市", 110100, 0, 39.9, 116.4, "东城区"))
            tap(v.findViewById(R.id.fulltime_sure))
            Start.waitUntil { Start.toast() == "已提交地点！" }
        } finally {
            MyApplication.setLocationInfo(before)
        }
    }

    /** J66: a member sees their group's tasks, follows one and opens it; then leaves the group from its popup (1080x1920). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun j66_groupTasks() {
        member("13600000166", 661, "地铁口灯箱巡检")
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        val v = ft.view!!
        val list = v.findViewById<RecyclerView>(R.id.fullTimeList)
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        idle(300)
        assertEquals("商圈661-一组661", text(v, R.id.task_name))
        assertEquals("地铁口灯箱巡检", text(rows(list)[0], R.id.tv_title))
        tap(rows(list)[0].findViewById(R.id.attention))
        Start.waitUntil { text(v, R.id.tv_toast) == "已关注任务" }
        tap(rows(list)[0])
        val detail: TaskAdvertDetailActivity = next(main)
        assertEquals("地铁口灯箱巡检", detail.intent.getParcelableExtra<TaskAdvertMonitorItem>("detail")!!.name)

        tap(v.findViewById(R.id.lord_name))
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView }
        Start.waitUntil { popup()?.findViewById<View>(R.id.out_group) != null }
        idle(500) // laid out, as a user sees it
        val group = popup()!!
        val out = group.findViewById<View>(R.id.out_group)
        val whole = { IntArray(2).also { out.getLocationInWindow(it) }[1] + out.height <= group.height }
        repeat(8) { if (!whole()) Task.touch(group, 400f).also { idle(1000) } } // 退出该群 is below the popup's 3/5 of the screen: swiped up to
        assertTrue(whole())
        Task.touch(out)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
        Start.waitUntil { v.findViewById<View>(R.id.group_null).isShown }
    }

    /** J67: a member finds a group, applies to join it and urges its owner. */
    @Test
    fun j67_joinGroupAndUrge() {
        member("13600000067", 670)
        server.put("taskstation", item("ts_id" to 671, "name" to "河西二组", "group_num" to "671", "leader" to "李群主", "allow_join" to 1))
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        Start.waitUntil { ft.view!!.findViewById<View>(R.id.layout_on).isShown }
        tap(ft.view!!.findViewById(R.id.jbjl_item))
        val groups: FTGroupActivity = next(main)
        groups.findViewById<EditText>(R.id.edt_search).setText("河西")
        val list = groups.findViewById<RecyclerView>(R.id.groupListRe)
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        idle(300)
        val row = rows(list)[0]
        assertEquals("河西二组(群号:671)", text(row, R.id.groupName))
        tap(row.findViewById(R.id.tv_look))
        Start.waitUntil { Start.toast() == "已提交申请，请等待群主同意或主动联系群主！" }
        assertEquals(" 等待审核 ", text(rows(list)[0], R.id.apply))
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.chuicu).visibility)
        tap(rows(list)[0].findViewById(R.id.tv_urge))
        val urge = ShadowDialog.getLatestDialog()
        urge.findViewById<EditText>(R.id.edt_album_name).setText("请通过一下")
        tap(urge.findViewById<Button>(R.id.urge))
        Start.waitUntil { Start.toast() == "催促成功" }
        idle(300)
        assertEquals(View.GONE, rows(list)[0].findViewById<View>(R.id.chuicu).visibility)
    }

    /** J67: a tap on the group search screen's title leaves the screen open. */
    @Test
    fun j67_groupScreenTitleTap() {
        member("13600000167", 1670)
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        Start.waitUntil { ft.view!!.findViewById<View>(R.id.layout_on).isShown }
        tap(ft.view!!.findViewById(R.id.jbjl_item))
        val groups: FTGroupActivity = next(main)
        tap(groups.findViewById<View>(R.id.tb_title).findViewById(R.id.tv_title))
        assertEquals("查找群", text(groups.findViewById(R.id.tb_title), R.id.tv_title))
    }

    /** J68: the followed tasks list; unfollowing one takes it off the list. */
    @Test
    fun j68_followedTasks() {
        member("13600000068", 680, "广场大屏巡检")
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        val list = ft.view!!.findViewById<RecyclerView>(R.id.fullTimeList)
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        idle(300)
        tap(rows(list)[0].findViewById(R.id.attention))
        Start.waitUntil { text(ft.view!!, R.id.tv_toast) == "已关注任务" }
        tap(ft.view!!.findViewById(R.id.ssp_item))
        val followed: FTAttentionTaskActivity = next(main)
        val rlv = followed.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { rlv.adapter!!.itemCount == 1 }
        idle(300)
        assertEquals("广场大屏巡检", text(rows(rlv)[0], R.id.tv_title))
        tap(rows(rlv)[0].findViewById(R.id.attention))
        Start.waitUntil { Start.toast() == "已取消关注" }
        Start.waitUntil { followed.window.decorView.run { ArrayList<View>().also { findViewsWithText(it, "当页面还没有数据哦！", View.FIND_VIEWS_WITH_TEXT) } }.isNotEmpty() }
    }

    /**
     * J69 (1080x1920): the outdoor task's detail with its reports; its 拍摄, below them, is scrolled to and tapped by finger,
     * which asks to sign in by footprint, which starts the location service, then the camera (type 4).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun j69_outdoorTaskSignInAndShoot() {
        server.put("station", item("tft_id" to 6901, "name" to "东单站", "address" to "东单北大街1号", "stop_date_str" to "12-05"))
        val (_, detail) = detail("13600000069", 690, 6901)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rlv_param).adapter!!.itemCount) // time and place
        Start.waitUntil { detail.findViewById<RecyclerView>(R.id.inforList).adapter!!.itemCount == 1 } // its reports, opened
        assertEquals("收起", text(detail.window.decorView, R.id.infoTv))
        shadowOf(detail.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val capture = target(detail, R.id.iv_capture)
        val page = detail.findViewById<View>(android.R.id.content)
        repeat(8) { if (IntArray(2).also { capture.getLocationInWindow(it) }[1] + capture.height > page.height) Task.touch(page, 600f).also { idle(1000) } }
        Task.touch(capture)
        val sign = ShadowDialog.getLatestDialog()
        assertEquals("此任务需要外勒打卡，\n是否签到并启动任务?", sign.findViewById<TextView>(R.id.tv_content).text.toString())
        tap(sign.findViewById<View>(R.id.tv_right))
        idle(300)
        val app = shadowOf(detail.application)
        val started = generateSequence { app.nextStartedService }.filter { it.component!!.className == PositionServer::class.java.name }.toList()
        val first = started.last() // after the plain start (init)
        assertEquals(PositionServer.startFirst, first.action)
        assertEquals(6901, first.getIntExtra(PositionServer.KEYSTARTFIRST, 0))
        val camera = shadowOf(detail).nextStartedActivity
        assertEquals(KanCameraActivity::class.java.name, camera.component!!.className)
        assertEquals(4, camera.getIntExtra("type", 0))
    }

    /** J69: the outdoor task's media area counts the captures taken in the task's districts, not one from a district whose name only begins one of them. */
    @Test
    fun j69_capturesCountedInTheTasksDistricts() {
        val uid = Task.signIn("13600000269").user_id
        val day = java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10")!!.time
        listOf("东城区", "东城").forEach { MonitorModel(monitor_user_id = uid, monitor_type = 5, media_area = 1, media_id = 5, main_file_path = "/a.jpg",
            monitor_station = "东单站", capture_region_name = "北京市", capture_area = it, capture_address = "东单北大街1号", capture_lat = 39.9, monitor_time = day).save() }
        val (_, detail) = detail("13600000269", 692, 6921, "region_area_filter" to "北京市-东城区,北京市-朝阳区")
        val scenes = target(detail, R.id.rlv_scene) as RecyclerView
        Start.waitUntil { scenes.adapter!!.itemCount == 1 }
        assertEquals("1", text(Task.rows(scenes)[0], R.id.tv_scene_num))
    }

    @Suppress("UNCHECKED_CAST")
    private fun marks(tft: Int): List<Map<String, Any>> = synchronized(server) { (StubServer::class.java.getDeclaredMethod("items", String::class.java)
        .apply { isAccessible = true }.invoke(server, "mark") as List<Map<String, Any>>).filter { it["tft_id"].toString() == "$tft" } }

    /**
     * J95: signing in by footprint runs the location service: AMap's first fix posts the start mark, the periodic mode then
     * posts add marks, and signing out (back, confirm) posts the stop mark and closes the task. Robolectric starts no
     * services: the test hands the app's service intents to the service, as the system would, while the device's GPS
     * receiver reports where the user stands (8 satellites in view) until [done]. The device has been up an hour: AMap
     * gives a new client's first fix once its interval (5 min) has passed since boot.
     */
    @Test
    fun j95_footprintMarks() {
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        val (uid, detail) = detail("13600000095", 950, 9501)
        val app = shadowOf(detail.application)
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(detail.getSystemService(LocationManager::class.java))
        val positions = Robolectric.setupService(PositionServer::class.java)
        var startId = 0
        fun standing(done: () -> Boolean) = Start.waitUntil(30) {
            done().also { if (!it) {
                generateSequence { app.nextStartedService }.filter { it.component!!.className == PositionServer::class.java.name }
                    .forEach { positions.onStartCommand(it, 0, ++startId) }
                gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; accuracy = 5f; altitude = 40.0
                    time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); extras = Bundle().apply { putInt("satellites", 8) } })
            } }
        }
        tap(target(detail, R.id.iv_capture))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right))
        standing { marks(9501).size == 2 } // the start mark's answer hands over to the periodic mode
        val info = ActivityManager.RunningServiceInfo().apply { service = ComponentName(detail, PositionServer::class.java) }
        shadowOf(detail.getSystemService(ActivityManager::class.java)).setServices(listOf(info))
        detail.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right))
        standing { marks(9501).size == 3 && detail.isFinishing }
        assertEquals(listOf("start", "add", "stop"), marks(9501).map { it["kind"] })
        marks(9501).forEach { // AMap's GCJ-02 coordinates of the fix
            assertEquals(39.9, it["lat"].toString().toDouble(), 0.01)
            assertEquals(116.4, it["lng"].toString().toDouble(), 0.01)
            assertEquals(uid.toString(), it["_uid"].toString())
        }
    }

    /** A full-time capture for task [tft] (media area 1, type [type]) as the upload queue sends it. */
    private fun upload(tft: Int, type: Int, album: String, area: Int = 1) = Task.upload(UploadRequest(type = 4, origin_type = 4, data_type = 1, uuid = tft,
        media_area = area, media_id = type, album_name = album, cover_image = "$album.jpg", local_address = "北京市东城区$album"))

    /**
     * J70 (1080x1920): a media type's upload records (the user's uploads of that task and type) by album, the first album's
     * record opened by finger with its data, one of 全部数据 opened read-only (no 删除, no 保存), and its drafts tab.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun j70_uploadRecordsAndDrafts() {
        Task.signIn("13600000070")
        upload(7001, 5, "东门站")
        upload(7001, 5, "北门站")
        upload(7001, 6, "西门站")
        val (_, detail) = detail("13600000070", 700, 7001)
        tap(target(detail, R.id.tv_upload))
        val records: TaskDraftUploadActivity = next(detail)
        Start.waitUntil { records.findViewById<TextView>(R.id.album_name)?.text == "东门站" }
        assertEquals(2, records.findViewById<RecyclerView>(R.id.task_upload_left).adapter!!.itemCount)
        Task.touch(records.findViewById<RecyclerView>(R.id.task_upload_right).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_image))
        val record: TaskUEActivity = next(records)
        Start.waitUntil { text(record.window.decorView, R.id.tv_monitor_address) == "北京市东城区东门站" }
        Task.touch(records, R.id.photo_or) // 切换: every upload of the type, not by album
        assertEquals("全部数据", text(records.window.decorView, R.id.photo_or_num))
        val all = records.findViewById<RecyclerView>(R.id.task_upload_list)
        Start.waitUntil { all.isShown && all.height > 0 && all.adapter?.itemCount == 2 }
        tap(Task.rows(all)[0])
        val edit: TaskFTEditActivity = next(records)
        Start.waitUntil { text(edit.window.decorView, R.id.tv_monitor_address) == "北京市东城区东门站" }
        assertEquals(listOf(false, false), listOf(R.id.tv_delete, R.id.tv_save).map { edit.findViewById<View>(it).isShown })
        records.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        idle(300)
        assertEquals(true, records.supportFragmentManager.fragments.first { it is TaskDraftBoxFragment }.isVisible)
    }

    /**
     * J71 (1080x1920): the task's execution records, from the detail's menu: the album view, whose first album's record opens
     * by finger with its data, and the list of every executor's uploads, which 筛选 narrows to a media kind ticked by finger.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun j71_executionRecords() {
        server.put("media", item("media_area" to 7101, "name" to "站台灯箱"))
        server.put("media", item("media_area" to 7102, "name" to "地铁海报"))
        Task.signIn("13600000171")
        upload(7101, 5, "北门站", 7101)
        Task.signIn("13600000071")
        upload(7101, 5, "南门站", 7102)
        upload(7101, 5, "东门站", 7102)
        upload(9999, 5, "别的任务")
        val (_, detail) = detail("13600000071", 710, 7101)
        detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.task_record, 0)
        val records: TaskExecuteRecordActivity = next(detail)
        assertEquals(7101, records.intent.getIntExtra("task_id", 0))
        Start.waitUntil { text(records.window.decorView, R.id.album_name) == "南门站" }
        val all = records.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { all.adapter!!.itemCount == 3 }
        Task.touch(records.findViewById<RecyclerView>(R.id.task_upload_right).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_image))
        val record: TaskRecordActivity = next(records)
        Start.waitUntil { text(record.window.decorView, R.id.tv_monitor_address) == "北京市东城区南门站" }
        Task.touch(records, R.id.tv_photo_or_num) // 切换 to every executor's uploads
        assertEquals("全部数据", text(records.window.decorView, R.id.photo_or_num))
        Start.waitUntil { all.run { isShown && height > 0 } }
        Task.touch(records, R.id.tv_filter)
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        idle(300)
        Task.touch(ArrayList<View>().also { filter.findViewsWithText(it, "站台灯箱", View.FIND_VIEWS_WITH_TEXT) }.single())
        Task.touch(filter.findViewById(R.id.tv_commit_filter))
        Start.waitUntil { all.adapter!!.itemCount == 1 }
    }
}
