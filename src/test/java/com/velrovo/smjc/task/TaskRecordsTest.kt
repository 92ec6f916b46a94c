package com.velrovo.smjc.task

import android.graphics.Rect
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.velrovo.smjc.R
import com.velrovo.smjc.kan.Kan
import com.velrovo.smjc.task.Task.text
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.idle
import com.velrovo.smjc.task.Task.item
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.rows
import com.velrovo.smjc.task.Task.server
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.ui.fragment.task.TaskStatisticsAdvertFragment
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.ui.main.TaskFragment
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import com.velrovo.smjc.ui.task.head.TaskStatisticsActivity
import com.velrovo.smjc.ui.task.head.activity.TaskProfitListActivity
import com.velrovo.smjc.ui.task.head.activity.TaskProfitListEditActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.velrovo.smjc.widget.previewlibrary.GPreviewActivity
import java.time.LocalDate
import java.time.YearMonth

/** The task side's execution records (J63) and its "mine" statistics (J64), from the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class TaskRecordsTest {

    /**
     * J63: snaps the review sent back for their media scene/type can be corrected for 7 days: the records open on them
     * with the days left (one sent back 8 days ago is only among the refused); correcting asks for a record first, a record's
     * own correction opens the picker of its task's media and its picture the preview. The tab's refused count leaves out
     * the user's refused full-time upload. At 1080x1920 a task's two records lie on screen with 选择, 全选 and 批量纠错 (also
     * after a swipe to the end starts the list's load-more), and ticking a record and tapping 批量纠错 by finger opens the picker.
     * Each count stands over its own tab; after the short 未通过 page, 审核中 (25 records) pulled down
     * refreshes and closes again, and swiped to its end pages on to the 25th.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j63_executionRecordsAndCorrection() {
        server.put("taskhand", item("th_id" to 63, "name" to "地铁灯箱随手拍63", "media_area" to listOf(item("ma_id" to 7, "name" to "地铁",
            "media_name" to "灯箱", "media_type" to listOf(item("mt_id" to 71, "name" to "灯箱"))))))
        val uid = Task.signIn("13500000063").user_id
        fun record(station: String, status: Int, sentBack: Long) = server.put("record", item("_uid" to uid, "uuid" to 63, "origin_type" to 2,
            "status" to status, "station" to station, "album_name" to station, "media_name" to "地铁-灯箱", "monitor_date" to "2026-12-01",
            "modify" to 1, "review_date" to LocalDate.now().minusDays(sentBack).toString(), "type" to 1))
        record("国贸站", 0, 0)
        record("大望路站", 2, 2)
        record("四惠站", 2, 8)
        record("双井站", 2, 3)
        for (n in 2..25) server.put("record", item("_uid" to uid, "uuid" to 63, "origin_type" to 2, "status" to 0, "address" to "记录$n"))
        server.put("record", item("_uid" to uid, "uuid" to 7001, "origin_type" to 4, "status" to 2, "station" to "东门站"))
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        Start.waitUntil { text(task.requireView(), R.id.tv_num) == "3" }
        tap(task.requireView().findViewById(R.id.ssp_item))
        val records: TaskProfitListActivity = next(main)
        val page = records.window.decorView
        assertEquals("2" to "1", text(page, R.id.changeNum) to text(page, R.id.failed))
        val revise = records.findViewById<RecyclerView>(R.id.reviseList)
        Start.waitUntil { revise.adapter!!.itemCount == 1 }
        idle(300)
        val tabs = records.findViewById<TabLayout>(R.id.tabLayout) // each count over its own tab: 未通过, 待修改
        val x = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[0] }
        assertEquals(listOf(true, true), listOf(R.id.failed to 2, R.id.changeNum to 3).map { (id, i) -> page.findViewById<View>(id).let { b ->
            tabs.getTabAt(i)!!.view.let { t -> x(b) >= x(t) && x(b) + b.width <= x(t) + t.width } } })
        Task.touch(revise, up = 600f) // to the end of the list: its load-more asks again, and the answer closes it
        Start.waitUntil { records.findViewById<SmartRefreshLayout>(R.id.refreshLayout_list).state == RefreshState.None }
        idle(500)
        val group = { revise.findViewHolderForAdapterPosition(0)!!.itemView }
        assertEquals("地铁灯箱随手拍63", text(group(), R.id.taskName))
        Task.touch(group().findViewById(R.id.toggle)) // 选择
        val sentBack = group().findViewById<RecyclerView>(R.id.rlv_list).let { list -> List(list.childCount) { list.getChildAt(it) } }
        assertEquals(listOf("地铁-灯箱 | 大望路站" to "修改倒计时：5天", "地铁-灯箱 | 双井站" to "修改倒计时：4天"),
            sentBack.map { text(it, R.id.tv_media_desc) to text(it, R.id.tv_abnormal) })
        val batch = group().findViewById<View>(R.id.first_error_Correction)
        val whole = { v: View -> Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height } }
        assertEquals(List(5) { true }, (sentBack + listOf(R.id.toggle, R.id.selectAll, R.id.first_error_Correction).map { group().findViewById(it) }).map(whole))
        Task.touch(batch)
        assertEquals("请选择记录进行纠错！", Start.toast())
        Task.touch(sentBack[1].findViewById(R.id.cb_box)) // tick a record, then 批量纠错: the picker of its task's media
        Task.touch(batch)
        val picker = Kan.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is NumberPicker } as NumberPicker
        assertEquals(listOf("地铁"), picker.displayedValues.toList())
        ShadowDialog.getLatestDialog().dismiss()
        val own = rows(rows(revise)[0].findViewById(R.id.rlv_list))[0] // the record's own correction: the picker of its task's media
        tap(own.findViewById(R.id.error_correction))
        val wheel = Kan.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is NumberPicker } as NumberPicker
        assertEquals(listOf("地铁"), wheel.displayedValues.toList())
        ShadowDialog.getLatestDialog().dismiss()
        tap(own.findViewById(R.id.iv_image)) // its picture: the preview
        assertEquals(GPreviewActivity::class.java.name, shadowOf(records).nextStartedActivity.component!!.className)

        Task.touch(tabs.getTabAt(2)!!.view)
        val refused = records.findViewById<View>(R.id.refreshLayout_list).findViewById<RecyclerView>(R.id.rlv_list) // before the revise rows' lists
        Start.waitUntil { refused.adapter!!.itemCount == 3 }
        Task.touch(tabs.getTabAt(0)!!.view) // 审核中 again after the short 未通过 page: swiped to its end, it pages on to record 25
        Start.waitUntil { refused.adapter!!.itemCount == 20 }
        Task.touch(refused, up = -600f) // pulled down: the refresh asks for page 1 again, and its answer closes it
        Start.waitUntil { records.findViewById<SmartRefreshLayout>(R.id.refreshLayout_list).state == RefreshState.None }
        assertEquals(20, refused.adapter!!.itemCount)
        repeat(10) { Task.touch(refused, up = 1200f); idle(300) }
        val last = refused.findViewHolderForAdapterPosition(24)!!.itemView
        assertEquals(true, Rect().let { last.getGlobalVisibleRect(it) } && text(last, R.id.tv_media_desc).endsWith("记录25"))
        Task.touch(tabs.getTabAt(2)!!.view)
        Start.waitUntil { refused.adapter!!.itemCount == 3 }
        tap(rows(refused)[1])
        val detail: TaskProfitListEditActivity = next(records)
        Start.waitUntil { text(detail.window.decorView, R.id.photoAlbumName) == "四惠站" }
        assertEquals("地铁灯箱随手拍63", text(detail.window.decorView, R.id.draftDataEditTaskName))
        assertEquals("地铁-灯箱", text(detail.window.decorView, R.id.tv_monitor_media))
    }

    /** J64: the full-time "mine" page opens the statistics: this month's uploads and passes a day, and each media scene's share;
     * its title's group picker, on a group listing no users, closes on 确定 with the title kept. */
    @Test
    fun j64_mineStatistics() {
        val uid = Task.signIn("13500000064").user_id
        server.put("media", item("media_area" to 641, "name" to "地铁64"))
        server.put("media", item("media_area" to 642, "name" to "公交64"))
        val month = YearMonth.now()
        fun record(day: String, area: Int, status: Int) = server.put("record", item("_uid" to uid, "origin_type" to 4, "media_area" to area,
            "status" to status, "add_time" to "$day 10:00:00"))
        record("$month-01", 641, 1)
        record("$month-01", 641, 2)
        record("$month-02", 642, 1)
        record("${month.minusMonths(1)}-15", 642, 1) // last month's
        server.put("taskstation", item("ts_id" to 640, "name" to "一组640")) // a group of the user's, its row listing no users
        server.put("taskstationapply", item("_uid" to uid, "ts_id" to 640, "status" to 1))
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        tap(ft.requireView().findViewById(R.id.iv_wallet))
        val mine: TaskSettlementActivity = next(main)
        tap(mine, R.id.tv_task_monitor)
        val stats: TaskStatisticsActivity = next(mine)
        val page = stats.supportFragmentManager.fragments.single { it is TaskStatisticsAdvertFragment }.requireView()
        val pie = page.findViewById<PieChart>(R.id.pieChart)
        val line = page.findViewById<LineChart>(R.id.lineChart)
        Start.waitUntil { pie.data != null && line.data != null }
        assertEquals(listOf("地铁64 66.7%", "公交64 33.3%"), pie.data.getDataSetByIndex(0).values.map { it.label })
        assertEquals(listOf(1f, 1f, 0f), line.data.getDataSetByIndex(0).values.take(3).map { it.y }) // passed a day
        assertEquals(listOf(2f, 1f, 0f), line.data.getDataSetByIndex(1).values.take(3).map { it.y }) // uploaded a day
        assertEquals(month.lengthOfMonth(), line.data.getDataSetByIndex(1).values.size)
        val title = stats.toolBar.findViewById<TextView>(R.id.tv_title) // the group picker: 确定 with no user to pick keeps the title
        Start.waitUntil { title.isEnabled }
        Task.touch(title)
        tap(Kan.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == "确定" })
        assertEquals("统计仓", title.text.toString())
    }
}
