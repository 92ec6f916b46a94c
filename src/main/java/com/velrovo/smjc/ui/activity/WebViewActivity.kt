package com.velrovo.smjc.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R
import com.velrovo.smjc.util.ToolBarManager
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

/**
 * H5 page given by the "url" extra (agreements, policies, about, banners, service descriptions). The title is the
 * "title" extra, or the page's own title when there is none. Opened from the launch advert ("from_advert" = 1),
 * leaving it goes on to MainActivity, since the advert screen has already closed.
 */
open class WebViewActivity : AppCompatActivity(), ToolBarManager {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val webView: WebView by lazy { findViewById<WebView>(R.id.webView) }

    override fun backClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        immersionBar {
            setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }
        val title = intent.getStringExtra("title").orEmpty()
        initBaseToolBar(title)
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                if (title.isEmpty()) toolBar.findViewById<TextView>(R.id.tv_title).text = pageTitle
            }
        }
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        if (intent.getIntExtra("from_advert", 0) == 1) startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
