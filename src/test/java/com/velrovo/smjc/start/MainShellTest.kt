/*
 * Covers the main screen's shell: which bottom tab shows and how it becomes the start tab, the
 * update dialog driven by the server's version entry, and ScreenService's wake lock and
 * keep-screen-on flag. The update test rewrites the server's version record, and the first
 * download fails because no APK is published yet. It then publishes an APK by PUT and follows the
 * second download through to the install intent. Its finally block puts back a plain version so
 * that later launches offer no update.
 */
package com.velrovo.smjc.start

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.net.newobserver.ScreenService
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.main.TpFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import java.net.HttpURLConnection
import java.net.URL

/** J04 main shell and its start tab, J05 update check and APK download, J96 keep the screen on. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The tab on show is the main screen's single visible fragment; single fails if none or more
     * than one is visible.
     */
    private fun shownTab(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isVisible }.javaClass

    /**
     * The selected tab's label is told apart from the others by its text colour.
     */
    private fun colour(main: MainActivity, id: Int) = main.findViewById<TextView>(id).currentTextColor

    @Test
    fun theTabTheUserMakesDefaultIsTheStartTabNextTime() {
        val main = Start.launchMain()
        assertEquals(KanFragment::class.java, shownTab(main))
        Start.tap(main, R.id.mainBottomTp)
        assertEquals(TpFragment::class.java, shownTab(main))
        assertEquals(ContextCompat.getColor(app, R.color.blue_3A), colour(main, R.id.mainBottomTpTV))
        assertEquals(ContextCompat.getColor(app, R.color.gray6), colour(main, R.id.mainBottomHomeTV))

        // Ticking check_home on the Tp tab makes Tp the start tab, so a fresh launch of the main
        // screen opens on it.
        main.supportFragmentManager.findFragmentByTag(TpFragment::class.java.name)!!.requireView()
            .findViewById<CheckBox>(R.id.check_home).performClick()
        assertEquals(TpFragment::class.java, shownTab(Start.launchMain()))
    }

    /**
     * Uploads the bytes to the server at path with an HTTP PUT; any answer other than 200 stops
     * the test.
     */
    private fun publish(path: String, bytes: ByteArray) = (URL(Start.url + path).openConnection() as HttpURLConnection).run {
        requestMethod = "PUT"
        doOutput = true
        outputStream.use { it.write(bytes) }
        check(responseCode == 200)
    }

    /**
     * The update offer shows only after the version request answers, so this waits for a dialog to
     * show and then returns the newest one.
     */
    private fun offeredUpdate(main: MainActivity): android.app.Dialog {
        Start.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** A forced update with a 12-line log at 1080x1920: 更新 stays on screen under the log, and the bar shows the download's percent. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewerVersionIsOfferedAndItsApkDownloadedFromTheBaseUrlAndInstalled() {
        // apk_link is empty, so the download comes from app.apk under the base URL, and publishing
        // a file there is what lets the second attempt succeed; the 12 log lines check that the
        // button stays reachable.
        Start.server.put("version", mutableMapOf<String, Any>("version_name" to "9.9.9", "log_list" to (1..12).map { "修复地图问题$it" },
            "package_size" to 12.5, "forced_update" to 1, "apk_link" to ""))
        try {
            val first = Start.launchMain()
            val offer = offeredUpdate(first)
            assertEquals("检测到新版本9.9.9", offer.findViewById<TextView>(R.id.tv_describe).text.toString())
            Task.touch(offer.findViewById(R.id.tv_update_now))
            // Nothing is published at app.apk yet, so the first download ends with 下载失败.
            Start.waitUntil { Start.toast() == "下载失败" }

            val apk = "PK apk 9.9.9".toByteArray()
            publish("app.apk", apk)
            val main = Start.launchMain()
            Task.touch(offeredUpdate(main).findViewById(R.id.tv_update_now))
            Start.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            // The progress bar stands at 100 once the whole file is in, by the time the install
            // screen starts.
            assertEquals(100, ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.progressBar).progress)
            val install = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // Reading the install intent's URI returns exactly the published bytes.
            assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
        } finally {
            // Puts back a version that offers no update even when an assertion failed, so later
            // launches in other tests show no dialog.
            Start.server.put("version", mutableMapOf<String, Any>("version_name" to "1.0"))
        }
    }

    /** Nothing in the tree starts ScreenService; started here as a task screen would, it keeps the screen and the main window on. */
    @Test
    fun screenServiceKeepsTheScreenAndTheMainWindowOnWhileItRuns() {
        val main = Start.launchMain()
        // Starts the service as a component would, with no flags and start id 1.
        val service = Robolectric.buildService(ScreenService::class.java).create().startCommand(0, 1)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        service.destroy()
        // Destroying the service releases the wake lock and clears FLAG_KEEP_SCREEN_ON from the
        // main window, so both last only as long as the service.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(0, main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
