package com.velrovo.smjc.start

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.velrovo.smjc.R
import com.velrovo.smjc.net.newobserver.ScreenService
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.HomeFragment
import com.velrovo.smjc.ui.main.TpFragment
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J04 main shell and its default tab, J05 update check, J93 push notifications, J96 keep screen on. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mainOpensTheChosenDefaultTabAndSwitchesOnTap() {
        Start.url
        ACache.get(app).put("default_page", "tripartite")
        val main = Start.open(MainActivity::class.java)
        val tags = main.supportFragmentManager
        assertTrue(tags.findFragmentByTag(TpFragment::class.java.name)!!.isVisible)
        Start.tap(main, R.id.mainBottomKan)
        assertTrue(tags.findFragmentByTag(HomeFragment::class.java.name)!!.isVisible)
        assertFalse(tags.findFragmentByTag(TpFragment::class.java.name)!!.isVisible)
        assertEquals(ContextCompat.getColor(app, R.color.blue_3A), main.findViewById<TextView>(R.id.mainBottomKanTV).currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.gray6), main.findViewById<TextView>(R.id.mainBottomTpTV).currentTextColor)
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        Start.url
        Start.server!!.put("version", mutableMapOf<String, Any>("version_code" to 999, "version_name" to "9.9.9",
            "log_list" to listOf("修复问题"), "package_size" to 12.5, "forced_update" to 0, "apk_link" to ""))
        Start.open(MainActivity::class.java)
        Start.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val text = ShadowDialog.getLatestDialog().window!!.decorView.let { root ->
            val found = mutableListOf<String>()
            fun walk(v: android.view.View) {
                if (v is TextView) found += v.text.toString()
                if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(root); found.joinToString(" ")
        }
        assertTrue(text, text.contains("9.9.9"))
    }

    @Test
    fun openingANotificationWithExtrasBringsUpMain() {
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, "not json"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, "{\"myKey\":\"order\"}"))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("{\"myKey\":\"order\"}", opened.getStringExtra(JPushInterface.EXTRA_EXTRA))
    }

    @Test
    fun screenServiceKeepsTheMainWindowOn() {
        Start.url
        val main = Start.open(MainActivity::class.java)
        val service = Robolectric.buildService(ScreenService::class.java).create().startCommand(0, 1)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        service.destroy()
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)
    }
}
