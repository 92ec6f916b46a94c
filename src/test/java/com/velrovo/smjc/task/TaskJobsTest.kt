package com.velrovo.smjc.task

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.WindowManagerGlobal
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.task.Task.text
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.idle
import com.velrovo.smjc.task.Task.item
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.rows
import com.velrovo.smjc.task.Task.server
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.ui.activity.task.TaskBindZFBActivity
import com.velrovo.smjc.ui.activity.task.TaskCashOutActivity
import com.velrovo.smjc.ui.activity.task.TaskMyProfitActivity
import com.velrovo.smjc.ui.fragment.task.TaskCashRecordFragment
import com.velrovo.smjc.ui.main.TaskFragment
import com.velrovo.smjc.base.DataType
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.ui.task.bottom.TaskHandFragment
import com.velrovo.smjc.ui.task.bottom.TaskReportFragment
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.ui.task.head.activity.TaskProfitListActivity
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import org.junit.Assert.assertEquals
import android.Manifest
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskDUActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskUEActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The crowdsourcing tab's jobs (J57-J65), from the main screen through the screens as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so that the lists show all their rows
class TaskJobsTest {

    @After
    fun noFix() {
        MyApplication.locationInfo = null
    }

    /** A crowdsourced photo task near the device's fix: one media area (地铁) with an open and a sold-out media type. */
    private fun metroTask(id: Int) {
        server.put("taskhand", item("th_id" to id, "name" to "地铁灯箱随手拍$id", "price" to "3", "region_area" to "北京市-朝阳区", "status" to 1,
            "task_type" to 1, "order_sn" to "SN0$id", "begin_time" to "2026-01-01", "end_time" to "2026-12-31", "monitor_date" to "",
            "subtitle" to "拍清画面", "region_area_filter" to "北京市-朝阳区",
            "media_area" to listOf(item("ma_id" to 7, "name" to "地铁", "price" to "3", "task_number" to 50, "media_name" to "灯箱",
                "description" to "站内灯箱", "standard" to "正面拍摄",
                "media_type" to listOf(item("mt_id" to 71, "name" to "灯箱", "price" to "3", "status" to 1, "numbers" to 50),
                    item("mt_id" to 72, "name" to "梯牌", "price" to "2", "status" to 0, "numbers" to 10, "execute_numbers" to 10))))))
    }

    /**
     * J57: the crowdsourcing tab counts the user's snaps (today, this month, in all), not their quick snaps or full-time
     * uploads; logged out, it lists the task hall near the device's fix, and its records ask to log in.
     */
    @Test
    fun j57_crowdsourcingHome() {
        metroTask(57)
        MyApplication.locationInfo = Task.fix()
        val (out, outTab) = tab<TaskFragment>(R.id.mainBottomTask)
        val hall = outTab.childFragmentManager.fragments.single { it is TaskHandFragment }.requireView().findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { hall.adapter!!.itemCount > 0 }
        idle(300)
        assertEquals(true, rows(hall).any { text(it, R.id.tv_title) == "地铁灯箱随手拍57" })
        tap(outTab.requireView().findViewById(R.id.ssp_item))
        val login = shadowOf(out).nextStartedActivity
        assertEquals(LoginActivity::class.java.name to 18, login.component!!.className to login.getIntExtra("login_code", 0))

        Start.signIn("13500000057")
        Task.upload(UploadRequest(origin_type = 2, station = "国贸站"), UploadRequest(origin_type = 2, station = "大望路站"),
            UploadRequest(type = 5, origin_type = 5, data_type = 1, station = "快拍"), UploadRequest(type = 4, origin_type = 4, data_type = 1, station = "专职"))
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        val view = task.requireView()
        Start.waitUntil { text(view, R.id.tv_num_03) == "2" }
        assertEquals("2", text(view, R.id.tv_num_01))
        assertEquals("0", text(view, R.id.tv_num_04))
        assertEquals(TaskHandFragment::class.java, task.childFragmentManager.fragments.single { !it.isHidden }.javaClass)
        view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle(300)
        assertEquals(TaskReportFragment::class.java, task.childFragmentManager.fragments.single { !it.isHidden }.javaClass)
        tap(view.findViewById(R.id.ssp_item))
        val records = shadowOf(main).nextStartedActivity
        assertEquals(TaskProfitListActivity::class.java.name to 2, records.component!!.className to records.getIntExtra("type", 0))
    }

