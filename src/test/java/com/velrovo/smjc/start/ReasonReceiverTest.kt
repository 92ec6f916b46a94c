package com.velrovo.smjc.start

import android.content.Intent
import android.os.Looper
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J94 stop recording on Home / Recents. */
@RunWith(RobolectricTestRunner::class)
class ReasonReceiverTest {
    class Events {
        val codes = mutableListOf<Int>()

        @Subscribe
        fun on(event: BaseEvent) {
            codes += event.eventCode
        }
    }

    private val events = Events().also { EventBus.getDefault().register(it) }

    @After
    fun done() {
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun homeKeyStopsTheRecordingOnceAndOtherReasonsDoNot() {
        val app = RuntimeEnvironment.getApplication()
        EventKey.videoRecord = true
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Int>(), events.codes)

        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(30048, 30049), events.codes)
        assertFalse(EventKey.videoRecord)

        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, events.codes.size)
    }
}
