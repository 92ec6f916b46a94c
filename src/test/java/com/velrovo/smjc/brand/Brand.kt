package com.velrovo.smjc.brand

import android.app.Activity
import android.os.Looper
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.server.StubServer
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.HomeFragment
import com.velrovo.smjc.util.ACache
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers of the brand part: the backend stand-in, the walk from the launcher to the home tab, taps. */
object Brand {
    /** The backend stand-in the app talks to (one per test JVM, shared with the other parts' tests). */
    val server: StubServer by lazy { StubServer.shared() }

    fun item(vararg kv: Pair<String, Any>): Map<String, Any> = mapOf(*kv)

    /** A user who has logged in with an SMS code, as the login screens leave one, and then (unless not [guided]) chosen interests in the guide. */
    fun signIn(phone: String, guided: Boolean = true) {
        server
        val api = com.velrovo.smjc.net.HttpManager.getApi()
        api.sendCode(phone).blockingFirst()
        val user = api.codeLogin(com.velrovo.smjc.model.request.CodeLoginRequest(phone, server.codeFor(phone))).blockingFirst().data!!
        val cache = ACache.get(RuntimeEnvironment.getApplication())
        cache.put("user_info", user)
        cache.put("token", user.token)
        cache.put("user_id", user.user_id)
        if (guided) api.getHobbyCreate(com.velrovo.smjc.model.response.HobbyHotBase64Model()).blockingFirst()
    }

    /** Runs the main looper until [done] holds (the app's calls answer on other threads). */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean) = Start.waitUntil(seconds, done)

    /** The way from the launcher to the opinion tab (consent given on an earlier run): Splash, MainActivity, its tab button. */
    fun home(): Pair<MainActivity, HomeFragment> {
        server
        val main = Start.launchMain()
        tap(main.findViewById(R.id.mainBottomKan))
        return main to main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /** Taps a sub-tab of the home tab (0 reports, 1 monitoring feed, 2 monitor list) and hands back its page. */
    inline fun <reified T : androidx.fragment.app.Fragment> subTab(home: HomeFragment, index: Int): T {
        tap(home.view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(index)!!.view)
        return home.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** The activity that [from] (or the app) started last, opened as the user sees it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T = Start.next(from) as T

    fun tap(view: View) {
        Thread.sleep(600) // the app drops taps that come faster than a person's
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
