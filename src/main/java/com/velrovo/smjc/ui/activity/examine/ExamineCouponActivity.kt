/*
 * Shows a coupon purchase screen. It asks the presenter for price info and embeds a WebView that
 * loads an HTML page. When the buy button is clicked, the presenter places the order, and on
 * success the screen opens PayMethodActivity. onSuccess must run before onBuySuccess, because it
 * stores pay_price, which the payment screen receives.
 */
package com.velrovo.smjc.ui.activity.examine

import android.graphics.Paint
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.ExamineCouponInfoModel
import com.velrovo.smjc.presenter.examine.ExamineCouponPresenter
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.examine.ExamineCouponView

import org.jetbrains.anko.startActivity

/**
 * @Description:商检券
 */
class ExamineCouponActivity :
    BaseActivity<ExamineCouponView, ExamineCouponPresenter>(), ToolBarManager,
    ExamineCouponView {

    /**
     * Looked up lazily on first use; onReceivedTitle also reaches through it to set the toolbar's
     * title text.
     */
    override val toolBar by lazy { findViewById<Toolbar>(R.id.tb_examineCoupon) }

    override fun backClick(view: View) {
        finish()
    }

    private lateinit var webView: WebView
    /**
     * Price as a string; it stays "0" until onSuccess replaces it with the fetched price.
     */
    var pay_price = "0"//支付金额

    override fun createPresenter() = ExamineCouponPresenter()
    override fun init() {
        initImmersionBar(R.color.white)
        initExamineCouponToolBar()
        //对TextView设置不同样式
        findViewById<TextView>(R.id.tv_price_origin).paint.isAntiAlias = true
        // OR-ing in the strike-through flag keeps the paint's existing flags, such as
        // anti-aliasing set just above.
        findViewById<TextView>(R.id.tv_price_origin).paint.flags =
            findViewById<TextView>(R.id.tv_price_origin).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线

    }

    /**
     * The info request and the web page load start together; the presenter's result arrives later
     * through onSuccess or onFailed.
     */
    override fun initData() {
        mPresenter.getExamineCouponInfoInfo()
        initWebView()
    }

    private fun initWebView() {
        // Built in code and added to layout_container with MATCH_PARENT sizes so it fills that
        // frame.
        webView = WebView(this)
        webView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        findViewById<FrameLayout>(R.id.layout_container).addView(webView)
        val settings = webView.settings

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        //JS支持
        settings.allowFileAccess = true
        settings.javaScriptEnabled = true
        settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.webViewClient = object : WebViewClient() {
            // Cancelling on every SSL error stops the page from loading instead of proceeding past
            // the certificate problem.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                //证书无效时不加载网页
                handler?.cancel()
            }

            // Each navigated URL is loaded into this same WebView, and the base class's return
            // value is passed back.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                webView.loadUrl(url)
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // The bar tracks load percentage and is hidden at 100; nothing in this class makes it
            // visible again.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Each page title the WebView reports replaces the toolbar's tv_title text.
                toolBar.findViewById<TextView>(R.id.tv_title).text = title
            }
        }
        //长按事件监听
        webView.setOnLongClickListener { true }
        //加载需要显示的网页

        webView.loadUrl("https://api.coupon-shop.example/h5/135.html")
    }

    override fun getLayoutId() = R.layout.activity_examine_coupon

    @OnClick(R.id.layout_pay)
    fun onClick(view: View) {
        when (view.id) {
            // The purchase is requested through the presenter; a created order comes back through
            // onBuySuccess.
            R.id.layout_pay -> mPresenter.buyExamineCoupon()//立即购买支付
        }
    }

    override fun onSuccess(data: ExamineCouponInfoModel) {
        //开始渲染页面
        findViewById<TextView>(R.id.tv_price_origin).text = "¥" + data.info.old_price
        // Plain string equality, so old_price "99" against price "99" hides the struck-through
        // price, while "129" against "99" shows it.
        if (data.info.old_price == data.info.price) {
            findViewById<TextView>(R.id.tv_price_origin).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_price_origin).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_price).text = "立即购买 ¥" + data.info.price
        // If reading the price throws, the stored price falls back to "0".
        pay_price = try {
            data.info.price
        } catch (e: Exception) {
            "0"
        }
        // The pay layout is enabled here, once price info has arrived.
        findViewById<LinearLayout>(R.id.layout_pay).isEnabled = true

    }

    /**
     * Forwards the pay_price saved by onSuccess, or "0" if onSuccess has not set it.
     */
    override fun onBuySuccess(order_id: Int) {
        //跳转支付方式界面
        startActivity<PayMethodActivity>(
            "pay_from" to 1006,
            "pay_price" to pay_price,
            "order_id" to order_id
        )
    }

    override fun onFailed(error: String) {
        myToast(error)
    }
}
