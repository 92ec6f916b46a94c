package com.velrovo.smjc.camera

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.camera.Cam.captures
import com.velrovo.smjc.camera.Cam.tap
import com.velrovo.smjc.camera.Cam.text
import com.suke.widget.SwitchButton
import com.velrovo.smjc.util.ACache
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.journeyapps.barcodescanner.BarcodeResult
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.widget.qrcodes.CustomScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CaptureTest {

    /**
     * J72: from the Kan tab the staff camera shows the location fix as its watermark; a shot before a company is chosen
     * is refused; a photo and a video are then kept as drafts with company, package, station and coordinates.
     */
    @Test
    fun photoAndVideoAreKeptWithWatermarkAndLocation() {
        val cam = Cam.camera(Cam.staff("13900000072"))
        assertEquals("请选择企业-任务", text(cam, R.id.tv_title))
        Cam.fix(31.2304, 121.4737)
        assertEquals(View.VISIBLE, cam.findViewById<View>(R.id.layout_water).visibility)
        assertEquals("黄浦区南京东路100号人民广场", text(cam, R.id.tv_camera_address))
        assertEquals("121.4737  31.2304", text(cam, R.id.tv_camera_latlng))

        tap(cam.findViewById(R.id.iv_capture_main))
        assertEquals("请选择提交企业", Cam.toast())
        assertTrue(captures().isEmpty())

        Cam.chooseCompany(cam)
        assertEquals("青禾广告72(五月地铁投放)", text(cam, R.id.tv_title))
        Cam.typeStation(cam, "人民广场站")
        tap(cam.findViewById(R.id.iv_capture_main))
        Cam.idle(300)
        val photo = captures().single()
        assertEquals(1, photo.main_file_type)
        assertEquals("人民广场站", photo.monitor_station)
        assertEquals("青禾广告72" to "五月地铁投放", photo.monitor_company_name to photo.monitor_package_name)
        assertEquals(31.2304 to 121.4737, photo.capture_lat to photo.capture_lng)
        assertEquals("黄浦区南京东路100号人民广场", photo.capture_address)
        assertEquals(480, BitmapFactory.decodeFile(photo.main_file_path).width)

        cam.findViewById<RadioButton>(R.id.rd_video).isChecked = true
        tap(cam.findViewById(R.id.iv_capture_main))
        tap(cam.findViewById(R.id.iv_capture_main))
        val video = captures().last()
        assertEquals(2, video.main_file_type)
        assertTrue(video.main_file_path.endsWith(".mp4") && File(video.main_file_path).length() > 0)
        assertEquals("人民广场站", video.monitor_station)
    }

    /**
     * J72 for the staff of another company (J73, 1080x1920, rows as tall as a phone draws their text): the camera's
     * company list, six companies long for a part of the name, leaves its search box to the finger, which narrows it to
     * the company's name; choosing its package makes them its staff (a shot, then the first location fix), and the next
     * visit lists it without a search.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStaffMemberFindsTheCompanyByName() {
        for (n in 0..4) Start.signIn("1390000016$n").let {
            HttpManager.getApi().addKZCompany(StoreInfo(store_name = "蓝湾传媒6$n", credit_code = "911100001390000016$n")).blockingFirst()
            HttpManager.getApi().createEditKZPackage(PackageInfo(package_name = "公交投放$n")).blockingFirst()
        }
        Cam.staff("13900000172", "蓝湾传媒72", "六月公交投放")
        val main = Cam.staff("13900000272", company = null)
        val cam = Cam.camera(main)
        tap(cam.findViewById(R.id.tv_title))
        Cam.idle(1200)
        val dialog = ShadowDialog.getLatestDialog()
        val search = dialog.findViewById<EditText>(R.id.edt_search)
        search.setText("蓝湾传媒")
        val companies = dialog.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { companies.adapter!!.itemCount == 6 }
        Task.touch(search) // below the six matches
        assertTrue(search.isFocused)
        search.setText("蓝湾传媒72")
        Start.waitUntil { companies.adapter!!.itemCount == 1 }
        tap(Cam.row(Cam.row(companies, 0).findViewById(R.id.package_list), 0))
        assertEquals("蓝湾传媒72(六月公交投放)", text(cam, R.id.tv_title))
        tap(cam.findViewById(R.id.iv_capture_main)) // a shot before the first fix, no media area picked yet
        Cam.idle(300)
        Cam.fix() // the fix comes for the waiting shot
        assertEquals("黄浦区南京东路100号人民广场", text(cam, R.id.tv_camera_address))

        cam.finish()
        val again = Cam.camera(main)
        Cam.chooseCompany(again)
        assertEquals("蓝湾传媒72(六月公交投放)", text(again, R.id.tv_title))
    }

    /**
     * J73: over the camera the staff member picks the media scene and type, an exception and the station (an empty
     * station is refused); the next photo carries each choice. At 1080x1920 the station list takes most of its picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun choicesMadeOverTheCameraGoWithTheCapture() {
        val cam = Cam.camera(Cam.staff("13900000073"))
        Cam.fix()
        Cam.chooseCompany(cam)

        tap(cam.findViewById(R.id.tv_media_area))
        tap(Cam.row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_list), 3))
        assertEquals("地铁" to "灯箱", text(cam, R.id.tv_media_area) to text(cam, R.id.tv_media_type))
        tap(cam.findViewById(R.id.tv_media_type))
        val group = Cam.row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_list), 0)
        assertEquals("地铁", group.findViewById<TextView>(R.id.tv_title).text.toString())
        tap(Cam.row(group.findViewById(R.id.media_type), 2))
        assertEquals("屏蔽门", text(cam, R.id.tv_media_type))

        tap(cam.findViewById(R.id.layout_error))
        tap(Cam.row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_list), 2))
        assertEquals("设备故障", text(cam, R.id.tv_capture_error))

        tap(cam.findViewById(R.id.tv_address))
        val stations = ShadowDialog.getLatestDialog()
        assertTrue(stations.findViewById<View>(R.id.rlv_search).height > stations.window!!.decorView.height / 2)
        tap(stations.findViewById(R.id.tv_save))
        assertEquals("请输入地址搜索", Cam.toast())
        assertTrue(stations.isShowing)
        stations.findViewById<EditText>(R.id.edt_search).setText("陆家嘴站")
        tap(stations.findViewById(R.id.tv_save))

        tap(cam.findViewById(R.id.iv_capture_main))
        Cam.idle(300)
        val photo = captures().single()
        assertEquals(listOf("地铁", "屏蔽门", "设备故障", "陆家嘴站"),
            listOf(photo.media_area_name, photo.media_type_name, photo.abnormal, photo.monitor_station))
        assertEquals(4 to 12, photo.media_area to photo.media_id)
    }

    /**
     * J73 (1080x1920) in a task whose points are its stations: the station picker lists the task's stations that match what
     * is typed; the third is on screen and picked by finger without a swipe, and one is made an album by finger (创建相册)
     * while all of them are listed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTaskStationIsPickedAndItsAlbumMadeByFinger() {
        for (name in listOf("东单站", "东单站A口", "东单站B口")) Start.server.put("station", Task.item("tft_id" to 7301, "name" to name,
            "album_name" to name, "album_address" to "东单北大街", "album_lat" to "39.91", "album_lng" to "116.41", "distance" to "0", "album_status" to 1))
        val (_, detail) = Task.detail("13600000073", 730, 7301, "point_matching" to 2, "allow_mark" to 0)
        shadowOf(detail.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION)
        tap(Task.target(detail, R.id.iv_capture))
        val cam = Start.next(detail) as KanCameraActivity
        Cam.fix()
        tap(cam.findViewById(R.id.tv_address))
        val stations = ShadowDialog.getLatestDialog()
        val search = stations.findViewById<EditText>(R.id.edt_search)
        Cam.idle(1100) // the picker reads no typing in its first second
        search.setText("东单")
        val list = stations.findViewById<RecyclerView>(R.id.rlv_search)
        Start.waitUntil { list.adapter!!.itemCount == 3 }
        Task.touch(list.findViewHolderForAdapterPosition(2)!!.itemView) // 东单站B口, no swipe
        assertEquals("东单站B口", search.text.toString())
        Start.waitUntil { list.adapter!!.itemCount == 1 } // the pick's own search has answered
        search.setText("东单")
        Start.waitUntil { list.adapter!!.itemCount == 3 }
        Task.touch(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_title)) // 东单站, which all three match
        Start.waitUntil { list.adapter!!.itemCount == 3 && search.text.toString() == "东单站" }
        Task.touch(stations.findViewById(R.id.tv_save))
        assertTrue(!stations.isShowing)
        assertTrue(SQLite.select().from(MonitorModel::class.java).queryList().any { it.monitor_task_id == 7301 && it.album_name == "东单站" })
    }

    /**
     * J74: the camera's settings keep the watermark off, the 16:9 frame and the camera as start page for the next
     * visit, and so does the chosen location refresh timer.
     */
    @Test
    fun settingsAndTimerAreKeptForTheNextVisit() {
        val main = Cam.staff("13900000074")
        val cam = Cam.camera(main)
        tap(cam.findViewById<View>(R.id.toolbar).findViewById(R.id.tv_right))
        val settings = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.rl_set_home).visibility)
        Cam.flip(settings.findViewById(R.id.sw_water))
        tap(settings.findViewById(R.id.tv_four))
        Cam.flip(settings.findViewById(R.id.sw_snap))
        assertEquals(View.INVISIBLE, cam.findViewById<View>(R.id.layout_water).visibility)
        assertEquals("issue_set", ACache.get(cam).getAsString("default_page_set"))

        tap(cam.findViewById(R.id.timeChange))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.time1))
        assertEquals("1", text(cam, R.id.taskNum))

        cam.finish()
        val again = Cam.camera(main)
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.layout_water).visibility)
        val frame = again.findViewById<View>(R.id.camera).layoutParams
        assertEquals(16.0 / 9, frame.height.toDouble() / frame.width, 0.01)
        tap(again.findViewById<View>(R.id.toolbar).findViewById(R.id.tv_right))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<SwitchButton>(R.id.sw_snap).isChecked)
        assertEquals("1", text(again, R.id.taskNum))
    }

    /**
     * J75: after a photo the scan button opens the scanner; the code it reads (the device's frame, decoded by ZXing) is
     * shown for confirmation, closing it scans again, and confirming attaches its picture and text to that photo.
     */
    @Test
    fun aScannedCodeIsAttachedToThePhoto() {
        val cam = Cam.camera(Cam.staff("13900000075"))
        Cam.fix()
        Cam.chooseCompany(cam)
        Cam.typeStation(cam, "人民广场站")
        tap(cam.findViewById(R.id.iv_capture_main))
        tap(cam.findViewById(R.id.erweima))
        val scanner = Start.next(cam) as CustomScannerActivity

        val code = BarcodeEncoder().encodeBitmap("SN-20240501-0072", BarcodeFormat.QR_CODE, 240, 240)
        val pixels = IntArray(240 * 240).also { code.getPixels(it, 0, 240, 0, 0, 240, 240) }
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(240, 240, pixels))))
        val frame = object : BarcodeResult(read, null) { override fun getBitmap() = code }
        scanner.barcodeCallback.barcodeResult(frame)
        Cam.idle()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("SN-20240501-0072", confirm.findViewById<TextView>(R.id.tvContent).text.toString())
        tap(confirm.findViewById(R.id.tv_left))
        assertTrue(!confirm.isShowing && !scanner.isFinishing)
        scanner.barcodeCallback.barcodeResult(frame)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
        assertTrue(scanner.isFinishing)

        val detail = SQLite.select().from(MonitorDetailModel::class.java).queryList().single()
        assertEquals(captures().single().id to "SN-20240501-0072", detail.mf_id to detail.qrcode_str)
        assertEquals(240, BitmapFactory.decodeFile(detail.detail_file_path).width)
        assertEquals("1", text(cam, R.id.tv_num_detail))
    }
}
