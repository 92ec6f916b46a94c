package com.velrovo.smjc.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.velrovo.smjc.R
import com.velrovo.smjc.util.JsBridgeUtils
import com.velrovo.smjc.util.ToolBarManager
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

/**
 * H5 page with a JS bridge (the task member's detail form) given by the "url" extra. The page calls the
 * "closePage" handler when it is done, which closes this screen.
 */
class BridgeWebViewActivity : AppCompatActivity(), ToolBarManager {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val webView: BridgeWebView by lazy { findViewById<BridgeWebView>(R.id.webView) }

    override fun backClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bridge_web_view)
        immersionBar {
            setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }
        initBaseToolBar("个人资料")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        JsBridgeUtils.registerHandler(webView, "closePage") { finish() }
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else finish()
    }
}
