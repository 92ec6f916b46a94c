/*
 * Opens three kinds of H5 page the way a user reaches them and checks which URL each web view
 * loads. The pages are the consent dialog's agreement link, the PC mapping entry in a main-screen
 * tab, and the member detail reached from the wallet. The last page closes when the page script
 * calls its bridge handler. Every URL check reads the shadow's last loaded URL from each screen's
 * R.id.webView view.
 */
package com.velrovo.smjc.start

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J88 generic H5 page, J89 titled H5 page, J90 JS-bridge H5 page (the member detail), each opened as a user opens it. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * The URL the page's web view was last told to load.
     */
    private fun loaded(page: Activity) = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /** The main screen's tab [tab], then its view [id]. */
    private fun tapInTab(main: MainActivity, tab: Int, id: Int) {
        Start.tap(main, tab)
        // single throws unless exactly one fragment is visible, which is the tab just tapped.
        main.supportFragmentManager.fragments.single { it.isVisible }.requireView().findViewById<View>(id).performClick()
    }

    @Test
    fun theConsentDialogsAgreementLinkOpensTheAgreement() {
        val splash = Start.launch()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_describe)
        // Finds the link text's position in the describe text; the range [at, at+1) picks the span
        // that covers its first character.
        val at = text.text.indexOf("《用户协议》")
        (text.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(text)
        val page = Start.next(splash) as WebViewActivity
        assertEquals("https://app.example/h5/100.html", loaded(page))
        // Back finishes the page without opening another screen.
        page.onBackPressed()
        assertTrue(page.isFinishing)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun pcMappingOpensItsPageUnderItsTitle() {
        val main = Start.launchMain()
        tapInTab(main, R.id.mainBottomTp, R.id.pc_ys)
        val page = Start.next(main) as CommonWebViewActivity
        assertEquals("PC映射", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://api.example/h5/153.html", loaded(page))
    }

    @Test
    fun theMemberDetailPageClosesWhenThePageSaysSo() {
        // Signed in before the launch, so the session is already cached; the user's ID appears in
        // the expected page URL.
        val uid = Start.signIn("13700000088").user_id
        val main = Start.launchMain()
        tapInTab(main, R.id.mainBottomFT, R.id.iv_wallet)
        val mine = Start.next(main) as TaskSettlementActivity
        Start.tap(mine, R.id.tv_person_info)
        val page = Start.next(mine) as BridgeWebViewActivity
        assertEquals("https://api.vendor.example/userdetail/$uid.html", loaded(page))
        // Calls the closePage handler as page script would, with an empty JSON object as data.
        Start.callFromPage(page.findViewById(R.id.webView), "closePage", "{}")
        assertTrue(page.isFinishing)
    }
}