    /** J58: the task hall lists the tasks near the device's fix; one opens with its media areas, price and counts. */
    @Test
    fun j58_taskHallAndDetail() {
        metroTask(58)
        Start.signIn("13500000058")
        Task.upload(UploadRequest(origin_type = 2, uuid = 58, media_area = 7, station = "国贸站"))
        MyApplication.locationInfo = Task.fix()
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        val hall = task.childFragmentManager.fragments.single { it is TaskHandFragment }.requireView().findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { hall.adapter!!.itemCount > 0 }
        idle(300)
        val row = rows(hall).first { text(it, R.id.tv_title) == "地铁灯箱随手拍58" }
        assertEquals("¥3", text(row, R.id.tv_price))
        tap(row)
        val detail: TaskDescriptionActivity = next(main)
        Start.waitUntil { detail.findViewById<TabLayout>(R.id.taskDescription).tabCount == 1 }
        idle(500)
        assertEquals("地铁灯箱随手拍58", text(detail.window.decorView, R.id.tv_title))
        assertEquals("¥3", text(detail.window.decorView, R.id.scenesMoney))
        assertEquals("50", text(detail.window.decorView, R.id.scenesTotal))
        assertEquals("SN058", text(detail.window.decorView, R.id.serialNumber))
    }

    /**
     * J59 (1080x1920): a task's capture offers its media types (a sold-out one is refused) and opens the camera for it; its
     * upload list shows the uploads by album, and the first album's upload opens by finger in the record editor with its
     * data, read-only; 全部相册 lists all of them, and with 21 uploads the grid of 全部数据 swiped to its end shows each once.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j59_executeTaskAndItsUploads() {
        metroTask(59)
        Start.signIn("13500000059")
        Task.upload(UploadRequest(origin_type = 2, uuid = 59, media_area = 7, media_id = 71, station = "国贸站", album_name = "国贸站", cover_image = "a.jpg",
            local_address = "北京市朝阳区国贸站A口"), UploadRequest(origin_type = 2, uuid = 59, media_area = 7, media_id = 71, station = "大望路站",
            album_name = "大望路站", cover_image = "b.jpg", local_address = "北京市朝阳区大望路站B口"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        MyApplication.locationInfo = Task.fix()
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        val hall = task.childFragmentManager.fragments.single { it is TaskHandFragment }.requireView().findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { hall.adapter!!.itemCount > 0 }
        idle(300)
        tap(rows(hall).first { text(it, R.id.tv_title) == "地铁灯箱随手拍59" })
        val detail: TaskDescriptionActivity = next(main)
        Start.waitUntil { detail.findViewById<TabLayout>(R.id.taskDescription).tabCount == 1 }
        idle(500)
        tap(detail, R.id.tv_capture)
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogPhotoTypeRe)
        idle(300)
        val soldOut = rows(types)[1].findViewById<TextView>(R.id.execute_numbers) // under the type's picture, name and price
        assertEquals("已抢完" to soldOut.height, soldOut.text.toString() to android.graphics.Rect().also { soldOut.getGlobalVisibleRect(it) }.height())
        Task.touch(rows(types)[1].findViewById(R.id.itemName))
        assertEquals("任务被抢光了，下次早点来哦！", Start.toast())
        Task.touch(rows(types)[0].findViewById(R.id.itemName))
        val camera = shadowOf(detail).nextStartedActivity
        assertEquals(KanCameraActivity::class.java.name, camera.component!!.className)
        assertEquals(8 to 59, camera.getIntExtra("type", 0) to camera.getIntExtra("ts_id", 0))

        tap(detail, R.id.tv_task_upload)
        val uploads: TaskDUActivity = next(detail)
        val albums = uploads.findViewById<RecyclerView>(R.id.task_upload_left)
        Start.waitUntil { albums.adapter!!.itemCount == 2 }
        assertEquals("国贸站", text(uploads.window.decorView, R.id.album_name))
        val upload = uploads.findViewById<RecyclerView>(R.id.task_upload_right)
        assertEquals(1, upload.adapter!!.itemCount)
        val first = upload.findViewHolderForAdapterPosition(0)!!.itemView // beside the albums
        assertEquals("地铁-灯箱 | ", text(first, R.id.tv_media_desc)) // the task's media area and type
        Task.touch(first.findViewById(R.id.iv_image))
        val record: TaskUEActivity = next(uploads)
        Start.waitUntil { text(record.window.decorView, R.id.tv_monitor_address) == "北京市朝阳区国贸站A口" }
        assertEquals("国贸站", text(record.window.decorView, R.id.photoAlbumName))
        // a read-only record: neither screen's delete/save pair shows
        assertEquals(List(4) { false }, listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_delete, R.id.tv_save).map { record.findViewById<View>(it).isShown })
        Task.touch(uploads, R.id.photo_or_num)
        assertEquals("全部数据", text(uploads.window.decorView, R.id.photo_or_num))
        val all = uploads.findViewById<RecyclerView>(R.id.task_upload_list)
        Start.waitUntil { all.isShown && all.height > 0 && all.adapter?.itemCount == 2 }
        Task.upload(*Array(19) { UploadRequest(origin_type = 2, uuid = 59, media_area = 7, media_id = 71, station = "大望路站", album_name = "大望路站", cover_image = "c.jpg") })
        Task.touch(uploads, R.id.photo_or_num) // 全部相册, then 全部数据 again: the first 20 of the 21
        Task.touch(uploads, R.id.photo_or_num)
        Start.waitUntil { all.adapter?.itemCount == 20 }
        Task.touch(uploads, R.id.photo_detail_or_img) // the grid, swiped to its end: it pages on to the 21st, once
        repeat(5) { Task.touch(all, up = 1200f); idle(300) }
        Start.waitUntil { all.adapter!!.itemCount >= 21 }
        idle(300)
        assertEquals(21, all.adapter!!.itemCount)
    }

    /** J60: report categories open the camera for the category where reporting is open; elsewhere the tab says it is not. */
    @Test
    fun j60_reportIllegalAdvert() {
        server.put("complaintconfig", item("cc_id" to 60, "name" to "虚假宣传", "remark" to "夸大功效", "price" to 2, "status" to 1))
        server.put("complaintregion", item("region_name" to "北京市"))
        Start.signIn("13500000060")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        MyApplication.locationInfo = Task.fix().apply { region_name = "上海市" }
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        task.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle(300)
        val report = task.childFragmentManager.fragments.single { it is TaskReportFragment }.requireView()
        val list = report.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { list.adapter!!.itemCount > 0 }
        idle(300)
        val row = rows(list).first { text(it, R.id.tv_title) == "虚假宣传" }
        assertEquals("¥2", text(row, R.id.tv_price))
        tap(row)
        assertEquals("您所在的城市暂未开放违规广告举报", Start.toast())
        MyApplication.locationInfo = Task.fix()
        tap(row)
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(KanCameraActivity::class.java.name, camera.component!!.className)
        assertEquals(3 to 60, camera.getIntExtra("type", 0) to camera.getIntExtra("ts_id", 0))
    }

