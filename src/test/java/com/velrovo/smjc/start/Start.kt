package com.velrovo.smjc.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.server.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.OutputStream
import java.io.PrintStream
import java.time.Duration

/** Test helpers of the start part: the backend stand-in, the screens the app opens, what it says. */
object Start {
    private val printed = StringBuffer()

    /** The backend stand-in of the run, the one the base URL setting points at (shared with the other parts' tests). */
    val server: StubServer get() = StubServer.shared()

    /** The backend stand-in's URL; its printed SMS codes are kept for [smsCode]. */
    val url: String by lazy {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                out.write(b)
                printed.append(b.toChar())
            }
        }, true))
        server.url()
    }

    fun smsCode(phone: String): String = Regex("SMS code for $phone: (\\d+)").findAll(printed).last().groupValues[1]

    /** A signed-in user, as the login screens leave one: session keys in the cache (LoginPresenter's keys). */
    fun signIn(phone: String): com.velrovo.smjc.model.response.UserInfoModel {
        url
        val api = com.velrovo.smjc.net.HttpManager.getApi()
        api.sendCode(phone).blockingFirst()
        val user = api.codeLogin(com.velrovo.smjc.model.request.CodeLoginRequest(phone, smsCode(phone))).blockingFirst().data!!
        val cache = com.velrovo.smjc.util.ACache.get(RuntimeEnvironment.getApplication())
        cache.put("user_info", user)
        cache.put("token", user.token)
        cache.put("user_id", user.user_id)
        return user
    }

    /** Runs the main looper until [done] holds (the app's calls answer on other threads). */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The launcher's activity, as the system starts the app. */
    fun launch(): com.velrovo.smjc.ui.activity.SplashActivity = RuntimeEnvironment.getApplication().let {
        open(com.velrovo.smjc.ui.activity.SplashActivity::class.java, it.packageManager.getLaunchIntentForPackage(it.packageName)!!)
    }

    /** A later run from the launcher (consent given, guide seen): Splash waits 2 s and opens the main screen. */
    fun launchMain(): com.velrovo.smjc.ui.activity.MainActivity {
        url
        val cache = com.velrovo.smjc.util.ACache.get(RuntimeEnvironment.getApplication())
        cache.put("policyTag", "policyTag")
        cache.put("installTag", "1")
        val splash = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return next(splash) as com.velrovo.smjc.ui.activity.MainActivity
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The activity that [from] (or the app) started last, opened as the user would see it. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types a code into a code field as a user would. */
    fun enterCode(field: android.view.ViewGroup, code: String) {
        (0 until field.childCount).map { field.getChildAt(it) }.filterIsInstance<android.widget.EditText>().first().setText(code)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a page's script does to call a handler of a JS-bridge web view. */
    fun callFromPage(web: android.webkit.WebView, handler: String, data: String) {
        val bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge")
        bridge.javaClass.getMethod("callHandler", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, handler, data, "1")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the last toast: the app's own toast view (each base fills one of its text views), or a plain one. */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast()?.view as? android.view.ViewGroup
        return view?.let { v -> (0 until v.childCount).mapNotNull { (v.getChildAt(it) as? TextView)?.text?.toString() }.firstOrNull { it.isNotEmpty() } }
            ?: ShadowToast.getTextOfLatestToast()
    }
}
