package com.velrovo.smjc.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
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

    /** A signed-in user, as the login screens leave one: session keys in the cache (LoginPresenter's keys); interests chosen in the guide. */
    fun signIn(phone: String): com.velrovo.smjc.model.response.UserInfoModel {
        url
        val api = com.velrovo.smjc.net.HttpManager.getApi()
        api.sendCode(phone).blockingFirst()
        val user = api.codeLogin(com.velrovo.smjc.model.request.CodeLoginRequest(phone, smsCode(phone))).blockingFirst().data!!
        val cache = com.velrovo.smjc.util.ACache.get(RuntimeEnvironment.getApplication())
        cache.put("user_info", user)
        cache.put("token", user.token)
        cache.put("user_id", user.user_id)
        api.getHobbyCreate(com.velrovo.smjc.model.response.HobbyHotBase64Model()).blockingFirst()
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
        com.blankj.utilcode.util.Utils.init(it) // as utilcode's provider does at each process start; it would keep an earlier test's app and screen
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

    /** The log-in screen as a signed-out user meets it from the launcher: the main screen's start tab asks to log in. */
    fun login(main: com.velrovo.smjc.ui.activity.MainActivity = launchMain()): com.velrovo.smjc.ui.activity.login.LoginActivity {
        tap(main, R.id.tv_login)
        return next(main) as com.velrovo.smjc.ui.activity.login.LoginActivity
    }

    /** A new user's first log-in by SMS code from [login]; answers the screen it leads to. */
    fun firstLogin(phone: String): Activity {
        val login = login()
        login.findViewById<android.widget.EditText>(R.id.edt_phone).setText(phone)
        tap(login, R.id.select)
        tap(login, R.id.tv_login)
        val code = next(login)
        waitUntil { toast() == "验证码已发送" }
        tap(code, R.id.select)
        enterCode(code.findViewById(R.id.verifiaction), smsCode(phone))
        tap(code, R.id.tv_login)
        waitUntil { shadowOf(code).peekNextStartedActivity() != null }
        return next(code)
    }

    /**
     * From the launcher, the main screen's tab [tab], then its "mine" icon [icon]: the Mine hub. The icons take one tap a
     * second; their guards keep the last tap's time across tests while each test's clock starts again, so they start afresh.
     */
    fun mine(tab: Int = R.id.mainBottomKan, icon: Int = R.id.iv_mine): com.velrovo.smjc.ui.main.activity.OpinionMineActivity {
        for (guard in listOf(com.velrovo.smjc.util.ButtonDelayUtil::class.java, com.velrovo.smjc.util.DoubleClickUtil::class.java)) {
            guard.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        }
        val main = launchMain()
        tap(main, tab)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.supportFragmentManager.fragments.single { it.isVisible }.requireView().findViewById<View>(icon).performClick()
        return next(main) as com.velrovo.smjc.ui.main.activity.OpinionMineActivity
    }

    /** The signed-in [phone]'s profile screen: the Mine [hub], once it shows the user, then its edit row. */
    fun profile(phone: String, hub: com.velrovo.smjc.ui.main.activity.OpinionMineActivity = mine()): com.velrovo.smjc.ui.mine.PersonCenterActivity {
        waitUntil { hub.findViewById<TextView>(R.id.tv_nick_name).text.toString() == phone }
        tap(hub, R.id.layout_edit)
        return next(hub) as com.velrovo.smjc.ui.mine.PersonCenterActivity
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

    /** The device's photo library as MediaStore answers the gallery (PictureSelector): one album of [shots]; a row's own URI gives that row. */
    class Photos : android.content.ContentProvider() {
        override fun onCreate() = true

        /** The gallery asks page by page; the library fits on its first page. */
        override fun query(uri: android.net.Uri, projection: Array<String>?, args: android.os.Bundle?, signal: android.os.CancellationSignal?) =
            if (args?.getString(android.content.ContentResolver.QUERY_ARG_SQL_LIMIT)?.endsWith(" offset 0") == false) android.database.MatrixCursor(projection)
            else query(uri, projection, null, null, null)

        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            android.database.MatrixCursor(projection ?: arrayOf("_id", "_data")).apply {
                shots.forEachIndexed { i, f ->
                    if (uri.lastPathSegment?.toLongOrNull() in listOf(null, i + 1L)) addRow(columnNames.map {
                        when (it) {
                            "_id" -> i + 1L; "_data" -> f.path; "mime_type" -> "image/jpeg"; "_size" -> f.length(); "width", "height" -> 64
                            "bucket_id" -> 1L; "bucket_display_name" -> "Camera"; "_display_name" -> f.name; "count" -> shots.size; else -> 0
                        }
                    })
                }
            }

        override fun getType(uri: android.net.Uri) = "image/jpeg"
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            var shots = listOf<java.io.File>()
        }
    }

    /** With [count] photos on the device, the gallery that [from] opened: the user ticks each and taps done. Answers the photos. */
    fun pickPhotos(from: Activity, count: Int): List<java.io.File> {
        val app = RuntimeEnvironment.getApplication()
        Photos.shots = (1..count).map { n ->
            val noise = java.util.Random(n.toLong())
            val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, noise.nextInt())
            java.io.File(app.filesDir, "DCIM/photo$n.jpg").also { it.parentFile!!.mkdirs(); javax.imageio.ImageIO.write(image, "jpg", it) }
        }
        Robolectric.setupContentProvider(Photos::class.java, android.provider.MediaStore.AUTHORITY)
        val gallery = next(from)
        val id = { name: String -> gallery.resources.getIdentifier(name, "id", app.packageName) }
        val grid = gallery.findViewById<androidx.recyclerview.widget.RecyclerView>(id("recycler"))
        waitUntil { grid.adapter!!.itemCount > count }
        for (row in 1..count) grid.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id("btnCheck")).performClick()
        tap(gallery, id("ps_complete_select"))
        return Photos.shots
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
