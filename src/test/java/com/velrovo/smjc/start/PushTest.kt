/*
 * Walks a first launch through consent, then delivers pushes into the app and follows them to the
 * main screen. A push is delivered by starting JPushService with a notification-received intent.
 * The posted notification is read back from the NotificationManager shadow, and its content intent
 * is then fired. Work the app posts runs only when the main looper is idled, so each step idles
 * before the test asserts.
 */
package com.velrovo.smjc.start

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.velrovo.smjc.R
import com.velrovo.smjc.net.JPushService
import com.velrovo.smjc.ui.activity.GuideActivity
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** J93 push notifications: consent starts push; a pushed notification shows, and opening it brings up the main screen. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * The Robolectric application of the running test; its shadow collects the activities started
     * outside any one screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** What the push server sends to this device, handed to the push stand-in's connection service; the notification it shows. */
    private fun push(title: String, extras: String): android.app.Notification {
        // Creates the service and hands it the intent once with flags 0 and start id 1, as the
        // system would deliver it.
        Robolectric.buildService(JPushService::class.java, Intent(app, JPushService::class.java)
            .setAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
            .putExtra(JPushInterface.EXTRA_ALERT, "点击查看").putExtra(JPushInterface.EXTRA_EXTRA, extras)).create().startCommand(0, 1)
        // Runs the work the service posted, so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Notifications build up over a test, so last() is the one this push made; it throws if
        // none was posted.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
    }

    private fun open(notification: android.app.Notification) {
        // Fires the notification's PendingIntent; the screen it starts is then read from the
        // application's queue, not from an activity's.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushedNotificationShowsAndOpensTheMainScreen() {
        // Read only for its side effect: it starts the backend and begins copying System.out,
        // before the app makes any call.
        Start.url
        val splash = Start.open(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // tv_right is the consent dialog's agree button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // A non-empty registration ID shows that consent started push.
        assertTrue(JPushInterface.getRegistrationID(app).isNotEmpty())
        assertTrue(ShadowLog.getLogsForTag("=======SMJC=====").any { it.msg == "==极光== alias 绑定成功" })

        // The extras are not JSON, so this checks that a malformed payload still shows and opens.
        val plain = push("系统通知", "no json")
        assertEquals("系统通知", shadowOf(plain).contentTitle)
        open(plain)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        open(push("订单报告已生成", "{\"myKey\":\"order\"}"))
        // The earlier start was taken off the queue above, so this is the second notification's.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("订单报告已生成", opened.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE))
        // Opens the main screen with the pushed intent, title extra included, to check it lays out
        // its container.
        assertTrue(Start.open(MainActivity::class.java, opened).findViewById<View>(R.id.container).isShown)
    }

    /** The push connection drops (a network switch), as JPush tells the app's receivers: no screen is forced open. */
    @Test
    fun aConnectionChangeOpensNoScreen() {
        Start.url
        Start.open(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drops the guide start that consent queued, so only a start caused by the broadcast could
        // be found.
        shadowOf(app).clearNextStartedActivities()
        // The false extra reports a lost connection; setPackage keeps the broadcast within the
        // app's own receivers.
        app.sendBroadcast(Intent(JPushInterface.ACTION_CONNECTION_CHANGE).setPackage(app.packageName).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