    /**
     * J65: the revenue the backend credited can be cashed out to a bound Alipay account, from 10 yuan up to the balance;
     * at 1080x1920 the wallet takes the finger once the user has allowed the location the tab asks for (no note stays on top).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j65_walletCashOut() {
        val uid = Start.signIn("13500000065").user_id
        server.put("finance", item("user_id" to uid, "task_name" to "公交站广告巡检", "price" to 12.5, "add_time" to "2026-05-01"))
        server.put("finance", item("user_id" to uid, "task_name" to "违规广告随手拍", "price" to 13.3, "add_time" to "2026-05-02"))
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        val ask = shadowOf(main).nextStartedActivity // the system's permission screen, over which the user allows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*DataType.GROUP_LOCATION)
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, DataType.GROUP_LOCATION)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(2)))
        idle(300)
        val windows = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
        assertEquals(main.window.decorView, windows.last { it.isShown }) // no note of the request left over the tab
        Task.touch(task.requireView().findViewById(R.id.iv_wallet))
        val mine: TaskSettlementActivity = next(main)
        Start.waitUntil { text(mine.window.decorView, R.id.tv_total_sr) == "总收入:¥25.8" }
        tap(mine, R.id.layout_sr)
        val profit: TaskMyProfitActivity = next(mine)
        val revenue = profit.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { revenue.adapter!!.itemCount == 3 }
        idle(300)
        assertEquals("25.8", text(rows(revenue)[0], R.id.tv_total_price))
        assertEquals("+¥13.3", text(rows(revenue)[2], R.id.tv_price))

        tap(rows(revenue)[0].findViewById(R.id.tv_tx)) // not bound yet: bind Alipay first
        val bind: TaskBindZFBActivity = next(profit)
        bind.findViewById<EditText>(R.id.edt_account).setText("pay@example.com")
        assertEquals(false, bind.findViewById<TextView>(R.id.tv_confirm).isEnabled)
        bind.findViewById<EditText>(R.id.edt_name).setText("王小明")
        tap(bind, R.id.tv_confirm)
        Start.waitUntil { bind.isFinishing }
        shadowOf(profit).receiveResult(shadowOf(profit).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        tap(rows(revenue)[0].findViewById(R.id.tv_tx))
        val cash: TaskCashOutActivity = next(profit)
        assertEquals(25.8, cash.intent.getDoubleExtra("cash", 0.0), 0.0)
        Thread.sleep(1100) // the screen ignores typing in its first second
        cash.findViewById<EditText>(R.id.edt_cash).setText("9")
        idle(200)
        assertEquals("提现金额不能小于10元", text(cash.window.decorView, R.id.tv_tip))
        cash.findViewById<EditText>(R.id.edt_cash).setText("20")
        tap(cash, R.id.tv_cash_out)
        Start.waitUntil { cash.isFinishing }
        assertEquals("提现申请已提交", Start.toast())
        Start.waitUntil { text(rows(revenue)[0], R.id.tv_total_price) == "5.8" }

        profit.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        idle(300)
        val records = profit.supportFragmentManager.fragments.first { it is TaskCashRecordFragment }.view!!.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { records.adapter!!.itemCount == 2 }
        idle(300)
        assertEquals("20.0", text(rows(records)[0], R.id.tv_total_price))
        assertEquals("-¥20.0", text(rows(records)[1], R.id.tv_price))
        assertEquals("提现中", text(rows(records)[1], R.id.tv_status))
    }
}
