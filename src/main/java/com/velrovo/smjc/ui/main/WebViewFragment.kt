/*
 * Shows a NestedScrollWebView that loads the fragment's "url" argument and lets the user save
 * images from the page. The view is built in code after the activity is created and added to the
 * layout's container frame, so it needs the view from onCreateView to exist first. After each page
 * load, injected script sends image clicks to the "imagelistner" JavaScript interface. A long
 * press on an image opens a one-item dialog: when the "type" argument is 1 the image URL is
 * downloaded into app storage and added to the gallery, otherwise the URL is read as a base64 data
 * URI and its bitmap is added.
 */
package com.velrovo.smjc.ui.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.net.download.ApiService
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.ui.main.view.ImagePreviewJavascriptInterface
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.widget.views.NestedScrollWebView

import java.io.File

class WebViewFragment : Fragment(){
    /**
     * Assigned only in initWebView, so reading it before onActivityCreated throws because it is
     * lateinit.
     */
    private lateinit var webView: NestedScrollWebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        return LayoutInflater.from(context).inflate(R.layout.fragment_webview,null)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because initWebView reads view!!, which is only
        // set after onCreateView returns.
        initWebView()
    }

    private fun initWebView() {
        webView = NestedScrollWebView(requireActivity(),context)
        // The height is the content height minus 300dp in pixels; for example, a content height of
        // 2000px at density 3 gives 2000 - 900 = 1100px.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.getContentHeight(requireActivity())- DensityUtil.dp2px(300f).toInt())
        webView.layoutParams = params
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        val layoutContainer = view!!.findViewById<FrameLayout>(R.id.layout_container)
        layoutContainer.addView(webView)
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        // 設置可以支持縮放
        webView.settings.setSupportZoom(true)
        // 設置出現縮放工具
        webView.settings.builtInZoomControls = true
        // This call only reads the setting and does not change it.
        webView.settings.supportMultipleWindows()
        webView.webViewClient=object :WebViewClient(){
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler?.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs on every finished load, so the click handlers are attached again after each
                // navigation.
                super.onPageFinished(view, url)
                // Route image clicks to the "imagelistner" JavaScript interface
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    objs[i].onclick=function()  " +
                        "    {          window.imagelistner.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()")
            }
        }
        webView.setOnLongClickListener { v->
            val result = webView.hitTestResult
            // Only plain images and images inside links are handled; returning false for any other
            // hit leaves the default long-click behaviour.
            if(result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
                // The label depends on "type": 1 gives the save-image text, and any other value or
                // a missing bundle gives the plain save text.
                var typeText = if(arguments?.getInt("type")==1) "保存图片" else "保存"
                val builder = AlertDialog.Builder(activity)
                builder.setItems(arrayOf("$typeText")) { di: DialogInterface, which: Int ->

                    var picUrl = ""
                    // The hit test extra holds the image source; a null extra becomes the text
                    // "null".
                    picUrl = "${result.extra}"
                    Log.e("PictureSelector 获取到的图片地址为  ：$picUrl")
                    if (which == 0) {
                        val list = picUrl.split("/")
                        val list1 = list[list.size-1].split(".")
                        val isPictureSave = if(arguments?.getInt("type")==1) 1 else 0
                        if(isPictureSave==1){
                            var picName = ""
                            if(list.isNotEmpty()){
                                // The name is the current time in millis plus ".png" in that
                                // example; with no dot there is no extension, and "b.tar.gz" gives
                                // ".tar" because only the second part is kept.
                                picName = "${System.currentTimeMillis()}" + (list1.getOrNull(1)?.let { ".$it" } ?: "")
                            }
                            var savePicPath =""
                            var localPath: String? = null
                            // Prefers the app-specific external folder "smjc", and otherwise uses
                            // a "smjc" folder under internal filesDir.
                            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                                var app = MyApplication.context
                                localPath = app.getExternalFilesDir("smjc")?.absolutePath

                            } else {
                                localPath ="${MyApplication.context.filesDir}${File.separator}smjc"

                            }
                            savePicPath = ("${localPath}${File.separator}$picName")
                            // The download runs asynchronously through HttpRequest;
                            // DownloadFileUtil writes the response body to savePicPath and reports
                            // back through the callback.
                            HttpRequest.executeAsync(object : HttpPredicate{
                                override suspend fun execute(service: ApiService) {
                                    val responseBody = service.downloadFile(picUrl.toString())
                                    DownloadFileUtil.download(DownloadDTO(picName, savePicPath, responseBody, object : DownloadDTO.DownloadCallback {
                                        override fun onSuccess(file: File) {
                                            // 处理下载成功的逻辑
                                            ToastUtils.showShort("保存成功")
                                            // Only type 1 adds the saved file to MediaStore,
                                            // titled with picName.
                                            if (arguments?.getInt("type")==1) MediaStore.Images.Media.insertImage(context?.contentResolver,savePicPath,picName,"description")
                                        }

                                        override fun onProgress(progress: Int) {
                                            // 处理下载进度更新的逻辑
                                            Log.e("下载$progress")
                                        }

                                        override fun onFailure(e: Exception) {
                                            // 处理下载失败的逻辑
                                            e.printStackTrace()
                                            ToastUtils.showShort("下载失败")
                                        }
                                    }))
                                }

                            })
                        }else{
                            // Keeps the text after the first comma, so
                            // "data:image/png;base64,AAAA" decodes "AAAA".
                            val imageByte = Base64.decode(picUrl.split(",").getOrElse(1) { "" }, Base64.DEFAULT)
                            var bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.size)
                            if (bitmap == null) {
                                // Returns from the item-click lambda only, so no toast appears
                                // when the bytes are not an image.
                                return@setItems
                            }
                            MediaStore.Images.Media.insertImage( context?.contentResolver,bitmap,null,null)
                            ToastUtils.showShort("保存成功")

                        }



                    }

                }.show()

                // Returning true consumes the long press so the WebView's own handling does not
                // run.
                return@setOnLongClickListener true
            }
            false
        }

        Log.e("webview--"+arguments?.getString("url",""))
        // If there is no arguments bundle, toString turns the null result into the URL text
        // "null".
        webView.loadUrl(arguments?.getString("url","").toString())
        // The name must match the "imagelistner" object that the injected script calls.
        webView.addJavascriptInterface(ImagePreviewJavascriptInterface(requireActivity()),"imagelistner")

    }
}
