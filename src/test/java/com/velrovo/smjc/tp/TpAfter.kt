package com.velrovo.smjc.tp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.server.StubServer
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.TpFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Steps the order, payment, invoice, contract, address and report tests share: a signed-in user
 * on the third-party tab of the main screen, its child lists, taps as a person makes them.
 */
object TpAfter {
    val server: StubServer get() = StubServer.shared()
    val api get() = com.velrovo.smjc.net.HttpManager.getApi()

    /** A user signed in by SMS code, as the login screens leave one; the user's id. */
    fun signIn(phone: String): Long {
        server
        return Start.signIn(phone).user_id.toLong()
    }

    /** The signed-in user opens the app and taps the third-party tab. */
    fun tpTab(): Pair<MainActivity, TpFragment> {
        val main = Start.launchMain()
        Start.tap(main, R.id.mainBottomTp)
        return main to main.supportFragmentManager.fragments.filterIsInstance<TpFragment>().first()
    }

    inline fun <reified T : Fragment> child(parent: Fragment): T = parent.childFragmentManager.fragments.filterIsInstance<T>().first()

    inline fun <reified T : Fragment> child(parent: androidx.fragment.app.FragmentActivity): T =
        parent.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** An order as the backend's staff leave it once they have moved it on (priced, signed, delivered). */
    fun order(user: Long, vararg fields: Pair<String, Any>): Int {
        val order = server.put("order", mapOf("_uid" to user, "order_sn" to "SN$user", "pay_price" to "100.00", *fields))
        order["order_id"] = order["id"]
        return (order["id"] as Long).toInt()
    }

    /** Row [i] of a list as laid out on a screen, or null while the list (or the row) is not there. */
    fun rowNow(list: RecyclerView?, i: Int): View? {
        if (list == null || (list.adapter?.itemCount ?: 0) <= i) return null
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(i)?.itemView
    }

    /** Row [i] of a list, once it has come (the app's calls answer on other threads). */
    fun row(list: RecyclerView, i: Int): View {
        Start.waitUntil { rowNow(list, i) != null }
        return rowNow(list, i)!!
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    fun text(activity: Activity, id: Int): String = text(activity.window.decorView, id)

    /** A tap, made no faster than a person taps (the app drops quick repeats). */
    fun tap(view: View) {
        Thread.sleep(550)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(root: View, id: Int) = tap(root.findViewById<View>(id))

    fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    /** Waits until the view [id] in what [root] finds shows [expected]. */
    fun shows(expected: String, id: Int, root: () -> View?) {
        Start.waitUntil { root()?.findViewById<TextView>(id)?.text?.toString() == expected }
    }

    /** Waits until the first row of the list [listId] under [root] shows [expected] in [id]; that row. */
    fun firstRow(root: View, listId: Int, id: Int, expected: String): View {
        shows(expected, id) { rowNow(root.findViewById(listId), 0) }
        return rowNow(root.findViewById(listId), 0)!!
    }

    /** The right-hand (confirm) button of the dialog shown last. */
    fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right))

    /** A file the backend's staff put up (a report, a contract); its address. */
    fun upload(name: String): String {
        val put = java.net.URL(server.url() + "oss/" + name).openConnection() as java.net.HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.outputStream.use { it.write("%PDF-1.4 $name".toByteArray()) }
        return put.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Whether a file of this name was saved where the app keeps downloads ("smjc", external or internal). */
    fun downloaded(name: String): Boolean {
        val app = RuntimeEnvironment.getApplication()
        return listOfNotNull(app.getExternalFilesDir("smjc"), java.io.File(app.filesDir, "smjc"))
            .any { dir -> dir.listFiles()?.any { it.name.endsWith(name) && it.length() > 0 } == true }
    }

    fun clipboard(): String = (RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE)
        as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** What the last toast says, in either of the app's toast views or a plain toast. */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast()?.view
        return listOf(R.id.toast_tv, R.id.toast_title).mapNotNull { view?.findViewById<TextView>(it)?.text?.toString() }.firstOrNull { it.isNotEmpty() }
            ?: ShadowToast.getTextOfLatestToast()
    }
}
