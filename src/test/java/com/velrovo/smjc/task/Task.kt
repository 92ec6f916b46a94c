package com.velrovo.smjc.task

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.SplashActivity
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.util.ACache
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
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
        val app = RuntimeEnvironment.getApplication()
        ACache.get(app).put("policyTag", "policyTag")
        ACache.get(app).put("installTag", "1")
        val splash = Start.open(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Start.next(splash) as MainActivity
        tap(main.findViewById(tabId))
        @Suppress("UNCHECKED_CAST")
        val fragment = main.supportFragmentManager.fragments.first { it.isVisible } as T
        idle()
        return main to fragment
    }

    fun signIn(phone: String) = Start.signIn(phone)

    /** [tab] for a signed-in [phone] (null: logged out). */
    fun <T : Fragment> tab(phone: String?, tabId: Int): Pair<MainActivity, T> = phone?.let { signIn(it) }.let { tab(tabId) }

    /** The device's location fix (the served AMap SDK has no network here). */
    fun fix() = LocationInfo().apply {
        povoine_name = "北京市"; region_name = "北京市"; district = "朝阳区"; latitude = 39.92; longitude = 116.46
        address = "北京市朝阳区建国路1号"
    }

    /** Captures the signed-in user has uploaded (what the camera's upload queue sends). */
    fun upload(vararg items: UploadRequest) = HttpManager.getApi().upLoadMonitorData(DataUploadRequest(items.toList())).blockingFirst()

    /** Runs the main looper a while (the app's calls answer on other threads). */
    fun idle(ms: Long = 1500) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun tap(view: View) {
        Thread.sleep(1000) // the app drops taps that come faster than a person's
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(root: Activity, id: Int) = tap(root.findViewById<View>(id))

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T = Start.next(from) as T
}
