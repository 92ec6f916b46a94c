/*
 * Checks under Robolectric that the running application is MyApplication, that
 * MyApplication.context holds that same instance, and that the package's launch intent targets
 * SplashActivity with the main action.
 */
package com.velrovo.smjc

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.velrovo.smjc.base.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherIsSplashInsideMyApplication() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertEquals(app, MyApplication.context)
        // The !! makes the test fail with an exception if the package declares no launcher
        // activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.velrovo.smjc.ui.activity.SplashActivity", launch.component!!.className)
        assertEquals(Intent.ACTION_MAIN, launch.action)
    }
}
