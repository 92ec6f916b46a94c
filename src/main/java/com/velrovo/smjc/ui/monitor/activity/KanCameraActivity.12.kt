package com.velrovo.smjc.ui.monitor.activity

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.monitor.KeepModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.camera.CameraUtils
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {
    private var currentMainId: Long = 0
    private lateinit var currentMainModel: MonitorModel
    var monitorType = 0
    var save = 0

    private fun openbaidu(i: Any?) {
        val wj_link = i.toString()
        if (wj_link.isEmpty()) {
            this.findViewById<TextView>(R.id.wenjuan).visibility = GONE
            this.findViewById<WebView>(R.id.webviewKan).visibility = GONE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = GONE
        } else {
            this.findViewById<WebView>(R.id.webviewKan).visibility = VISIBLE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = VISIBLE

            val webSettings: WebSettings = this.findViewById<WebView>(R.id.webviewKan).getSettings()

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            webSettings.setAllowFileAccess(true)
            webSettings.setAllowContentAccess(true)
            webSettings.setJavaScriptEnabled(true)
            webSettings.setDomStorageEnabled(true)
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setGeolocationEnabled(true);//允许使用地位服务
            webSettings.setLoadWithOverviewMode(true);
            this.findViewById<WebView>(R.id.webviewKan).setWebViewClient(object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.cancel()
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url!!.contains("baiduboxapp")) {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
                    } else {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl(url)
                    }
                    LogUtils.d("webview地址$url")
                    return super.shouldOverrideUrlLoading(view, url)
                }


                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    if (errorResponse != null && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                        this@KanCameraActivity.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
                    }
                }

            })
            this.findViewById<WebView>(R.id.webviewKan).setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    this@KanCameraActivity.findViewById<TextView>(R.id.title_name).text = title

                }
            }
            )
            this.findViewById<WebView>(R.id.webviewKan).loadUrl("https://www.baidu.com/")
            this.getToolBar().visibility = GONE
        }

        this.findViewById<ImageView>(R.id.webback).setOnClickListener {
            this.getToolBar().visibility = VISIBLE
            this.findViewById<WebView>(R.id.webviewKan).visibility = GONE
            this.findViewById<RelativeLayout>(R.id.item_title).visibility = GONE
        }
    }

    var wj_link_open = false
    var webviewopen = false

    private fun initWebView() {
        val webSettings: WebSettings = this.findViewById<WebView>(R.id.cameraLink).getSettings()
        this.getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = GONE
        webviewopen = true

        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        this.findViewById<WebView>(R.id.cameraLink).setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel()
                }
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                com.velrovo.smjc.util.Log.e("webview:$url")
                this@KanCameraActivity.findViewById<WebView>(R.id.cameraLink).loadUrl(url)
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (errorResponse != null && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                    this@KanCameraActivity.findViewById<WebView>(R.id.cameraLink).loadUrl(this@KanCameraActivity.getIntent()
                        .getStringExtra("wj_link").toString())
                }
            }
        })
        this.findViewById<WebView>(R.id.cameraLink).loadUrl(this.getIntent().getStringExtra("wj_link").toString())

    }

    var cameraback = false
    val updateMsg = 0
    val handler = Handler(Looper.getMainLooper())
    var first = false

    fun timeRefresh() {
        if (first) {
            first = false
        } else {
            Thread(Runnable {
                val msg: Message = Message()
                msg.what = updateMsg
                handler.sendMessage(msg)
            }).start()
            LogUtils.d("Timer定时器执行一次")
            if (monitorType == 1) {
                this.listKeep(MonitorModel(), LocationInfo(),true,
                    ACache.get(this as Context).getAsString("tv_media_area"),true)
            } else {
                this.listKeep(MonitorModel(),LocationInfo(),true,"",true)
            }
        }
    }

    override fun onidListSuccess(i: Long, file_path: String) {

        if(cameraback) {
            cameraback = false
            EventBus.getDefault().post(BaseEvent(10032))
            if (NetworkUtils.isConnected()) {
                this.checkSQL()
            } else {
                this.checkSQL()
            }
        }
        if(EventKey.videoRecord){
            EventKey.videoRecord = false
        }else {
            EventKey.audioRecord = false
        }
        this.getOrderSuccessDialog().dismiss()
        EventKey.idList.add(i)
    }

    private fun fun1(it: MutableList<KeepModel>, vc: MediaMetadataRetriever, file_path: String) {
        Handler(Looper.getMainLooper()).post {
            LogUtils.d("子图开始")
            findViewById<LinearLayout>(R.id.zhedang).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.zhedang).isClickable = true
        }
        var iconlist1: MutableList<Bitmap> = ArrayList()
        var iconlist2: MutableList<Bitmap> = ArrayList()
        var iconlist3: MutableList<Bitmap> = ArrayList()
        var imgPath: MutableList<String> = ArrayList()
        var smallimgPath: MutableList<String> = ArrayList()
        var imagePath: MutableList<File> = ArrayList()
        var keepModelList: MutableList<KeepModel> = ArrayList()
        var hread: MutableList<String> = ArrayList()
        LogUtils.d("子图打印当前时间"+System.currentTimeMillis())
        CoroutineScope(Dispatchers.Default).launch {
            for (i in it.indices){
                if (it[i].name.isNullOrBlank()) {
                    if (i == it.size - 1){
                        val picName = (System.currentTimeMillis() + Random.nextInt()).toString()
                        val imgFile = CommonUtil.initTakePicPath(getMContext()!!, picName)
                        val job = async(Dispatchers.IO) {
                            CameraUtils.saveBitmap(
                                BitmapCompression.compress(it[i].bitmap, 200, 200),
                                imgFile
                            )
                        }
                        job.await()
                        getMPresenter().saveMonitorDetailData(currentMainId, currentMainModel.monitor_type, currentMainModel.monitor_task_id, imgFile.path, 1,
                            "",true)
                    }else{
                        iconlist1.add(it[i].bitmap)
                    }
                }else{
                    iconlist3.add(it[i].bitmap)
                }
            }
            LogUtils.d("该视频总image"+it.size+";"+iconlist1.size+";"+iconlist3.size)
            for (i in iconlist3.indices) {
                LogUtils.d("子图生成打印当前时间" + System.currentTimeMillis() + ";" + iconlist3.size)
                LogUtils.d("该视频小image" + iconlist3.size + ";" + iconlist3[i].width + ";" + iconlist3[i].height)
                val picName = (System.currentTimeMillis() + Random.nextInt()).toString()
                val imgFile = CommonUtil.initTakePicPath(getMContext()!!, picName)
                val path = imgFile.path
                imagePath.add(imgFile)
                val currentDate = Date()
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val asString: String = ACache.get(this@KanCameraActivity).getAsString(KeyConstants.LOCATION_INFO)
                val locationInfo = Gson().fromJson(asString, LocationInfo::class.java)
                val keepModel1 = KeepModel(
                    iconlist3[i],
                    dateFormat.format(currentDate).toString() + ' ',
                    locationInfo.address_detail,
                    LocationModel(locationInfo.lng, locationInfo.lat),
                    imgFile.name
                )
                val keepModelListItem = KeepModel(
                    dateFormat.format(currentDate).toString() + ' ',
                    locationInfo.address_detail,
                    LocationModel(locationInfo.lng, locationInfo.lat),
                    imgFile.name
                )
                keepModelList.add(keepModelListItem)
                launch(Dispatchers.Default) {
                    if (iconlist3[i].width >= 1920||iconlist3[i].height>=1920){
                        iconlist2.add(
                                BitmapCompression.compress(
                                    iconlist3[i],
                                    iconlist3[i].width / 10,
                                    iconlist3[i].height / 10,
                                ))
                    }else if (iconlist3[i].width <1920 && iconlist3[i].width>=1080){
                        iconlist2.add(
                                BitmapCompression.compress(
                                    iconlist3[i],
                                    iconlist3[i].width / 4,
                                    iconlist3[i].height / 4,
                                ))
                    }else if (iconlist3[i].width <1080 && iconlist3[i].width>=720){
                        iconlist2.add(
                                BitmapCompression.compress(
                                    iconlist3[i],
                                    iconlist3[i].width / 3,
                                    iconlist3[i].height / 3,
                                ))
                    }else if (iconlist3[i].width<720) {
                        iconlist2.add(iconlist3[i])
                    }
                }
                smallimgPath.add(imgFile.path)
                onidListSuccess((System.currentTimeMillis() + Random.nextInt()), path)
            }
            if (keepModelList.isNotEmpty()){
                openKanCapture(keepModelList, listOf(), 0, 0, vc, file_path,iconlist2,iconlist1)
            }
            // 切换回主线程
            launch(Dispatchers.Main) {
                LogUtils.d("子图结束")
                findViewById<LinearLayout>(R.id.zhedang).visibility = GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable = false

            }
        }

    }

    fun saveImage(it: MutableList<KeepModel>,vc: MediaMetadataRetriever,hread: List<String>,i: Int){
        LogUtils.d("子图保存时间"+System.currentTimeMillis()+"----"+i)
        val split = hread[i].split(":")
        val sec1 = split[1].toInt() //秒
        val sec2 = split[0].toInt() //分
        val sec3: Int = if (sec2 == 0) {
            sec1
        } else {
            sec2 * 60 + sec1
        }
        // 以微秒计算，用Long避免长视频溢出
        val frameAtTime = vc.getFrameAtTime(
            sec3 * 1000L * 1000,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        )
        val picName = System.currentTimeMillis().toString()
        val imgFile = CommonUtil.initTakePicPath(getMContext()!!, picName)
        val model = KeepModel()
        model.bitmap = frameAtTime
        model.name = picName
        it.add(model)
        CameraUtils.saveBitmap(frameAtTime!!, imgFile)
        LogUtils.d("子图保存路劲：：" + imgFile.absolutePath + "," + imgFile.getPath())
        getMPresenter().saveMonitorDetailData(currentMainId, currentMainModel.monitor_type, currentMainModel.monitor_task_id, imgFile.path, 1,
            "",false)
    }
}
