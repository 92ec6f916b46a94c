package com.velrovo.smjc

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): against the backend stand-in (stubs/server), fires the launcher intent inside the real
 * MyApplication, follows the activities the start chain opens, tapping on as a new user does (privacy consent, the
 * guide's last page, the permission explainer), and writes a PNG of the window it reaches to target/start-screen.png.
 * Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        com.velrovo.smjc.server.StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 8) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val type = try { Class.forName(name) as Class<Activity> } catch (e: ClassNotFoundException) {
                println("[StartApp] $name is not in the build yet (README, staged sources)")
                break
            }
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("[StartApp] reached ${type.simpleName}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (intent == null) {
                goOn(activity)
                intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            }
        }
        val view = (activity ?: return).window.decorView
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/start-screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[StartApp] wrote ${out.absolutePath}")
    }

    /** What a new user taps to go on from a start screen that waits for them. */
    private fun goOn(activity: Activity) {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_right)?.performClick()
        activity.findViewById<ViewPager>(R.id.viewPager)?.let { it.currentItem = it.adapter!!.count - 1 }
        listOf(R.id.tv_now_action, R.id.tv_open_permission).forEach { activity.findViewById<View>(it)?.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
