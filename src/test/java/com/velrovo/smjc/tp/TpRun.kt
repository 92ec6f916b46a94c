package com.velrovo.smjc.tp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.server.StubServer
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Steps the third-party service tests share: one stub backend for the run (the base URL setting
 * points at it), opening screens as the app's callers do, taps, and a signed-in user.
 */
object TpRun {
    val server: StubServer get() = StubServer.shared()

    /** Runs the main looper until the stub backend's answers have been handled. */
    fun idle() {
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return open(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The activity that [from] started last, opened. */
    fun <T : Activity> next(from: Activity): T = open(shadowOf(from).nextStartedActivity!!)

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** A new user signed in by SMS code, kept as SendCodeActivity keeps it (token and user row). */
    fun signIn(phone: String) {
        server
        val app = RuntimeEnvironment.getApplication()
        HttpUtils.sendCode(phone, object : ResponseListener<Any> {
            override fun onSuccess(data: Any?, msg: String?) {}
            override fun onError(error: String?) {}
            override fun onTokenRefresh() {}
        })
        idle()
        HttpUtils.codeLogin(CodeLoginRequest(phone, server.codeFor(phone)!!), object : ResponseListener<UserInfoModel> {
            override fun onSuccess(data: UserInfoModel?, msg: String?) {
                ACache.get(app).put("token", data!!.token)
                SqlUserUtil.saveData(data, app)
            }
            override fun onError(error: String?) {}
            override fun onTokenRefresh() {}
        })
        idle()
    }
}
