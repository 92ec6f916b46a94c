package com.velrovo.smjc.start

import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestCheckActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J11 interest onboarding after the first login. */
@RunWith(RobolectricTestRunner::class)
class InterestTest {
    @Test
    fun guideNeedsAChoiceAndPassesTheChosenInterestsOn() {
        val guide = Start.open(InterestGuideActivity::class.java)
        Start.tap(guide, R.id.imgChange)
        assertEquals("请至少选择一项", Start.toast())
        assertNull(shadowOf(guide).nextStartedActivity)

        val list = guide.findViewById<RecyclerView>(R.id.interestList)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Start.tap(guide, R.id.imgChange)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(InterestCheckActivity::class.java.name, next.component!!.className)
        assertEquals("2,4", next.getStringExtra("type_list"))

        Start.tap(guide, R.id.moreChange)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(MyApplication.interestGuide)
    }
}
