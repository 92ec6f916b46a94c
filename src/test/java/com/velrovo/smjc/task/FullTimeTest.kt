package com.velrovo.smjc.task

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.idle
import com.velrovo.smjc.task.Task.item
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.server
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.fulltime.activity.FTAttentionTaskActivity
import com.velrovo.smjc.ui.fulltime.activity.FTGroupActivity
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.ui.task.head.activity.TaskDraftUploadActivity
import com.velrovo.smjc.ui.task.head.activity.taskmonitor.TaskExecuteRecordActivity
import com.velrovo.smjc.ui.task.head.fragment.AdvertDetailFragment
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskDraftBoxFragment
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.net.newobserver.PositionServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The full-time tab's jobs (J66-J71, J95), from the main screen through the screens as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class FullTimeTest {
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** A full-time member (the backend holds their member detail) admitted to group [ts]; returns the user id. */
    private fun member(phone: String, ts: Int, vararg tasks: String): Any {
        val uid = Task.signIn(phone).user_id
        server.put("userdetail", item("user_id" to uid))
        server.put("taskstation", item("ts_id" to ts, "c_id" to ts, "name" to "一组$ts", "cate_name" to "商圈$ts", "leader_name" to "张群主",
            "children" to listOf(item("ts_id" to ts, "name" to "一组$ts", "leader_name" to "张群主"))))
        server.put("taskstationapply", item("_uid" to uid, "ts_id" to ts, "status" to 1))
        tasks.forEachIndexed { i, name -> server.put("taskfulltime", item("tft_id" to ts * 10 + i, "ts_id" to ts, "name" to name, "status" to 1)) }
        return uid
    }

    /** J66: a member sees their group's tasks, follows one and opens it. */
    @Test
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
}
