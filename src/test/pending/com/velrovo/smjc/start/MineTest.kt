package com.velrovo.smjc.start

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.main.mine.FeedbackActivity
import com.velrovo.smjc.ui.main.mine.LinkWeActivity
import com.velrovo.smjc.ui.main.mine.SettingActivity
import com.velrovo.smjc.ui.main.mine.SettingMsgActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J84 settings, clear cache, log out; J85 message settings; J86 feedback; J87 contact us. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    @Test
    fun settingsClearTheCacheAndLogOut() {
        Start.signIn("13700000001")
        val settings = Start.open(SettingActivity::class.java)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.tv_exit).visibility)
        Start.tap(settings, R.id.layout_clear)
        Start.waitUntil { Start.toast() == "清除完成" }
        assertEquals(View.INVISIBLE, settings.findViewById<View>(R.id.tv_cache).visibility)

        Start.tap(settings, R.id.tv_exit)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertTrue(ACache.get(settings).getAsString("token").isNullOrEmpty())
        assertEquals("home", ACache.get(settings).getAsString("default_page_set"))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun messageSettingsSaveThePushChoice() {
        Start.signIn("13700000002")
        val screen = Start.open(SettingMsgActivity::class.java)
        val push = screen.findViewById<Switch>(R.id.swicth)
        Start.waitUntil { Start.toast() != null || !push.isChecked }
        push.isChecked = true
        Start.tap(screen, R.id.swicth)
        Start.waitUntil { Start.toast() != null }
        assertEquals("1", ACache.get(screen).getAsString("pushSend"))
        val reopened = Start.open(SettingMsgActivity::class.java)
        Start.waitUntil { reopened.findViewById<Switch>(R.id.swicth).isChecked }
    }

    @Test
    fun feedbackNeedsTextAndIsSent() {
        Start.signIn("13700000003")
        val feedback = Start.open(FeedbackActivity::class.java)
        Start.tap(feedback, R.id.tv_commit)
        assertEquals("请填写反馈信息", Start.toast())
        feedback.findViewById<EditText>(R.id.edt_question).setText("地图打不开")
        feedback.findViewById<EditText>(R.id.edt_phone).setText("13700000003")
        Start.tap(feedback, R.id.tv_commit)
        Start.waitUntil { feedback.isFinishing }
    }

    @Test
    fun contactUsShowsTheVersion() {
        val screen = Start.open(LinkWeActivity::class.java)
        assertTrue(screen.findViewById<TextView>(R.id.tv_version_code).text.startsWith("十目监测V"))
    }
}
