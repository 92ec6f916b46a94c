package com.velrovo.smjc.tp

import android.os.Looper
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.SplashActivity
import com.velrovo.smjc.ui.main.TpFragment
import com.velrovo.smjc.util.ACache
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The walk every third-party job starts with: launcher (a later run) → main screen → the 三方服务 tab. */
object TpHub {
    fun open(): Pair<MainActivity, TpFragment> {
        TpRun.server
        val app = RuntimeEnvironment.getApplication()
        ACache.get(app).put("policyTag", "policyTag")
        ACache.get(app).put("installTag", "1")
        val splash = Start.open(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Start.next(splash) as MainActivity
        TpRun.tap(main, R.id.mainBottomTp)
        return main to main.supportFragmentManager.findFragmentByTag(TpFragment::class.java.name) as TpFragment
    }
}
