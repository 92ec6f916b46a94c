package com.velrovo.smjc.tp

import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.tp.TpRun.server
import com.velrovo.smjc.tp.TpRun.tap
import com.velrovo.smjc.ui.activity.examine.ContentExamineActivity
import com.velrovo.smjc.ui.activity.research.ResearchTypeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22 the services hub, reached from the launcher. */
@RunWith(RobolectricTestRunner::class)
class TpHubTest {

    /** J22: the hub shows the consult types the backend holds and opens the services. */
    @Test
    fun hubListsConsultTypesAndOpensServices() {
        server.put("advisorytype", mapOf("at_id" to 7, "adv_id" to 3, "name" to "品牌认知调研"))
        val (host, tp) = TpHub.open()
        val chips = tp.requireView().findViewById<FlexboxLayout>(R.id.hot_consult_re)
        val chip = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "品牌认知调研" }
        chip.performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(ResearchTypeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7, detail.getIntExtra("at_id", 0))
        tap(host, R.id.rl_advertising_pretrial)
        assertEquals(ContentExamineActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
