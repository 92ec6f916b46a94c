package com.velrovo.smjc.start

import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestCheckActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.ui.other.guide.activity.SubscribeEditActivity
import com.velrovo.smjc.widget.dialog.ActivityRecommendDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J11 interest onboarding after a new user's first log-in (it ends on the one main screen), and its keywords. */
@RunWith(RobolectricTestRunner::class)
class InterestTest {
    /** A finger's tap on the middle of [view], scrolled into sight and sent through the window as the screen gets it. */
    private fun touch(view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row at [position], scrolled into sight as the user would. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun firstButton(list: RecyclerView) = row(list, 0).findViewById<android.widget.Button>(R.id.tv_text)

    /** What the backend's staff enter: one region, industry and ad scene a test, each with its own id. */
    private fun offer(id: Int) {
        Start.server.put("region", mapOf("region_id" to id, "region_name" to "地区$id"))
        Start.server.put("industry", mapOf("industry_id" to id, "industry_name" to "行业$id", "name" to "行业$id"))
        Start.server.put("media", mapOf("media_area" to id, "name" to "场景$id"))
    }

    /** Picks the first region, industry and scene of the check page; answers their names. */
    private fun pickFirsts(check: InterestCheckActivity): List<String> {
        val areas = check.findViewById<RecyclerView>(R.id.areaList)
        Start.waitUntil { areas.findViewHolderForAdapterPosition(0) != null }
        return listOf(areas, check.findViewById(R.id.industryList), check.findViewById<RecyclerView>(R.id.scenesList))
            .map { firstButton(it).also { button -> touch(button) }.text.toString() }
    }

    private fun savedFirsts(): List<String> = HttpManager.getApi().gethotnull().blockingFirst().data!!.let { saved ->
        listOf(saved.region_list.first { it.is_select == 1 }.region_name, saved.industry_list.first { it.is_select == 1 }.industry_name,
            saved.media_list.first { it.is_select == 1 }.name)
    }

    @Test
    fun guideAndChecksNeedAChoiceThenSaveTheHobbiesAndEnterMain() {
        offer(11)
        val guide = Start.firstLogin("13800000011") as InterestGuideActivity
        Start.tap(guide, R.id.imgChange)
        assertEquals("请至少选择一项", Start.toast())
        assertNull(shadowOf(guide).nextStartedActivity)

        val list = guide.findViewById<RecyclerView>(R.id.interestList)
        touch(row(list, 1))
        touch(row(list, 3))
        Start.tap(guide, R.id.imgChange)
        val check = Start.next(guide) as InterestCheckActivity
        assertEquals("2,4", check.intent.getStringExtra("type_list"))

        Start.waitUntil { check.findViewById<RecyclerView>(R.id.areaList).adapter!!.itemCount > 0 }
        Start.tap(check, R.id.imgChange)
        assertEquals("关注的地区至少选择一项", Start.toast())
        val picked = pickFirsts(check)
        Start.tap(check, R.id.imgChange)
        Start.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancle).performClick()
        val main = shadowOf(check).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The system brings back the main screen the log-in started from and closes the log-in and onboarding screens above
        // it; Robolectric keeps no task stack, so what shows here is the launch mode the system reads for the screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, check.packageManager.resolveActivity(main, 0)!!.activityInfo.launchMode)

        assertEquals(picked, savedFirsts())
        // no keyword was picked: the hobby keeps no keyword, not a blank one
        assertEquals(0, HttpManager.getApi().gethotnull().blockingFirst().data!!.goods_name.size)

        Start.tap(guide, R.id.moreChange)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(MyApplication.interestGuide)
    }

    @Test
    fun aKeyNoViewTakesLeavesTheGuideOpen() {
        val guide = Start.firstLogin("13800000013") as InterestGuideActivity
        val screen = guide.window.decorView
        assertFalse(screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guide.isFinishing)
    }

    @Test
    fun keywordsAreCheckedKeptToTheFreeLimitAndSavedWithTheChoices() {
        offer(12)
        val guide = Start.firstLogin("13800000012") as InterestGuideActivity
        touch(row(guide.findViewById(R.id.interestList), 0))
        Start.tap(guide, R.id.imgChange)
        val check = Start.next(guide) as InterestCheckActivity
        val picked = pickFirsts(check)
        Start.tap(check, R.id.tv_next)
        val edit = Start.next(check) as SubscribeEditActivity

        Start.tap(edit, R.id.searchAdd)
        assertEquals("业务关键词不能为空", Start.toast())
        val words = (1..6).map { "关键词$it" }
        for (word in words) {
            edit.findViewById<EditText>(R.id.searchKey).setText(word)
            Start.tap(edit, R.id.searchAdd)
        }
        assertTrue(ShadowDialog.getLatestDialog() is VipDialog)
        Start.tap(edit, R.id.imgChange)
        Start.waitUntil { ShadowDialog.getLatestDialog() is ActivityRecommendDialog }
        assertEquals(words.take(5).reversed(), HttpManager.getApi().gethotnull().blockingFirst().data!!.goods_name)
        assertEquals(picked, savedFirsts())
    }
}
