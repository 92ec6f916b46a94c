package com.velrovo.smjc.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.activity.GuideActivity
import com.velrovo.smjc.ui.activity.MainActivity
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
        val splash = Start.launch()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        consent.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("policyTag", ACache.get(app).getAsString("policyTag"))
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingConsentLeavesTheApp() {
        val splash = Start.launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_left).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertNull(ACache.get(app).getAsString("policyTag"))
    }

    @Test
    fun laterRunsWaitThenShowTheMainScreen() {
        ACache.get(app).put("policyTag", "policyTag")
        ACache.get(app).put("installTag", "1")
        val plain = Start.launch()
        assertNull(shadowOf(plain).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(plain).nextStartedActivity.component!!.className)
    }
}
