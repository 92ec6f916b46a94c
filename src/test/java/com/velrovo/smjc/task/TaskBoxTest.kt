package com.velrovo.smjc.task

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.task.Task.text
import com.velrovo.smjc.camera.Cam
import com.velrovo.smjc.camera.Cam.row
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.ui.main.TaskFragment
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.task.head.activity.DraftDataEditActivity
import com.velrovo.smjc.ui.task.head.activity.TaskMainSnapBoxActivity
import com.velrovo.smjc.ui.task.head.activity.TaskPhotoPicActivity
import com.velrovo.smjc.ui.task.head.activity.TaskAllDraftActivity
import com.velrovo.smjc.ui.task.bottom.TaskHandFragment
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.base.MyApplication
import com.google.android.material.tabs.TabLayout
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The task tabs' boxes of local captures (J61 snap box, J62 all drafts box), from the main screen as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class TaskBoxTest {

    /**
     * J61 (1080x1920): the Task tab's snap button opens the camera for a quick shot without a task; its shots land in the
     * snap box's default album (which cannot be renamed), whose 选择 under the photos ticks one by finger, and a shot opens
     * its details, which offer no 上传 for a snap of no task.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun j61_snapAndSnapBox() {
        Task.signIn("13500000061")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val (main, task) = tab<TaskFragment>(R.id.mainBottomTask)
        val buttons = task.requireView().findViewById<View>(R.id.floatingBtn)
        tap(buttons.findViewById(R.id.tv_snap))
        val cam: KanCameraActivity = next(main)
        assertEquals(5 to "task", cam.intent.getIntExtra("type", 0) to cam.intent.getStringExtra("snapType"))
        Cam.fix()
        Cam.typeStation(cam, "国贸站")
        repeat(9) { Cam.tap(cam.findViewById(R.id.iv_capture_main)) }
        cam.finish()
        val shot = Cam.captures()
        assertEquals(List(9) { 5 to -1 }, shot.map { it.monitor_type to it.monitor_task_id })

        tap(buttons.findViewById(R.id.layout_snap_box))
        val box: TaskMainSnapBoxActivity = next(main)
        val albums = box.findViewById<RecyclerView>(R.id.rlv_list)
        assertEquals("默认相册" to "9", row(albums, 0).let { text(it, R.id.album_name) to text(it, R.id.photo_num) })
        row(albums, 0).performLongClick()
        assertEquals("默认相册无法删除或修改", Start.toast())
        tap(row(albums, 0))
        val album: TaskPhotoPicActivity = next(box)
        val photos = album.findViewById<RecyclerView>(R.id.pic_list)
        assertEquals(9, photos.adapter!!.itemCount)
        Task.touch(album, R.id.tv_right) // 选择, under the three rows of photos
        Task.touch(photos.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("已选择1/30条", text(album.window.decorView, R.id.album_name_chose))
        Task.touch(album, R.id.tv_right) // 取消, which the bar of 移动/删除 shown in selection pushes further down
        assertEquals("选择", text(album.window.decorView, R.id.tv_right))
        tap(album, R.id.pic_add)
        val others = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.photo_album_list)
        assertEquals("默认相册" to "9", row(others, 0).let { text(it, R.id.album_name) to text(it, R.id.photo_num) })
        ShadowDialog.getLatestDialog().dismiss()
        tap(row(photos, 0))
        val edit: DraftDataEditActivity = next(album)
        Task.idle(300)
        assertEquals(View.GONE, edit.findViewById<View>(R.id.tv_confirm).visibility) // a snap of no task is not sent from its album
    }

    /**
     * J62: a task's shots wait in the Task tab's drafts box under the task's name; once the backend says the task has
     * expired they are flagged, an album opens without its upload button, and the expired drafts are deleted.
     */
    @Test
    fun j62_allDraftsBox() {
        val task = Task.server.put("taskhand", Task.item("th_id" to 62, "name" to "地铁灯箱随手拍62", "price" to "3", "status" to 1, "task_type" to 1,
            "region_area" to "北京市-朝阳区", "begin_time" to "2026-01-01", "end_time" to "2099-12-31", "region_area_filter" to "北京市-朝阳区",
            "media_area" to listOf(Task.item("ma_id" to 7, "name" to "地铁", "price" to "3", "task_number" to 50, "media_name" to "灯箱",
                "media_camera" to listOf(Task.item("media_area" to 7, "param" to listOf(Task.item("name" to "地铁", "type" to 0), Task.item("name" to "灯箱", "media_id" to 71, "type" to 1)))),
                "media_type" to listOf(Task.item("mt_id" to 71, "name" to "灯箱", "price" to "3", "status" to 1, "numbers" to 50))))))
        Task.signIn("13500000062")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        MyApplication.locationInfo = Task.fix()
        val (main, tasks) = tab<TaskFragment>(R.id.mainBottomTask)
        val hall = tasks.childFragmentManager.fragments.single { it is TaskHandFragment }.requireView().findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { hall.adapter!!.itemCount > 0 }
        Task.idle(300)
        hall.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        hall.layout(0, 0, 1080, 20000) // tall enough for every task the shared backend holds
        tap((0 until hall.adapter!!.itemCount).map { hall.findViewHolderForAdapterPosition(it)!!.itemView }.first { text(it, R.id.tv_title) == "地铁灯箱随手拍62" })
        val detail: TaskDescriptionActivity = next(main)
        Start.waitUntil { detail.findViewById<TabLayout>(R.id.taskDescription).tabCount == 1 }
        Task.idle(500)
        tap(detail, R.id.tv_capture)
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhotoTypeRe), 0))
        val cam: KanCameraActivity = next(detail)
        Cam.fix()
        Cam.typeStation(cam, "国贸站")
        Cam.tap(cam.findViewById(R.id.iv_capture_main))
        cam.finish()

        fun box(): Pair<TaskAllDraftActivity, View> {
            tap(tasks.requireView().findViewById(R.id.taskcgx_item))
            val box: TaskAllDraftActivity = next(main)
            val list = box.findViewById<RecyclerView>(R.id.draftBox)
            Start.waitUntil { list.adapter!!.itemCount == 1 }
            return box to row(list, 0)
        }
        val (open, row) = box()
        assertEquals("地铁灯箱随手拍62" to View.GONE, text(row, R.id.taskName) to row.findViewById<View>(R.id.guoqi).visibility)
        row(row.findViewById(R.id.albumList), 0).performLongClick()
        assertEquals("默认相册无法删除或修改", Start.toast())
        open.finish()

        task["end_time"] = "2026-01-01" // the task has ended
        val (expired, flagged) = box()
        assertEquals(View.VISIBLE, flagged.findViewById<View>(R.id.guoqi).visibility)
        tap(row(flagged.findViewById(R.id.albumList), 0))
        val album: PhotoPicActivity = next(expired)
        assertEquals(listOf(3001, 2, 1), listOf("type", "origin_type", "is_expire").map { album.intent.getIntExtra(it, 0) })
        assertEquals(1, album.findViewById<RecyclerView>(R.id.pic_list).adapter!!.itemCount)
        assertEquals(0, album.findViewById<View>(R.id.one_key).height) // no upload of an expired task's drafts: not even a blank 一键上传 bar
        album.finish()
        val deleteExpired = expired.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.tv_right)
        tap(deleteExpired)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
        assertEquals(emptyList<Any>(), Cam.captures())
        Start.waitUntil { deleteExpired.visibility == View.GONE }
    }
}
