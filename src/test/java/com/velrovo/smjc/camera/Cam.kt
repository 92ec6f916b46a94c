package com.velrovo.smjc.camera

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.velrovo.smjc.R
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.monitor.KanStaffFragment
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.monitor.activity.KSMonitorDraftActivity
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.ui.monitor.fragment.MonitorDraftBoxFragment
import com.velrovo.smjc.ui.task.head.activity.DraftDataEditActivity
import com.velrovo.smjc.util.LocationManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helpers of the camera part: the walk to the Kan staff camera, the device's location fix, taps, toasts. */
object Cam {
    private val app get() = RuntimeEnvironment.getApplication()

    fun idle(ms: Long = 0) {
        if (ms > 0) Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Taps as a person does: the app drops taps that come faster than one a second. */
    fun tap(view: View) {
        idle(1100)
        view.performClick()
        idle()
    }

    /** A finger's tap on a switch. */
    fun flip(switch: View) {
        val at = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            switch.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 50, action, switch.width / 2f, switch.height / 2f, 0))
        }
        idle(400)
    }

    /** The text of the last toast, whichever of its text views the screen filled. */
    fun toast(): String? {
        idle()
        val view = ShadowToast.getLatestToast()?.view as? ViewGroup ?: return ShadowToast.getTextOfLatestToast()
        return (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>()
            .map { it.text.toString() }.firstOrNull { it.isNotEmpty() }
    }

    /**
     * A publishing staff member of a company (named after the phone's last digits) with one monitoring package, signed in,
     * on the main screen; with no [company], one who has no company of their own.
     */
    fun staff(phone: String, company: String? = "青禾广告" + phone.takeLast(2), pack: String = "五月地铁投放"): MainActivity {
        // a new event bus: the screens of earlier tests are never destroyed here and would still hear the events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Start.signIn(phone)
        if (company != null) {
            val api = HttpManager.getApi()
            api.addKZCompany(StoreInfo(store_name = company, credit_code = "91110000" + phone)).blockingFirst()
            api.createEditKZPackage(PackageInfo(package_name = pack)).blockingFirst()
        }
        return Start.launchMain()
    }

    /** The Kan tab's staff page of the main screen. */
    fun staffTab(main: MainActivity): View = main.supportFragmentManager.fragments.filterIsInstance<KanFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<KanStaffFragment>().single().requireView()

    /** Kan tab → camera button → the publishing camera (type 1). */
    fun camera(main: MainActivity): KanCameraActivity {
        tap(staffTab(main).findViewById(R.id.layout_camera))
        return Start.next(main) as KanCameraActivity
    }

    /** The location service reports a fix, as the device's GPS would (the served AMap SDK has no network here). */
    fun fix(lat: Double = 31.2304, lng: Double = 121.4737) {
        val manager = LocationManager.getInstance(app)
        val client = field(manager, "mLocationClient")!!
        val inner = field(client, "b")!!
        // the SDK adds a listener on its own thread, which may not have run yet on a busy machine
        repeat(100) { if ((field(inner, "e") as List<*>).isEmpty()) Thread.sleep(100) }
        @Suppress("UNCHECKED_CAST")
        val listeners = (field(inner, "e") as List<AMapLocationListener>).toList()
        val location = AMapLocation("gps").apply {
            latitude = lat; longitude = lng; province = "上海市"; city = "上海市"; district = "黄浦区"; street = "南京东路"
            setNumber("100号"); aoiName = "人民广场"; address = "上海市黄浦区南京东路100号"; errorCode = 0
        }
        listeners.forEach { it.onLocationChanged(location) }
        idle(600)
    }

    private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** The row [position] of a list, laid out as it shows. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Title → company dialog → the company's first package. */
    fun chooseCompany(cam: KanCameraActivity) {
        tap(cam.findViewById(R.id.tv_title))
        idle(1200)
        val companies = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { (companies.adapter?.itemCount ?: 0) > 0 }
        tap(row(row(companies, 0).findViewById(R.id.package_list), 0))
    }

    /** Station field → station dialog → a station typed by hand and saved. */
    fun typeStation(cam: KanCameraActivity, name: String) {
        tap(cam.findViewById(R.id.tv_address))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_search).setText(name)
        tap(dialog.findViewById(R.id.tv_save))
    }

    /** Kan tab → my drafts: the album cards of the company's package. */
    fun albums(main: MainActivity): Pair<KSMonitorDraftActivity, RecyclerView> {
        tap(staffTab(main).findViewById(R.id.tv_monitor_draft))
        val drafts = Start.next(main) as KSMonitorDraftActivity
        idle(300)
        val box = drafts.supportFragmentManager.fragments.filterIsInstance<MonitorDraftBoxFragment>().single()
        return drafts to row(box.requireView().findViewById(R.id.draftBox), 0).findViewById(R.id.albumList)
    }

    /** One photo (or [video]) at the station 人民广场站 on the camera, then my drafts → its album → its details. */
    fun draft(main: MainActivity, video: Boolean = false): DraftDataEditActivity {
        val cam = camera(main)
        fix()
        chooseCompany(cam)
        typeStation(cam, "人民广场站")
        cam.findViewById<RadioButton>(R.id.rd_video).isChecked = video
        repeat(if (video) 2 else 1) { tap(cam.findViewById(R.id.iv_capture_main)) }
        cam.finish()
        val (drafts, albums) = albums(main)
        tap(row(albums, 0))
        val album = Start.next(drafts) as PhotoPicActivity
        tap(row(album.findViewById(R.id.pic_list), 0))
        return (Start.next(album) as DraftDataEditActivity).also { idle(300) }
    }

    /** The captures saved on this device, newest last. */
    fun captures(): List<MonitorModel> = SQLite.select().from(MonitorModel::class.java).queryList().filter { it.main_file_path.isNotEmpty() }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()
}
