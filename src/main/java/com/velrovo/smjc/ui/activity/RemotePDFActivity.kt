/*
 * Shows a remote document in a WebView. It loads a bundled local HTML page and appends the
 * intent's "url" extra as the query string. onCreate sets the layout, then init styles the status
 * bar, sets the toolbar title from the "title" extra or a fixed default, and configures the
 * WebView. The chrome client replaces the title with the loaded page's own title only when no
 * "title" extra was given, so an explicit title wins both at start and after loading.
 */
package com.velrovo.smjc.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.velrovo.smjc.R
import com.velrovo.smjc.util.ToolBarManager
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

class RemotePDFActivity : AppCompatActivity(), ToolBarManager {
    /**
     * Lazy so the lookup is deferred until first access, which has to come after setContentView
     * has inflated the layout.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.common_toolbar) }

    override fun backClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_pdf)

        init()
    }

    private fun init() {
        immersionBar {
            setFitsSystemWindows()//使用该属性,必须指定状态栏颜色
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }
        // isNullOrEmpty treats a missing extra and an empty string the same way, and both fall
        // back to the default title.
        if (intent.getStringExtra("title").isNullOrEmpty()) {
            initBaseToolBar("合同详情")
        } else {
            initBaseToolBar(intent.getStringExtra("title").toString())
        }
        initWebView()
    }

    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.apply {
            setSupportZoom(true)//支持缩放
            builtInZoomControls = true//支持缩放
            displayZoomControls = false
            useWideViewPort = true//支持viewport属性
            loadWithOverviewMode = true//设置webView自适应屏幕大小
            javaScriptEnabled = true  //激活 JavaScript
            allowFileAccess = true//可以读取外部资源
            // The page may read file resources, but scripts in a file page cannot reach other file
            // URLs or cross-origin URLs.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            // This runs after the page reports its title, so without a "title" extra the default
            // title set in init is overwritten here.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (intent.getStringExtra("title").isNullOrEmpty()) {
                    toolBar.findViewById<TextView>(R.id.tv_title).text = title
                } else {
                    toolBar.findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title").toString()
                }
            }
        }
        if (Build.MODEL == "vivo X9" && Build.BRAND == "vivo") {
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/indexcom.html?"+intent.getStringExtra("url"))
        } else {
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/index.html?"+intent.getStringExtra("url"))
        }
    }

    companion object
}
