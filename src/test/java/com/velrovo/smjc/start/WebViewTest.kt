package com.velrovo.smjc.start

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J88 generic H5 page, J89 titled H5 page, J90 JS-bridge H5 page, J91 remote PDF. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pagesLoadTheirUrlUnderTheirTitle() {
        val plain = Start.open(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", "https://app.example/h5/100.html"))
        assertEquals("https://app.example/h5/100.html", shadowOf(plain.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        assertEquals(null, shadowOf(plain).nextStartedActivity)

        val titled = Start.open(CommonWebViewActivity::class.java, Intent(app, CommonWebViewActivity::class.java)
            .putExtra("title", "操作指南").putExtra("url", "http://help.app.example/manual/yq_smjc.html"))
        assertEquals("操作指南", titled.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://help.app.example/manual/yq_smjc.html", shadowOf(titled.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun bridgePageClosesWhenThePageSaysSo() {
        val page = Start.open(BridgeWebViewActivity::class.java, Intent(app, BridgeWebViewActivity::class.java).putExtra("url", "https://api.example/userdetail/7.html"))
        val web = page.findViewById<BridgeWebView>(R.id.webView)
        assertEquals("https://api.example/userdetail/7.html", shadowOf(web as WebView).lastLoadedUrl)
        Start.callFromPage(web, "closePage", "{}")
        assertTrue(page.isFinishing)
    }
}
