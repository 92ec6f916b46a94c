package com.velrovo.smjc.task

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.ui.task.head.fragment.AdvertDetailFragment
import androidx.fragment.app.Fragment
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers of the task part: launcher → main screen → its Task / FullTime tab, taps, waits. */
object Task {
    val server get() = Start.server

    fun item(vararg kv: Pair<String, Any>): Map<String, Any> = mapOf(*kv)

    /** A later run from the launcher (consent given, guide seen) to the main screen, with the tab of [tabId] tapped. */
    fun <T : Fragment> tab(tabId: Int): Pair<MainActivity, T> {
        server
        // a fresh process: no subscriber left over from an earlier test's screens
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val main = Start.launchMain()
        tap(main.findViewById(tabId))
        @Suppress("UNCHECKED_CAST")
        val fragment = main.supportFragmentManager.fragments.first { it.isVisible } as T
        idle()
        return main to fragment
    }

    fun signIn(phone: String) = Start.signIn(phone)

    /** [tab] for a signed-in [phone] (null: logged out). */
    fun <T : Fragment> tab(phone: String?, tabId: Int): Pair<MainActivity, T> = phone?.let { signIn(it) }.let { tab(tabId) }

    /** A full-time member (the backend holds their member detail) admitted to group [ts]; returns the user id. */
    fun member(phone: String, ts: Int, vararg tasks: String): Any {
        val uid = signIn(phone).user_id
        server.put("userdetail", item("user_id" to uid))
        server.put("taskstation", item("ts_id" to ts, "c_id" to ts, "name" to "一组$ts", "cate_name" to "商圈$ts", "leader_name" to "张群主",
            "children" to listOf(item("ts_id" to ts, "name" to "一组$ts", "leader_name" to "张群主"))))
        server.put("taskstationapply", item("_uid" to uid, "ts_id" to ts, "status" to 1))
        tasks.forEachIndexed { i, name -> server.put("taskfulltime", item("tft_id" to ts * 10 + i, "ts_id" to ts, "name" to name, "status" to 1)) }
        return uid
    }

    /**
     * An outdoor task [tft] of group [ts] with one media area ("地铁站") and one media type ("灯箱A", id 5), signed in by
     * footprint; [more] are further fields its staff enter.
     */
    private fun outdoor(ts: Int, tft: Int, more: Array<out Pair<String, Any>>) = server.put("taskfulltime", item("tft_id" to tft, "ts_id" to ts, "name" to "公交站台巡检", "status" to 1,
        "allow_mark" to 1, "begin_time" to "2026-12-01", "end_time" to "2026-12-31", "monitor_date" to "12-01至12-31", "region_area" to "北京市东城区",
        "media_list" to listOf(item("ma_id" to 1, "media_area_name" to "地铁站", "media_paream" to listOf(item("media_param_name" to "灯箱",
            "media_type_list" to listOf(item("media_type_name" to "灯箱A", "mt_id" to 5, "mt_ids" to listOf(5), "camera_type" to 1,
                "media_camera" to listOf(item("media_area" to 1, "name" to "地铁站", "param" to listOf(item("name" to "全部"), item("media_id" to 5, "name" to "灯箱A")))))))))), *more))

    /** The outdoor task's detail, opened from the member's group task list. */
    fun detail(phone: String, ts: Int, tft: Int, vararg more: Pair<String, Any>): Pair<Any, TaskAdvertDetailActivity> {
        val uid = member(phone, ts)
        outdoor(ts, tft, more)
        val (main, ft) = tab<FullTimeFragment>(null, R.id.mainBottomFT)
        val list = ft.view!!.findViewById<RecyclerView>(R.id.fullTimeList)
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        idle(300)
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val detail: TaskAdvertDetailActivity = next(main)
        Start.waitUntil { detail.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text.toString() == "公交站台巡检" }
        return uid to detail
    }

    /** A view of the task detail's page. */
    fun target(detail: TaskAdvertDetailActivity, id: Int): View {
        val page = detail.supportFragmentManager.fragments.first { it is AdvertDetailFragment }.view!!
        Start.waitUntil { page.findViewById<View>(id) != null }
        return page.findViewById(id)
    }

    /** The device's location fix (the served AMap SDK has no network here). */
    fun fix() = LocationInfo().apply {
        povoine_name = "北京市"; region_name = "北京市"; district = "朝阳区"; latitude = 39.92; longitude = 116.46
        address = "北京市朝阳区建国路1号"
    }

    /** Captures the signed-in user has uploaded (what the camera's upload queue sends). */
    fun upload(vararg items: UploadRequest) = HttpManager.getApi().upLoadMonitorData(DataUploadRequest(items.toList())).blockingFirst()

    /** Runs the main looper a while (the app's calls answer on other threads). */
    /** Every row of a list, laid out tall enough for all of them (the shared backend holds other tests' items too). */
    fun rows(list: RecyclerView): List<View> {
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(spec(1080), spec(20000)); list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun idle(ms: Long = 1500) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun tap(view: View) {
        Thread.sleep(1000) // the app drops taps that come faster than a person's
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(root: Activity, id: Int) = tap(root.findViewById<View>(id))

    /** A finger's tap on the screen where the view of [id] shows (one laid out off the screen gets none). */
    fun touch(root: Activity, id: Int) = touch(root.findViewById<View>(id))

    /** A finger put down where [view] shows in its window (an activity's or a popup's) and lifted [up] px higher: a tap, or a slow swipe held still before the lift (a fling here would only come to rest where the view is drawn). */
    fun touch(view: View, up: Float = 0f) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        Thread.sleep(1000)
        val t = android.os.SystemClock.uptimeMillis()
        val moves = if (up == 0f) listOf() else listOf(up / 10, up, up).map { android.view.MotionEvent.ACTION_MOVE to it }
        (listOf(android.view.MotionEvent.ACTION_DOWN to 0f) + moves + (android.view.MotionEvent.ACTION_UP to up)).forEachIndexed { i, (action, dy) ->
            view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (if (up == 0f) 50L else 500L) * (i + 1), action, at[0] + view.width / 2f, at[1] + view.height / 2f - dy, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T = Start.next(from) as T
}
