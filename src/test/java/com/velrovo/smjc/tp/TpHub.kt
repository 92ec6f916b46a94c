package com.velrovo.smjc.tp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.TpFragment
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The walk every third-party job starts with (launcher, a later run → main screen → the 三方服务 tab), and taps. */
object TpHub {
    fun open(): Pair<MainActivity, TpFragment> {
        TpRun.server
        val main = Start.launchMain()
        TpRun.tap(main, R.id.mainBottomTp)
        return main to main.supportFragmentManager.findFragmentByTag(TpFragment::class.java.name) as TpFragment
    }

    /** A user's tap: only on an enabled view, and not faster than the app's double-tap guards let through. */
    fun tap(root: View, id: Int) = tap(root.findViewById<View>(id))

    fun tap(view: View) {
        if (!view.isEnabled) fail("${view.resources.getResourceEntryName(view.id)} is disabled")
        Thread.sleep(600)
        view.performClick()
        TpRun.idle()
    }

    fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    /** The intent [from] started last (kept to hand a result back with [back]). */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    /** Hands [child]'s result back to [caller], which started it with [request]. */
    fun back(caller: Activity, request: Intent, child: Activity) {
        assertTrue(child.isFinishing)
        shadowOf(caller).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        TpRun.idle()
    }

    /** Row [pos] of a list as the user sees it (the list laid out on a phone-sized screen first). */
    fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Taps the view showing [text] in the dialog on top (a picker's confirm button, a choice). */
    fun tapInDialog(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(topDialog().window!!.decorView)!!.performClick()
        TpRun.idle()
    }

    fun tapInDialog(id: Int) = tap(topDialog().window!!.decorView, id)

    /** The dialog on top of those still showing. */
    private fun topDialog() = ShadowDialog.getShownDialogs().last { it.isShowing }
}
