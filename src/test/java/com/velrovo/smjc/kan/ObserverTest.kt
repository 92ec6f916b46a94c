package com.velrovo.smjc.kan

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.kan.Kan.next
import com.velrovo.smjc.kan.Kan.tap
import com.velrovo.smjc.kan.Kan.text
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.issue.KZMonitorPackageActivity
import com.velrovo.smjc.ui.activity.issue.ObserverGetCodeListActivity
import com.velrovo.smjc.ui.main.HomeFragment
import com.velrovo.smjc.ui.main.activity.ObserveActivity
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.monitor.activity.KZPackageObserverActivity
import com.velrovo.smjc.ui.monitor.activity.NewOberverEditActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The observer (J55-J56): a company shares a task by extraction code; another user opens it from "Mine". */
@RunWith(RobolectricTestRunner::class)
class ObserverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The manager shares the task, which two captures were made for, from its task list, as the share dialog's "extraction
     * code" does (for 7 days); the code is on the clipboard.
     */
    private fun sharedTask(phone: String, company: String, task: String): String {
        Kan.main(phone)
        val store = Kan.company(company)
        val api = HttpManager.getApi()
        api.createEditKZPackage(PackageInfo(package_name = task)).blockingFirst()
        Kan.upload(store, 71 to 1, 72 to 1, album = "南门", task = api.getKZPackageList(1, 20).blockingFirst().data!!.list.single().p_id.toInt())
        val main = Kan.main(null)
        tap(Kan.tool(Kan.manager(main, company), "监播列表"))
        val lists: KZMonitorPackageActivity = next(main)
        tap(Kan.row(lists.findViewById(R.id.rlv_package)).findViewById(R.id.check_select))
        tap(lists, R.id.tv_share)
        tap(Kan.row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_share), 1))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        Start.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.length == 6 }
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    /** Home tab → "Mine" → observer, as a signed-in user reaches it. */
    private fun observe(phone: String): ObserveActivity {
        val main = Kan.main(phone)
        Start.tap(main, R.id.mainBottomKan)
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }
        tap(home.requireView().findViewById(R.id.iv_mine))
        val mine: OpinionMineActivity = next(main)
        tap(mine, R.id.Observe)
        return next(mine)
    }

    /** J55: an empty or unknown code is refused; the shared code lists the company's task. */
    @Test
    fun j55_openSharedDataWithCode() {
        val code = sharedTask("13700000055", "松涛传媒", "十月灯箱")
        val observer = observe("13700000155")
        tap(observer, R.id.tv_confirm)
        assertEquals("提取码不能为空", Start.toast())
        observer.findViewById<EditText>(R.id.edt_code).setText("000000".takeIf { it != code } ?: "999999")
        tap(observer, R.id.tv_confirm)
        Start.waitUntil { Start.toast() == "分享码无效" }
        observer.findViewById<EditText>(R.id.edt_code).setText(code)
        tap(observer, R.id.tv_confirm)
        Start.waitUntil { org.robolectric.Shadows.shadowOf(observer).peekNextStartedActivity() != null }
        val tasks: ObserverGetCodeListActivity = next(observer)
        assertEquals("总共1个任务\n松涛传媒", text(tasks.window.decorView, R.id.tv_title_text))
        assertTrue(Kan.shows(Kan.row(tasks.findViewById(R.id.rlv_list)), "有效期：7天"))
        // The package tab now keeps the opened task under its company.
        val opened = observer.findViewById<RecyclerView>(R.id.rv_content)
        Start.waitUntil { Kan.shows(Kan.row(opened), "松涛传媒") }
        assertTrue(Kan.shows(Kan.row(opened), "十月灯箱") && Kan.shows(Kan.row(opened), "有效期：7天") && Kan.shows(Kan.row(opened), "共2条数据"))
    }

    /**
     * J56 (1080x1920): the shared task opens by album as an observer (the code opened before by another); a record, tapped by
     * finger among the album's records, opens read-only with its company. After 北门 was picked and the list switched to all
     * data (loaded further there by a swipe) and back, 南门 shows picked, each album once, and its records are the ones that
     * open, also when the task opens again. The record screen shows its task's name whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j56_browseSharedTask() {
        val code = sharedTask("13700000056", "鸿雁传媒", "冬季站牌")
        val api = HttpManager.getApi()
        Kan.upload(api.getKManagerInfo().blockingFirst().data!!.store_info.store_id, 71 to 1, album = "北门",
            task = api.getKZPackageList(1, 20).blockingFirst().data!!.list.single().p_id.toInt())
        api.getObserveInfo(code).blockingFirst() // the manager tries the code first; it opens for anyone after
        val observer = observe("13700000156")
        observer.findViewById<EditText>(R.id.edt_code).setText(code)
        tap(observer, R.id.tv_confirm)
        Start.waitUntil { org.robolectric.Shadows.shadowOf(observer).peekNextStartedActivity() != null }
        val tasks: ObserverGetCodeListActivity = next(observer)
        tap(Kan.row(tasks.findViewById(R.id.rlv_list)))
        val shared: KZPackageObserverActivity = next(tasks)
        Task.touch(Kan.shown(shared.findViewById(R.id.task_upload_left), 1))
        Task.touch(shared, R.id.photo_or_num)
        Task.touch(Kan.shown(shared.findViewById(R.id.rlv_monitorType3), 0, 3), up = 600f) // load more in all data
        Start.waitUntil { shared.findViewById<SmartRefreshLayout>(R.id.refreshType3).state == RefreshState.None }
        Task.touch(shared, R.id.photo_or_num)
        val row = Kan.shown(shared.findViewById(R.id.task_upload_right), 0, 2)
        assertEquals(listOf("南门", "北门"), List(2) { text(Kan.shown(shared.findViewById(R.id.task_upload_left), it, 2), R.id.item_photo_left_name) })
        assertTrue(row.isShown)
        Task.touch(row)
        val record: NewOberverEditActivity = next(shared)
        Start.waitUntil { text(record.window.decorView, R.id.photoAlbumName) == "南门" }
        assertEquals("鸿雁传媒", text(record.window.decorView, R.id.draftDataEditTaskName))
        val pack = record.findViewById<RecyclerView>(R.id.rlv_package) // 所属任务: the name whole, its row as tall as it (a weighted share left 49 px without photos)
        val task = Kan.shown(pack, 0).findViewById<TextView>(R.id.tv_package_name)
        assertTrue(task.text == "冬季站牌" && Rect().let { task.getGlobalVisibleRect(it) && it.height() == task.height } && (task.parent as android.view.View).height == task.height)
        tap(Kan.row(tasks.findViewById(R.id.rlv_list)))
        val again: KZPackageObserverActivity = next(tasks)
        Task.touch(Kan.shown(again.findViewById(R.id.task_upload_right), 1, 2))
        val second: NewOberverEditActivity = next(again)
        Start.waitUntil { text(second.window.decorView, R.id.photoAlbumName) == "南门" }
    }
}
