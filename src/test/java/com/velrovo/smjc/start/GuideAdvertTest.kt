/*
 * Tests what the launcher opens after consent is given: the first-run guide with its permission
 * explainer, or the launch advert. `launched` sets the consent flag, starts the splash screen and
 * runs the main looper forward 2 s so its delayed step fires, then returns the activity that step
 * started. The values already in the shared `cache` (`installTag`, `advertBanner`) decide which
 * screen that is, so each test sets them before calling `launched`.
 */
package com.velrovo.smjc.start

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.BannerItem
import com.velrovo.smjc.ui.activity.AdvertingActivity
import com.velrovo.smjc.ui.activity.GuideActivity
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.PermissionOpenActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J02 first-run guide and permission explainer, J03 launch advert: the screens the launcher opens after consent. */
@RunWith(RobolectricTestRunner::class)
class GuideAdvertTest {
    private val cache = ACache.get(RuntimeEnvironment.getApplication())

    /** A run from the launcher with consent given: Splash waits 2 s, then opens the guide, the advert or the main screen. */
    private fun launched(): Activity {
        cache.put("policyTag", "policyTag")
        val splash = Start.launch()
        // Splash opens its next screen only after the 2 s delay; `Start.next` would find nothing
        // if the looper were not advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return Start.next(splash)
    }

    @Test
    fun guideOffersEntryOnLastPageRemembersInstallAndExplainsPermissions() {
        val guide = launched() as GuideActivity
        val enter = guide.findViewById<View>(R.id.tv_now_action)
        // The enter button stays hidden until the pager reaches page index 3.
        assertEquals(View.INVISIBLE, enter.visibility)
        guide.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        assertEquals(View.VISIBLE, enter.visibility)
        Start.tap(guide, R.id.tv_now_action)
        // Entering from the guide records the install; the advert test sets this same value to
        // skip the guide.
        assertEquals("1", cache.getAsString("installTag"))
        val permissions = Start.next(guide) as PermissionOpenActivity
        assertEquals(6, permissions.findViewById<RecyclerView>(R.id.rlv_permission).adapter!!.itemCount)
        Start.tap(permissions, R.id.tv_open_permission)
        assertEquals(MainActivity::class.java.name, shadowOf(permissions).nextStartedActivity.component!!.className)
    }

    @Test
    fun advertOpensItsLinkAndLeavingTheLinkGoesToMain() {
        // With the install recorded and a banner cached, launch goes to the advert instead of the
        // guide.
        cache.put("installTag", "1")
        cache.put("advertBanner", BannerItem(id = 3, link = "https://app.example/h5/ad.html"))
        val advert = launched() as AdvertingActivity
        Start.tap(advert, R.id.iv_advert)
        val web = Start.next(advert) as WebViewActivity
        assertEquals("https://app.example/h5/ad.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // Leaving the linked page starts the main screen rather than returning to the advert.
        web.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)

        // A second launch reads the same cached banner, so the advert shows again; this time its
        // skip button goes straight to main.
        val skipped = launched() as AdvertingActivity
        Start.tap(skipped, R.id.tv_jump)
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
    }
}
