package com.velrovo.smjc.tp

import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.tp.TpRun.server
import com.velrovo.smjc.tp.TpRun.tap
import com.velrovo.smjc.ui.activity.examine.ContentExamineActivity
import com.velrovo.smjc.ui.activity.research.ResearchTypeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J22 the services hub, reached from the launcher. */
@RunWith(RobolectricTestRunner::class)
class TpHubTest {

    private fun y(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /**
     * J22: the hub shows the consult types the backend holds and opens the services; once the page is swiped past its tabs,
     * the second tab bar lies over the page under the top bar (the page stays where it was) and takes a finger's tap;
     * under it stand the order types and 全部状态 on 订单管理 (no data controls), none of them at the opening.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hubListsConsultTypesAndOpensServices() {
        server.put("advisorytype", mapOf("at_id" to 7, "adv_id" to 3, "name" to "品牌认知调研"))
        val (host, tp) = TpHub.open()
        assertEquals(false, tp.requireView().findViewById<View>(R.id.tp_tv_status).isShown)
        val chips = tp.requireView().findViewById<FlexboxLayout>(R.id.hot_consult_re)
        val chip = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "品牌认知调研" }
        chip.performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(ResearchTypeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7, detail.getIntExtra("at_id", 0))
        tap(host, R.id.rl_advertising_pretrial)
        assertEquals(ContentExamineActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val page = tp.requireView().findViewById<View>(R.id.refreshLayout)
        val barBottom = (tp.requireView().findViewById<View>(R.id.check_home).parent as View).let { y(it) + it.height }
        Task.touch(page, 1200f)
        Task.idle(300)
        val head = tp.requireView().findViewById<View>(R.id.layout_head)
        assertEquals(View.VISIBLE, head.visibility)
        assertEquals(listOf(barBottom, barBottom), listOf(y(head), y(page)))
        assertEquals(listOf(true, true, false), listOf(head.findViewById<View>(R.id.tabLayoutSecond), head.findViewById(R.id.tp_tv_status),
            page.rootView.findViewById(R.id.tp_photo_or_num)).map { it?.isShown == true })
        Task.touch(head.findViewById<TabLayout>(R.id.tabLayoutTop).getTabAt(2)!!.view)
        assertEquals(2, tp.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }
}
