package com.velrovo.smjc.start

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.net.newobserver.ScreenService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

/** J96 keep the screen on. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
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
    fun screenServiceHoldsTheScreenOnWhileItRuns() {
        val service = Robolectric.buildService(ScreenService::class.java).create().startCommand(0, 1)
        assertEquals(listOf(30046), events.codes)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        service.destroy()
        assertEquals(listOf(30046, 30047), events.codes)
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
