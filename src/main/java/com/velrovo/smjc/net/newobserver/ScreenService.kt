/*
 * Keeps the screen lit while this service runs. Each start broadcasts a brightness-on event on the
 * default EventBus and holds a wake lock, and destruction broadcasts brightness-off and lets the
 * lock go. onCreate must run before onStart, because onStart dereferences the power manager
 * fetched there.
 */
package com.velrovo.smjc.net.newobserver

import android.app.KeyguardManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import com.velrovo.smjc.event.BaseEvent
import org.greenrobot.eventbus.EventBus

class ScreenService : Service() {

    var mKeyguardManager: KeyguardManager? = null
    private var pm: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        // The literal service names match Context.POWER_SERVICE and Context.KEYGUARD_SERVICE.
        pm = getSystemService("power") as PowerManager
        mKeyguardManager = getSystemService("keyguard") as KeyguardManager
        super.onCreate()
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Each start posts event BRIGHTNESS_ON, then swaps in a fresh wake lock.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_ON))
        // The previous lock is released before it is overwritten, so repeated starts never leave
        // an earlier lock held.
        if (wakeLock != null) {
            Log.i("屏幕亮度2 : ", "------>mKeyguardLock")
            wakeLock!!.release()
        }
        // Screen-bright wake lock that turns the screen on when acquired
        wakeLock = pm!!.newWakeLock(268435462, "My Tag")
        Log.i("屏幕亮度1 : ", "------>mKeyguardLock")
        wakeLock!!.acquire()
    }

    override fun onDestroy() {
        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
        // This releases the lock taken by the most recent onStart.
        wakeLock!!.release()
        Log.i("屏幕亮度2 : ", "------>mKeyguardLock")
        super.onDestroy()
    }

}
