package com.velrovo.smjc.camera

import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.camera.Cam.row
import com.velrovo.smjc.camera.Cam.tap
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.net.newobserver.UpLoadOnlyServer
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.kan.Kan
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.head.activity.DraftDataEditActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.monitor.activity.AlbumMoveActivity
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.ui.monitor.activity.ImageHandleActivity
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.ui.activity.cameraPreview.CameraPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class DraftTest {

    /** The camera at a station with [photos] photos in the default album, and (if [otherAlbum]) an album made on it. */
    private fun camera(main: MainActivity, photos: Int, otherAlbum: Boolean): KanCameraActivity {
        val cam = Cam.camera(main)
        Cam.fix()
        Cam.chooseCompany(cam)
        Cam.typeStation(cam, "人民广场站")
        repeat(photos) { tap(cam.findViewById(R.id.iv_capture_main)) }
        if (!otherAlbum) return cam
        tap(cam.findViewById(R.id.photo_album_add))
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.edt_album_name).setText("二号线")
        tap(add.findViewById(R.id.tv_right))
        return cam
    }

    /** Two photos in the default album (and one in an album made on the camera), then back to the main screen. */
    private fun shoot(phone: String, otherAlbum: Boolean = true): MainActivity {
        val main = Cam.staff(phone)
        val cam = camera(main, 2, otherAlbum)
        if (otherAlbum) tap(cam.findViewById(R.id.iv_capture_main))
        cam.finish()
        return main
    }

    private fun albumsOf() = Cam.captures().groupBy({ it.album_name }, { it.id })

    /**
     * J77: in the draft box the default album cannot be renamed but another can; in an album nothing is deleted or
     * moved before a photo is chosen, and a chosen photo moves to another album and another is deleted.
     */
    @Test
    fun albumsAreRenamedAndPhotosMovedAndDeleted() {
        val (drafts, albums) = Cam.albums(shoot("13900000077"))
        assertEquals(listOf("默认相册" to "2", "二号线" to "1"), (0..1).map { i ->
            row(albums, i).let { it.findViewById<TextView>(R.id.album_name).text.toString() to it.findViewById<TextView>(R.id.photo_num).text.toString() }
        })
        row(albums, 0).performLongClick()
        assertEquals("默认相册无法删除或修改", Cam.toast())
        row(albums, 1).performLongClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.edt_album_name).setText("二号线站台")
        tap(rename.findViewById(R.id.sure_change))
        assertEquals(setOf("默认相册", "二号线站台"), albumsOf().keys)

        tap(row(albums, 0))
        val album = Start.next(drafts) as PhotoPicActivity
        tap(album.findViewById(R.id.tv_right))
        tap(album.findViewById(R.id.pic_delete))
        assertEquals("请先选择数据", Cam.toast())
        val photos = album.findViewById<RecyclerView>(R.id.pic_list)
        tap(row(photos, 0))
        assertEquals("已选择1/30条", Cam.text(album, R.id.album_name_chose))
        tap(album.findViewById(R.id.pic_move))
        val move = Start.next(album) as AlbumMoveActivity
        tap(move.findViewById(R.id.sure))
        assertEquals("请选择要移入的相册", Cam.toast())
        val targets = move.findViewById<RecyclerView>(R.id.photo_album_list)
        tap(row(targets, (0 until targets.adapter!!.itemCount).single {
            row(targets, it).findViewById<TextView>(R.id.album_name).text.toString() == "二号线站台"
        }))
        tap(move.findViewById(R.id.sure))
        assertEquals(listOf(1, 2), listOf(albumsOf()["默认相册"]!!.size, albumsOf()["二号线站台"]!!.size))

        assertEquals(1, photos.adapter!!.itemCount)
        tap(row(photos, 0))
        tap(album.findViewById(R.id.pic_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
        assertEquals(setOf("二号线站台"), albumsOf().keys)
    }

    /** J77: with the 30 allowed photos selected, a tap on a selected one deselects it. */
    @Test
    fun aSelectedPhotoIsLetGoWhenThirtyAreSelected() {
        val main = Cam.staff("13900000087")
        camera(main, 30, otherAlbum = false).finish()
        val (drafts, albums) = Cam.albums(main)
        tap(row(albums, 0))
        val album = Start.next(drafts) as PhotoPicActivity
        tap(album.findViewById(R.id.tv_right))
        val photos = album.findViewById<RecyclerView>(R.id.pic_list)
        (0..29).forEach { row(photos, it).findViewById<View>(R.id.item_img).performClick() } // the photo itself takes fast taps
        assertEquals("已选择30/30条", Cam.text(album, R.id.album_name_chose))
        tap(row(photos, 0).findViewById(R.id.item_img))
        assertEquals("已选择29/30条", Cam.text(album, R.id.album_name_chose))
    }

    /**
     * J78: a photo of an album opens its details, where its station is changed and kept; sending it to upload is
     * refused while its package no longer exists, and goes to the upload list once another package is chosen.
     */
    @Test
    fun aDraftIsEditedAndCheckedBeforeUpload() {
        val main = shoot("13900000078", otherAlbum = false)
        val api = HttpManager.getApi()
        val (drafts, albums) = Cam.albums(main)
        tap(row(albums, 0))
        val album = Start.next(drafts) as PhotoPicActivity
        val first = Cam.captures().last()
        tap(row(album.findViewById(R.id.pic_list), 0))
        val edit = Start.next(album) as DraftDataEditActivity
        Cam.idle(300)
        assertEquals(listOf("青禾广告78", "五月地铁投放", "人民广场站"),
            listOf(R.id.tv_monitor_company, R.id.tv_monitor_package, R.id.tv_monitor_station).map { Cam.text(edit, it) })
        tap(edit.findViewById(R.id.tv_monitor_station))
        val stations = ShadowDialog.getLatestDialog()
        stations.findViewById<EditText>(R.id.edt_search).setText("南京东路站")
        tap(stations.findViewById(R.id.tv_save))
        assertEquals("南京东路站", Cam.captures().single { it.id == first.id }.monitor_station)

        api.deleteKZPackage("${first.monitor_package_id}").blockingFirst()
        tap(edit.findViewById(R.id.tv_confirm))
        Cam.idle(500)
        assertEquals("任务五月地铁投放不存在，请重新选择后上传", Cam.toast())

        edit.finish()
        tap(row(album.findViewById(R.id.pic_list), 0))
        val again = Start.next(album) as DraftDataEditActivity
        Cam.idle(300)
        api.createEditKZPackage(PackageInfo(package_name = "六月地铁投放")).blockingFirst()
        tap(again.findViewById(R.id.tv_monitor_company))
        Cam.idle(1200)
        val companies = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rlv_list)
        tap(row(row(companies, 0).findViewById(R.id.package_list), 0))
        assertEquals("六月地铁投放", Cam.captures().single { it.id == first.id }.monitor_package_name)
        tap(again.findViewById(R.id.tv_confirm))
        Start.waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MonitorUploadActivity::class.java, Start.next(again).javaClass)
    }

    /**
     * J78 from the camera: a tap on another album of the strip selects it, a tap on the selected album opens its
     * photos (also on a later visit before any shot, which offers no detail shot), and a photo opens the pager
     * preview, which stays on its page (it turns only by finger, to the second shot, whose album picker moves that shot),
     * shows its task and sends it to the upload list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCamerasSelectedAlbumOpensThePagerPreview() {
        val main = Cam.staff("13900000088")
        val cam = camera(main, 2, otherAlbum = true)
        val strip = cam.findViewById<RecyclerView>(R.id.photo_album_list)
        Start.waitUntil { strip.adapter!!.itemCount == 2 } // the new album comes first, selected
        tap(row(strip, 1))
        assertEquals(null, shadowOf(cam).peekNextStartedActivity())
        tap(row(strip, 1))
        val album = Start.next(cam) as PhotoPicActivity
        assertEquals("默认相册", album.intent.getStringExtra("album_name"))
        tap(row(album.findViewById(R.id.pic_list), 0))
        val preview = Start.next(album) as CameraPreviewActivity
        Cam.idle(300)
        val title = preview.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tv_title)
        repeat(10) { // 10 s without a finger: the page does not turn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("1/2", title.text.toString())
        }
        val banner = preview.findViewById<View>(R.id.image_preview) // a finger swipes to the second shot
        val at = IntArray(2).also { banner.getLocationInWindow(it) }
        val t = android.os.SystemClock.uptimeMillis()
        listOf(0f, 60f, 600f, 600f, 600f).forEachIndexed { i, dx ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 4) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            banner.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150L * i, action, at[0] + 900f - dx, at[1] + banner.height / 2f, 0))
        }
        Cam.idle(1000)
        Task.touch(preview.findViewById(R.id.album_name)) // its album picker moves that shot (the older) only
        Kan.pick(1)
        assertEquals("2/2", title.text.toString())
        assertEquals(listOf("二号线", "默认相册"), Cam.captures().sortedBy { it.id }.map { it.album_name })
        assertEquals(listOf("监测任务", "五月地铁投放"), listOf(R.id.taskName, R.id.tv_package).map { Cam.text(preview, it) })
        tap(preview.findViewById(R.id.tv_delete_all))
        Start.waitUntil { shadowOf(preview).peekNextStartedActivity() != null }
        assertEquals(MonitorUploadActivity::class.java, Start.next(preview).javaClass)
        cam.finish() // on a later visit, before any shot, the selected album opens as well
        val again = Cam.camera(main)
        tap(row(again.findViewById(R.id.photo_album_list), KanCameraActivity.positionRecode))
        assertEquals(PhotoPicActivity::class.java, Start.next(again).javaClass)
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_pic_detail).visibility) // no shot, no detail shots
    }

    /** J78: a draft moved to another album by its details' album picker stays there when its remark is typed afterwards. */
    @Test
    fun aDraftMovedToAnotherAlbumStaysThereAfterItsRemark() {
        val (drafts, albums) = Cam.albums(shoot("13900000084"))
        tap(row(albums, 0)) // 默认相册
        val album = Start.next(drafts) as PhotoPicActivity
        tap(row(album.findViewById(R.id.pic_list), 0))
        val edit = Start.next(album) as DraftDataEditActivity
        Cam.idle(300)
        tap(edit.findViewById(R.id.photoAlbumName2))
        Kan.pick(1) // the albums of the package, oldest first: 默认相册, 二号线
        assertEquals("二号线", Cam.text(edit, R.id.photoAlbumName2))
        edit.findViewById<EditText>(R.id.edt_monitor_remark).setText("站台东侧灯箱")
        assertEquals(listOf("二号线"), Cam.captures().filter { it.main_file_remark == "站台东侧灯箱" }.map { it.album_name }) // the remark's save keeps the album
    }

    /** The camera's selected album, tapped on its strip, → its first photo: the pager preview. */
    private fun preview(cam: KanCameraActivity): CameraPreviewActivity {
        tap(row(cam.findViewById(R.id.photo_album_list), KanCameraActivity.positionRecode))
        val album = Start.next(cam) as PhotoPicActivity
        tap(row(album.findViewById(R.id.pic_list), 0))
        return (Start.next(album) as CameraPreviewActivity).also { Cam.idle(300) }
    }

    /**
     * J78: in the pager preview a detail shot (补拍) is deleted only once confirmed: cancelled, it is still there when the
     * preview is opened again.
     */
    @Test
    fun aDetailShotStaysWhenItsDeleteIsCancelled() {
        val cam = camera(Cam.staff("13900000083"), 1, otherAlbum = false)
        tap(cam.findViewById(R.id.layout_pic_detail))
        assertEquals("1", Cam.text(cam, R.id.tv_num_detail))
        val preview = preview(cam)
        tap(row(preview.findViewById(R.id.rlv_detail), 0).findViewById(R.id.iv_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left))
        preview.finish()
        val strip = preview(cam).findViewById<RecyclerView>(R.id.rlv_detail)
        assertEquals(2, strip.adapter!!.itemCount) // the detail shot, then the capture entry
        assertEquals(View.VISIBLE, row(strip, 0).findViewById<View>(R.id.iv_delete).visibility)
    }

    /** J78: a detail shot opened from the pager preview is copied to the other photo of the album chosen on the copy screen. */
    @Test
    fun aDetailShotIsCopiedToTheChosenAlbum() {
        val cam = camera(Cam.staff("13900000089"), 2, otherAlbum = false)
        tap(cam.findViewById(R.id.layout_pic_detail))
        val details = { SQLite.select().from(MonitorDetailModel::class.java).queryList() }
        val preview = preview(cam)
        tap(row(preview.findViewById(R.id.rlv_detail), 0).findViewById(R.id.iv_image))
        val pager = Start.next(preview)
        tap(pager.findViewById(R.id.tv_copy))
        val copy = Start.next(pager) as ImageHandleActivity
        ShadowEnvironment.addExternalDir("sdcard") // a device's shared storage, whose media dir the copy reads; the host has none
        tap(row(copy.findViewById(R.id.photo_album_list), 0)) // 默认相册
        tap(copy.findViewById(R.id.right_name))
        Start.waitUntil { copy.isFinishing }
        assertEquals(Cam.captures().map { it.id }.sorted(), details().map { it.mf_id }.sorted()) // the shot, and its copy on the other photo
    }

    /**
     * J79: one-key upload of an album is refused offline; online it lists the photos to upload, and the upload service
     * sends each file and then its data to the server, where the company's monitoring list shows them, the main screen
     * kept on while it runs (J96).
     */
    @Test
    fun anAlbumIsUploadedFilesFirstThenData() {
        val main = shoot("13900000079", otherAlbum = false)
        val (drafts, albums) = Cam.albums(main)
        tap(row(albums, 0))
        val album = Start.next(drafts) as PhotoPicActivity
        val taken = Cam.captures()
        val network = shadowOf(album.getSystemService(ConnectivityManager::class.java))
        val online = album.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        tap(album.findViewById(R.id.one_key))
        assertEquals("请连接网络后再试", Cam.toast())
        network.setActiveNetworkInfo(online)
        tap(album.findViewById(R.id.one_key))
        Cam.idle(500)
        val list = Start.next(album) as MonitorUploadActivity
        Cam.idle()
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component!!.className == UpLoadOnlyServer::class.java.name }
        Robolectric.buildService(UpLoadOnlyServer::class.java, started).create()
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0) // J96: the screen stays on while it sends
        Start.waitUntil(20) { Cam.captures().isEmpty() }

        val uploaded = HttpManager.getApi().getKSMonitorList(1, 10, mapOf()).blockingFirst().data!!.list
        assertEquals(taken.map { it.main_file_name }.toSet(), uploaded.map { it.image }.toSet())
        assertEquals(setOf("黄浦区南京东路100号人民广场"), uploaded.map { it.local_address }.toSet())
        val file = OkHttpClient().newCall(Request.Builder().url(Start.url + "oss/" + taken.first().main_file_name).build()).execute()
        assertEquals(File(taken.first().main_file_path).length(), file.body!!.bytes().size.toLong())
        assertEquals(0, list.findViewById<RecyclerView>(R.id.rlv_upload).adapter!!.itemCount)
    }
}
