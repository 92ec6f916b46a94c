/*
 * Exercises the Mine hub and the screens it leads to. Each test signs in a fresh user with
 * Start.signIn and opens the hub with Start.mine, in some tests from a chosen bottom tab. Server
 * state is prepared through HttpManager's API or Start.server entries. Results are read back from
 * the server, ACache, Robolectric's shadows of dialogs, notifications and the clipboard, or the
 * next started intent. Most checks wait on text that asynchronous answers set, and the log-out
 * test also sleeps so that a late hub answer cannot show the user again after the log-out.
 */
package com.velrovo.smjc.start

import android.Manifest
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.velrovo.smjc.R
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.net.JPushService
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.main.mine.FeedbackActivity
import com.velrovo.smjc.ui.main.mine.LinkWeActivity
import com.velrovo.smjc.ui.main.mine.SettingActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J82 the Mine hub, J83 personal information, J84 settings, clear cache, log out; J85 message settings; J86 feedback; J87 contact us. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as not shown.
     */
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Gathers every view of the given class under root, root included, depth first; the dialogs'
     * NumberPicker and 确定 button are found with it.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else emptyList()

    /** J82 at 1080x1920: the hub pages nothing, so a finger swiping past its end raises no load-more footer; a finger pull of 500 px refreshes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mineHubSwipedPastItsEndLoadsNothingMore() {
        Start.signIn("13700000082")
        val hub = Start.mine()
        // Drags a finger 900 px upward past the hub's end; the state stays None, so no load-more
        // starts.
        Task.touch(hub.findViewById(R.id.refreshLayout), up = 900f)
        assertEquals(RefreshState.None, hub.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state)
        // A negative value drags the finger 500 px down, which is a pull to refresh, and the
        // header title turns to 刷新成功 once the refresh answer arrives.
        Task.touch(hub.findViewById(R.id.refreshLayout), up = -500f)
        Start.waitUntil { hub.findViewById<TextView>(R.id.classics_title).text.toString() == "刷新成功" }
    }

    @Test
    fun mineHubAsksToLogInThenShowsTheUserAndTheManualOfEachTab() {
        val out = Start.mine()
        // When logged out, the hub shows the log-in prompt, and its person row starts
        // LoginActivity.
        assertTrue(shown(out, R.id.tv_login))
        Start.tap(out, R.id.layout_person)
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        val user = Start.signIn("13700000011")
        // "个人资料 >" shows at once: tapped before the user's profile has come (the stand-in's answer held back), it opens nothing.
        val opinion = synchronized(Start.server) {
            Start.mine().also {
                assertTrue(shown(it, R.id.tv_person))
                Start.tap(it, R.id.layout_edit)
                assertEquals(null, shadowOf(it).nextStartedActivity)
            }
        }
        // Once the answer lands, this new user's nick name shows as the phone number.
        Start.waitUntil { opinion.findViewById<TextView>(R.id.tv_nick_name).text.toString() == "13700000011" }
        // The hub opened from the default tab shows the subscription row and hides the report row.
        assertTrue(shown(opinion, R.id.tv_subscription) && !shown(opinion, R.id.layout_report))
        // Each triple gives a bottom tab, the icon on it that opens the hub, and the manual key
        // that the handbook URL is built from.
        for ((tab, icon, manual) in listOf(Triple(R.id.mainBottomKan, R.id.iv_mine, "yq"), Triple(R.id.mainBottomTp, R.id.ic_mine, "sf"),
                Triple(R.id.mainBottomHome, R.id.iv_mine, "ud"))) {
            val hub = Start.mine(tab, icon)
            // The report row shows for every key except yq.
            assertEquals(manual != "yq", shown(hub, R.id.layout_report))
            Start.tap(hub, R.id.layout_handbook)
            assertEquals("http://help.app.example/manual/${manual}_smjc.html", shadowOf(hub).nextStartedActivity.getStringExtra("url"))
        }
        // The Kan tab's hub totals the user's orders and reports of its services; its orders open on the newest one's kind.
        repeat(2) { HttpManager.getApi().createExpansionOrder(CreateOrderRequest(dc_id = 60, qty = 1)).blockingFirst() }
        // Puts one report for this user on the server with type 8 and status 1; together with the
        // two orders made above, the hub totals 合计 2 orders and 合计 1 report.
        Start.server.put("reportbatch", mapOf("_uid" to user.user_id, "type" to 8, "status" to 1))
        val kan = Start.mine(R.id.mainBottomHome)
        Start.waitUntil { kan.findViewById<TextView>(R.id.tv_order_total).text.toString() == "合计 2" }
        assertEquals("合计 1", kan.findViewById<TextView>(R.id.tv_report_total).text.toString())
        Start.tap(kan, R.id.layout_order)
        // Only the showType extra the orders row hands on is checked.
        assertEquals(7, shadowOf(kan).nextStartedActivity.getIntExtra("showType", 0))
    }

    @Test
    fun personalInformationIsSavedAndShownInTheHub() {
        Start.signIn("13700000012")
        val hub = Start.mine()
        val profile = Start.profile("13700000012", hub)
        profile.findViewById<EditText>(R.id.edt_user_name).setText("王小明")
        Start.tap(profile, R.id.layout_gender)
        // The gender choice is made in a dialog; its first NumberPicker set to 1 and confirmed
        // shows 男 and later reads back from the server as gender 1.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        views(picker, NumberPicker::class.java).first().value = 1
        views(picker, Button::class.java).single { it.text == "确定" }.performClick()
        assertEquals("男", profile.findViewById<TextView>(R.id.tv_gender).text.toString())
        Start.tap(profile, R.id.layout_address)
        // The region dialog is confirmed with its default choice, which the later steps show is
        // stored as 东城区.
        views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).single { it.text == "确定" }.performClick()
        // Picking from the album needs READ_MEDIA_IMAGES, so it is granted before the album button
        // is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Start.tap(profile, R.id.iv_head)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pop_album).performClick()
        val photo = java.io.File(app.filesDir, "me.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Answers the album request with the file URI of a three-byte image, the way a picker
        // would return it.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        // headUrl fills in once the upload answers, so the save waits for it.
        Start.waitUntil { profile.headUrl.isNotEmpty() }
        Start.tap(profile, R.id.btn_confirm)
        Start.waitUntil { profile.isFinishing }
        Start.waitUntil { hub.findViewById<TextView>(R.id.tv_nick_name).text.toString() == "王小明" }
        // getMineInfo(1) reads the stored profile back; gender 1 is what the picker's value 1
        // saved.
        assertEquals(1, HttpManager.getApi().getMineInfo(1).blockingFirst().data!!.info.gender)
        // The hub hands the avatar on as the address the uploaded photo is served at.
        Start.tap(hub, R.id.layout_edit)
        // The next started intent carries the hub's MineInfo under mine_info.
        val edit = shadowOf(hub).nextStartedActivity
        val avatar = edit.getParcelableExtra<com.velrovo.smjc.model.response.MineInfo>("mine_info")!!.portrait
        // The portrait must be a URL under the server's oss/ path that serves exactly the bytes of
        // the picked file.
        assertTrue(avatar.startsWith(Start.url + "oss/") && java.net.URL(avatar).readBytes().contentEquals(photo.readBytes()))
        // A later save with no region picked keeps the region.
        val again = Start.open(com.velrovo.smjc.ui.mine.PersonCenterActivity::class.java, edit)
        // The reopened screen shows the region saved by the first confirm; a confirm with no new
        // pick leaves that region on the server.
        assertEquals("东城区", again.findViewById<TextView>(R.id.tv_address).text.toString())
        Start.tap(again, R.id.btn_confirm)
        Start.waitUntil { again.isFinishing }
        assertEquals("东城区", HttpManager.getApi().getMineInfo(1).blockingFirst().data!!.info.region_area)
    }

    @Test
    fun savingWithoutPickingTheRegionKeepsTheStoredRegion() {
        Start.signIn("13700000112")
        // Gives the user province 2, region 52 and 东城区 through the task-member application before
        // the profile is edited.
        HttpManager.getApi().applyTaskMember(com.velrovo.smjc.model.request.TaskApplyMemberRequest(province_id = 2, region_id = 52, region_area = "东城区")).blockingFirst()
        val profile = Start.profile("13700000112")
        profile.findViewById<EditText>(R.id.edt_user_name).setText("李小红")
        Start.tap(profile, R.id.btn_confirm)
        Start.waitUntil { profile.isFinishing }
        // The raw getinfo request takes the token as URL-encoded JSON in public_param, so the
        // stored record is checked without the app's own parsing.
        val token = java.net.URLEncoder.encode("{\"token\":\"${ACache.get(app).getAsString("token")}\"}", "UTF-8")
        val stored = java.net.URL(Start.url + "v141/user/getinfo?type=1&public_param=" + token).readText()
        // The \b stops a longer number such as 520 from matching 52; if the check fails, the whole
        // record is the failure message.
        assertTrue(stored, stored.contains("李小红") && Regex("\"province_id\":2\\b").containsMatchIn(stored) && Regex("\"region_id\":52\\b").containsMatchIn(stored))
    }

    /** J82 also: the contracts of a user whose session has run out ask for a new log-in. */
    @Test
    fun contractsAskToLogInAgainWhenTheSessionHasRunOut() {
        Start.signIn("13700000016")
        val hub = Start.mine(R.id.mainBottomHome)
        Start.waitUntil { hub.findViewById<TextView>(R.id.tv_nick_name).text.toString() == "13700000016" }
        // A cached token the server does not accept stands for a session that has run out.
        ACache.get(app).put("token", "expired")
        Start.tap(hub, R.id.layout_wallet)
        val contracts = Start.next(hub)
        // The contracts screen's request fails with that token and the screen starts
        // LoginActivity; waitUntil covers the asynchronous answer.
        Start.waitUntil { shadowOf(contracts).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(contracts).nextStartedActivity.component!!.className)
    }

    /**
     * Opens settings from the hub's tv_setting row and returns the screen that starts.
     */
    private fun settings(hub: OpinionMineActivity): SettingActivity {
        Start.tap(hub, R.id.tv_setting)
        return Start.next(hub) as SettingActivity
    }

    @Test
    fun settingsClearTheCacheAndLogOut() {
        Start.signIn("13700000013")
        val hub = Start.mine()
        // The hub's own answers are in before settings open: one landing after the log-out shows the user again. It asks as it
        // is created and again as it resumes, so once it shows the user the second answer still gets two seconds to land.
        Start.waitUntil { hub.findViewById<TextView>(R.id.tv_nick_name).text.toString() == "13700000013" }
        Thread.sleep(2000)
        // Idling after the sleep handles any answer that has landed before settings open.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = settings(hub)
        Start.tap(settings, R.id.layout_clear)
        Start.waitUntil { Start.toast() == "清除完成" }
        // A cleared cache leaves the size label INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, settings.findViewById<View>(R.id.tv_cache).visibility)

        Start.tap(settings, R.id.tv_exit)
        // tv_right confirms the log-out dialog, and the idle that follows runs the log-out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(settings.isFinishing)
        // Logging out removes the token and sets the start page back to home, and the hub still
        // alive below shows the log-in prompt again.
        assertTrue(ACache.get(app).getAsString("token").isNullOrEmpty())
        assertEquals("home", ACache.get(app).getAsString("default_page_set"))
        assertTrue(shown(hub, R.id.tv_login))
    }

    /**
     * Delivers a notification-received action to JPushService the way the push library would, then
     * counts every notification the system holds; the count adds up across calls within a test.
     */
    private fun notified(): Int {
        Robolectric.buildService(JPushService::class.java, Intent(app, JPushService::class.java)
            .setAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "监控日报已生成")).create().startCommand(0, 1)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size
    }

    /**
     * Opens message settings through a fresh hub, its settings screen, and that screen's tv_user
     * row.
     */
    private fun messageSettings() = settings(Start.mine()).let { Start.tap(it, R.id.tv_user); Start.next(it) }

    @Test
    fun turningPushOffIsSavedAndStopsNotifications() {
        Start.signIn("13700000014")
        // Both message settings start as 1 on the server, so both switches come up checked.
        HttpManager.getApi().saveMessageInfo("1", "1").blockingFirst()
        val screen = messageSettings()
        Start.waitUntil { screen.findViewById<Switch>(R.id.swicth1).isChecked && screen.findViewById<Switch>(R.id.swicth).isChecked }
        // Tapping swicth turns push off; the server answers 成功 and pushSend is cached as 2.
        Start.tap(screen, R.id.swicth)
        Start.waitUntil { Start.toast() == "成功" }
        assertEquals("2", ACache.get(app).getAsString("pushSend"))
        // With push off, the received push posts no notification.
        assertEquals(0, notified())

        val reopened = messageSettings()
        Start.waitUntil { reopened.findViewById<Switch>(R.id.swicth1).isChecked }
        // On reopening, the switch shows the off state saved on the server.
        assertFalse(reopened.findViewById<Switch>(R.id.swicth).isChecked)
        Start.tap(reopened, R.id.swicth)
        // Turning push back on sets is_push to 1 on the server and pushSend to 1, and the same
        // push now brings the count to one.
        Start.waitUntil { HttpManager.getApi().getMessageDetail().blockingFirst().data!!.info.is_push == 1 }
        assertEquals("1", ACache.get(app).getAsString("pushSend"))
        assertEquals(1, notified())
    }

    @Test
    fun feedbackNeedsTextAndIsSentWithTwoPictures() {
        Start.signIn("13700000015")
        // Camera and image access are granted first, so the add tile can go on to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val settings = settings(Start.mine())
        Start.tap(settings, R.id.tv_feedback)
        val feedback = Start.next(settings) as FeedbackActivity
        Start.tap(feedback, R.id.tv_commit)
        assertEquals("请填写反馈信息", Start.toast())
        val pictures = feedback.findViewById<RecyclerView>(R.id.rlv_pic)
        // While the list is empty, position 0 is the add tile.
        pictures.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Start.pickPhotos answers the picker with two photos, and the screen uploads them.
        val photos = Start.pickPhotos(feedback, 2)
        Start.waitUntil { Start.toast() == "上传成功" }
        Start.waitUntil { pictures.childCount == 3 } // the two pictures before the add tile
        @Suppress("UNCHECKED_CAST")
        val added = (pictures.adapter as com.velrovo.smjc.base.BaseListAdapter<com.velrovo.smjc.model.request.FileUploadRequest>).dataList
        // Each uploaded file_name read back under oss/ holds the bytes of its picked photo, in the
        // same order.
        assertEquals(photos.map { it.readBytes().toList() }, added.map { java.net.URL(Start.url + "oss/" + it.file_name).readBytes().toList() })
        feedback.findViewById<EditText>(R.id.edt_question).setText("地图打不开")
        feedback.findViewById<EditText>(R.id.edt_phone).setText("13700000015")
        Start.tap(feedback, R.id.tv_commit)
        // With the question and phone filled in, the commit goes through and the screen finishes.
        Start.waitUntil { feedback.isFinishing }
    }

    /** J87 also: the customer-service popup of the main screen closes at a finger on the screen below its rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun contactUsCopiesTheWechatIdAndDialsOnlyWithPermission() {
        val main = Start.launchMain()
        // Task.touch sends a finger touch to the customer icon, which shows a popup window.
        Task.touch(main, R.id.iv_customer)
        val popup = shadowOf(app).latestPopupWindow
        // pop_link_show is the area below the popup's rows.
        Task.touch(popup.contentView.findViewById(R.id.pop_link_show))
        assertFalse(popup.isShowing)
        val hub = Start.mine()
        Start.tap(hub, R.id.layout_link)
        val contact = Start.next(hub) as LinkWeActivity
        // The contact screen shows the app's name together with its version.
        assertEquals("十目监测V1.0", contact.findViewById<TextView>(R.id.tv_version_code).text.toString())
        Start.tap(contact, R.id.tv_wx)
        assertEquals("微信号已复制", Start.toast())
        // Tapping tv_wx puts the WeChat id on the clipboard and shows a toast.
        assertEquals("demo_wechat_id", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        Start.tap(contact, R.id.tv_phone)
        // Without CALL_PHONE, the phone row shows a dialog and starts no dial intent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(shadowOf(contact).peekNextStartedActivity()?.action == Intent.ACTION_DIAL)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        Start.tap(contact, R.id.tv_phone)
        val dial = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // After the grant, the same tap starts ACTION_DIAL with the tel: number.
        assertEquals("tel:4000123456", dial.dataString)
    }
}
