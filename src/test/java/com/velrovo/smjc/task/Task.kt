package com.velrovo.smjc.task

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.velrovo.smjc.R
import com.velrovo.smjc.server.StubServer
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers of the task part: a signed-in user at the main screen, its Task / FullTime tabs, taps. */
object Task {
    val server: StubServer get() = StubServer.shared()

    /** A user signed in by SMS code against [server] (started first, so the app's base URL names it). */
    fun signIn(phone: String) = server.let { Start.signIn(phone) }

    fun item(vararg kv: Pair<String, Any>): Map<String, Any> = mapOf(*kv)

    /** The main screen of a signed-in [phone] (null: logged out) with the tab of [tabId] tapped. */
    fun <T : Fragment> tab(phone: String?, tabId: Int): Pair<MainActivity, T> {
        server
        if (phone != null) signIn(phone)
        val main = Start.open(MainActivity::class.java)
        tap(main.findViewById(tabId))
        @Suppress("UNCHECKED_CAST")
        val fragment = main.supportFragmentManager.fragments.first { it.isVisible } as T
        idle()
        return main to fragment
    }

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
