/*
 * Shows one report passed in through the intent, picks a viewer from its download path, and lets
 * the user share or download it. init reads the report item and routes PDFs to a bundled asset
 * page, archives to the visible zip panel, and every other type to an online document viewer in
 * the WebView. Sharing opens a dialog whose choice comes back to onDialogClick, which asks the
 * server for a share code before either sending a mini-program share or copying the code.
 * Downloading saves the file under an app-specific "smjc" folder and then offers it through a send
 * chooser using a FileProvider URI. The lazily read reportItem is the state that most handlers
 * depend on.
 */
package com.velrovo.smjc.ui.activity.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.FileProvider

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.response.CodeCreateModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.presenter.report.ReportModulePresenter
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ShareUtils
import com.velrovo.smjc.view.report.ReportMoudleView
import com.velrovo.smjc.widget.dialog.ReportCopyDialog
import com.velrovo.smjc.widget.dialog.ReportShareDialog
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import kotlinx.android.synthetic.main.activity_report_moudle.*

import java.io.File

/**
 * The activity is also the listener for its own dialogs and for share results, so dialog choices
 * arrive in onDialogClick and share outcomes arrive in the UMShareListener methods below.
 */
class ReportModuleActivity : BaseActivity<ReportMoudleView, ReportModulePresenter>(), OnDialogClickListener<String> , UMShareListener{

    /**
     * Created on first use, so the dialog is only built when the share layout is tapped; the
     * activity is passed in both constructor positions.
     */
    private val reportShare: ReportShareDialog by lazy {
        ReportShareDialog(this, this)
    }
    /**
     * These callbacks only toast on success and cancel; errors and start are ignored.
     */
    override fun onResult(media: SHARE_MEDIA?) {
        myToast("分享成功")
    }

    override fun onError(media: SHARE_MEDIA?, p1: Throwable?) {

    }

    override fun onStart(media: SHARE_MEDIA?) {

    }

    override fun onCancel(media: SHARE_MEDIA?) {
        myToast("分享取消")
    }

    override fun createPresenter(): ReportModulePresenter {
        return ReportModulePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_moudle
    }

    /**
     * Lazy like reportShare; it is filled and shown only after a "copy" request succeeds.
     */
    val reportCopy: ReportCopyDialog by lazy {
        ReportCopyDialog(this, this)
    }

    /**
     * Read from the "report_item" extra once, on first access. Later code dereferences it with !!,
     * so the launching intent must always carry this extra.
     */
    val reportItem by lazy{
        intent.getParcelableExtra<ReportDetailItem>("report_item")
    }
    /**
     * Must run after the layout is set, since it touches the synthetic views tv_title, zip,
     * tv_download and layout_share.
     */
    override fun init() {
        initImmersionBar()


        Log.e("观察" + intent.getStringExtra("title") )
        // A missing "title" extra becomes an empty string through orEmpty.
        tv_title.text = intent.getStringExtra("title").orEmpty()
        if(tv_title.text.isNullOrEmpty()){
            tv_title.text = ""
        }

        back.setOnClickListener {
            finish()
        }

        // The checks are substring matches tried in order, so the first match wins. For example,
        // "a.PDF" loads the asset viewer, "b.rar" only shows the zip panel with no WebView load,
        // and "c.docx" falls through to the online document viewer.
        if(reportItem!!.down_path.contains(".pdf")
            || reportItem!!.down_path.contains(".PDF")){
            initWebView()
            zip.visibility=View.GONE
        }else if(reportItem!!.down_path.contains(".zip")
            ||  reportItem!!.down_path.contains(".rar")){
            zip.visibility=View.VISIBLE
        }else{
            Log.e("word" + reportItem!!.down_path)
            initWebViewWord()
            zip.visibility=View.GONE
        }
        // Shows the size as given by the item, with an "M" suffix. For example, a size of 2.5
        // reads "下载(2.5M)".
        tv_download.text = "下载(" + reportItem!!.size +"M)"


        // Sealed reports (is_seal == 1) hide the share entry, so onDialogClick cannot be reached
        // for them.
        if(reportItem!!.is_seal==1){
            layout_share.visibility=View.GONE
        }

    }

