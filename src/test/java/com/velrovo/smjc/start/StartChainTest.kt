/*
 * Checks what a cold start does, routed by the cache keys written by consent and the guide. With
 * an empty cache, Splash shows the consent dialog: agreeing stores policyTag and starts the guide,
 * while refusing finishes Splash with nothing stored. With both keys present, Splash waits 2 s and
 * then opens the main screen, and with the camera set as the start page it opens the camera as
 * well. Each test starts again from the launcher through Start.launch.
 */
package com.velrovo.smjc.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.camera.Cam
import com.velrovo.smjc.ui.activity.GuideActivity
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.HomeFragment
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J01 cold start, privacy consent and start routing (to the guide and the advert: GuideAdvertTest). */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunAsksConsentAndGoesToTheGuide() {
        // A first run with an empty cache, so Splash opens the consent dialog.
        val splash = Start.launch()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        consent.findViewById<View>(R.id.tv_right).performClick()
        // Agreeing stores the key with its own name as the value; the later-run test presets it
        // the same way.
        assertEquals("policyTag", ACache.get(app).getAsString("policyTag"))
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingConsentLeavesTheApp() {
        val splash = Start.launch()
        // tv_left is the dialog's refuse button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_left).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertNull(ACache.get(app).getAsString("policyTag"))
    }

    @Test
    fun laterRunsWaitThenShowTheMainScreen() {
        // policyTag marks consent given and installTag marks the guide seen; with both set, Splash
        // skips the dialog.
        ACache.get(app).put("policyTag", "policyTag")
        ACache.get(app).put("installTag", "1")
        val plain = Start.launch()
        // Nothing starts until the splash delay has run.
        assertNull(shadowOf(plain).nextStartedActivity)
        // Advances the looper clock by the 2 s Splash waits.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(plain).nextStartedActivity.component!!.className)
    }

    /** The camera set as the start page: once the opinion tab has loaded the home page (no advert stored), a later run opens the main screen and the camera. */
    @Test
    fun cameraAsStartPageOpensTheCameraOnTheNextRun() {
        val main = Cam.staff("13900000101")
        val cam = Cam.camera(main)
        Cam.tap(cam.findViewById<View>(R.id.toolbar).findViewById(R.id.tv_right))
        // sw_snap is the switch in the settings dialog that the toolbar's right-hand button opens.
        Cam.flip(ShadowDialog.getLatestDialog().findViewById(R.id.sw_snap))
        cam.finish()
        Start.tap(main, R.id.mainBottomKan)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // iv_empty shows once the home page has loaded and found no advert; the next run needs
        // that state.
        Start.waitUntil { home.requireView().findViewById<View>(R.id.iv_empty) != null }

        val splash = Start.launch()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Each read takes one start off the queue, so the sequence drains it and stops at null,
        // most recent first.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList() // the one started last first
        assertEquals(listOf(KanCameraActivity::class.java.name, MainActivity::class.java.name), started.map { it.component!!.className })
        // The camera is opened with type 1.
        assertEquals(1, started[0].getIntExtra("type", 0))
    }
}