    /**
     * Sets up the WebView for non-PDF, non-archive files by loading the public Office web viewer
     * with the item's download path URL-encoded as the src parameter.
     */
    fun initWebViewWord(){
        val webSettings = webView.getSettings()
        //设置WebView属性，能够执行Javascript脚本
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)

        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        // LOAD_NO_CACHE makes each open fetch the viewer page again instead of using a cached
        // copy.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        // The page's own title is ignored; tv_title switches to goods_name only when that name is
        // non-empty, otherwise the intent title stays.
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!reportItem?.goods_name.isNullOrEmpty()) {
                    tv_title.text = reportItem?.goods_name
                }
            }
        })

        // Returning true after loadUrl keeps every link the viewer follows inside this WebView
        // instead of handing it to an external browser.
        webView.setWebViewClient( object:WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }
        })
        // word 等办公文档交给在线 Office 预览服务打开
        webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(reportItem?.down_path))
    }


    /**
     * Sets up the PDF path: a local HTML page from the assets folder renders the file, and the raw
     * download path is appended after "?" as its query string.
     */
    private fun initWebView() {
/**
 * 设置支持手势缩放
 */
        webView.settings.setSupportZoom(true)
/**
 * 是否显示缩放按钮
 */
        webView.settings.setBuiltInZoomControls(true)
/**
 * 设置在WebView内部是否采用缩放交互，默认true，
 */
        webView.settings.setDisplayZoomControls(false)
/**
 * 设置是否使用将屏幕缩放到适合大小
 */
        webView.settings.setUseWideViewPort(true)
        // Together with useWideViewPort, this starts the page zoomed out to fit the screen width.
        webView.settings.setLoadWithOverviewMode(true)
/**
 * 启用或禁用DOM存储API。默认值false。
 */
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setJavaScriptEnabled(true)
/**
 * 是否允许访问文件
 */
        webView.settings.setAllowFileAccess(true)
/**
 * 是否支持本地“file:”方案URL下的访问
 */
        webView.settings.setAllowFileAccessFromFileURLs(false)
        /**
         * 是否允许跨域访问所有URL
         */
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        /**
         * 不允许显示安全来源页面包含不安全来源内容
         */
        webView.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        // Same title rule as in initWebViewWord: goods_name wins only when it is non-empty.
        webView.setWebChromeClient(object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!reportItem?.goods_name.isNullOrEmpty()) {
                    tv_title.text = reportItem?.goods_name
                }
            }
        })

        // Keeps link navigation inside the WebView, as in initWebViewWord.
        webView.setWebViewClient(  object:WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }
        })

        // The device check below picks between two asset pages; only that single model and brand
        // gets indexcom.html.
        Log.e("路径" +reportItem?.down_path )

        // 该机型使用单独的本地 PDF 预览页
        if (Build.MODEL =="vivo X9" && Build.BRAND == "vivo") {
            // The path is appended unencoded, unlike the Office viewer URL, so the asset page
            // receives it exactly as stored.
            webView.loadUrl("file:///android_asset/indexcom.html?" + reportItem?.down_path)
        }else{
            // All other devices use index.html with the same query-string convention.
            webView.loadUrl("file:///android_asset/index.html?" + reportItem?.down_path)
        }


    }

    override val myContext: Context
        get() =this

    /**
     * Handles the share dialog's choice; only "wx" and "copy" are acted on, and any other type
     * does nothing. data is unused. day is the code's validity period, sent to the server and
     * later shown in the copy dialog.
     */
    override fun onDialogClick(type: String, data: String?,day:Int) {
        if (type == "wx") {
            showLoading("链接生成中")
            // r_id is passed in two argument positions with the fixed type "2". The "copy" branch
            // sends the identical request, so both options produce the same kind of share code.
            HttpUtils.createCodeShareUrl(reportItem?.r_id.toString(), day, "2",
                reportItem?.r_id.toString(),object :ResponseListener<CodeCreateModel>{
                    override fun onSuccess(data: CodeCreateModel, msg: String) {
                        hideLoading()
                        // The server's link and captcha feed the mini-program share; the captcha
                        // goes into the page path as a query parameter.
                        ShareUtils.shareWXAPP(this@ReportModuleActivity, UMImage(this@ReportModuleActivity, R.drawable.ic_logo_share),
                            "MINI_PROGRAM_ORIGINAL_ID",data.link,
                            "pages/index/index?captcha=" + data.captcha, "示例文档库", "示例文档库",
                            object : UMShareListener {
                                override fun onStart(p0: SHARE_MEDIA?) {

                                }

                                override fun onResult(p0: SHARE_MEDIA?) {
                                    myToast("分享成功")

                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

                                }

                                override fun onCancel(p0: SHARE_MEDIA?) {
                                    myToast("分享取消")

                                }

                            })
                    }

                    // On a token refresh the loading dialog is closed and login(8) is called; the
                    // share request is not retried here.
                    override fun onTokenRefresh() {
                        hideLoading()
                        login(8)
                    }

                    override fun onError(error: String) {
                        hideLoading()
                        myToast(error)
                    }
                })

        }else if (type == "copy") {
            // Same request as the "wx" branch; only the success handling differs.
            showLoading("链接生成中")
            HttpUtils.createCodeShareUrl(reportItem?.r_id.toString(), day, "2",
                reportItem?.r_id.toString(),object :ResponseListener<CodeCreateModel>{
                    override fun onSuccess(data: CodeCreateModel, msg: String) {
                        hideLoading()
                        // Fills the dialog before copying, so it already shows the day count and
                        // captcha when the clipboard callback calls show().
                        reportCopy.setContent(day.toString(),data.captcha)

                        // The toast and the dialog appear only inside the copy callback, after the
                        // captcha has reached the clipboard.
                        ClipboardUtil.copy(this@ReportModuleActivity, data.captcha) {
                            myToast("复制成功")
                            reportCopy.show()
                        }
                    }

                    override fun onTokenRefresh() {
                        hideLoading()
                        login(8)
                    }

                    override fun onError(error: String) {
                        hideLoading()
                        myToast(error)
                    }
                })




        }
    }

    /**
     * Bound through ButterKnife; the back button is wired separately in init.
     */
    @OnClick(R.id.layout_share, R.id.layout_download)
    fun onClick(view:View) {
        when (view.id) {
            R.id.layout_share -> {
                reportShare.show()

            }

            R.id.layout_download -> {


                // The saved name is the current millisecond time followed by the last path
                // segment. For example, ".../docs/report.pdf" at time 12345 becomes
                // "12345report.pdf", so repeated downloads do not overwrite each other.
                var name = ""
                var down = reportItem?.down_path.toString().split("/")
                if (down.isNotEmpty()) {
                    name = System.currentTimeMillis().toString() + down.get(down.size - 1)
                }
                var path: String? = null
                // Uses the app's external files folder "smjc" when storage is mounted, otherwise a
                // "smjc" folder under internal files.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    var dir = MyApplication.context.getExternalFilesDir("smjc")
                    if (dir != null) {
                        path = dir.absolutePath
                    }
                } else {
                    path = MyApplication.context.getFilesDir().toString() + File.separator + "smjc"
                }
                // For example, "<external files>/smjc/12345report.pdf".
                val filePath = path + File.separator + name

                showLoadingDialog("下载中")

                // The service call and the write to filePath both run inside the async predicate;
                // the callbacks report the result.
                HttpRequest.executeAsync(HttpPredicate { service ->
                    val body = service.downloadFile(reportItem?.down_path.toString())
                    DownloadFileUtil.download(DownloadDTO(name, filePath, body, object : DownloadDTO.DownloadCallback {
                        override fun onSuccess(file: File) {
                            hideLoadingDialog()
                            // Rebuilds the same path from name with the same storage check instead
                            // of using the file argument, so both computations must stay in step.
                            var path: String? = null
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                var dir = MyApplication.context.getExternalFilesDir("smjc")
                                path = dir?.absolutePath
                            } else {
                                path = MyApplication.context.getFilesDir().toString() + File.separator + "smjc"
                            }
                            path = path + File.separator + name

                            var file = File(path)
                            // Turns the saved file into a content URI that other apps can read;
                            // this needs a provider declared with the ".fileProvider" authority.
                            var uri = getFileProvider(MyApplication.context, file)!!

                            var intent = Intent("android.intent.action.SEND")
                            intent.type = "*/*"
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            // The chooser title is the activity's title property, not tv_title.
                            startActivity(Intent.createChooser(intent, title))
                            myToast("下载完成")
                        }

                        override fun onProgress(progress: Int) {
                            Log.e("下载" + progress)
                        }

                        // Closes the dialog on failure as well, so the loading state never stays
                        // open.
                        override fun onFailure(e: Exception) {
                            e.printStackTrace()
                            hideLoadingDialog()
                            myToast("下载失败")
                        }
                    }))
                })
            }
        }
    }

    /**
     * Builds a FileProvider URI under "<package>.fileProvider" and grants read access to the one
     * package named in the call; file must be non-null.
     */
    fun getFileProvider(context: Context,  file: File?): Uri? {
        var authority = context.getPackageName() + ".fileProvider"
        var contentUri: Uri = FileProvider.getUriForFile(context, authority, file!!)

        // 授权微信读取该文件
        context.grantUriPermission(
            "com.tencent.mm",
            contentUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Apps other than the granted package get read access only through the intent that carries
        // this URI.
        return contentUri
    }


    /**
     * Forwards results to ShareUtils so the share SDK can finish its flows and call the listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareUtils.onActivityResult(this, requestCode, resultCode, data)
    }
}
