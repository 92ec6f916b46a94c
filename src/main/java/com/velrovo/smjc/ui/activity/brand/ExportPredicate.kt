/*
 * Builds the download URL from model.path, streams the response body into DownloadFileUtil along
 * with a callback, and on success shares the saved file through a chooser. The activity is used
 * for loading, toasts, the FileProvider URI and starting the chooser. The file name is read from
 * the shared Ref when the DTO is built and again in onSuccess.
 */
package com.velrovo.smjc.ui.activity.brand

import android.content.Intent
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.net.download.ApiService
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.util.Log
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Downloads the exported brand file and offers it through a share chooser.
 */
internal class ExportPredicate constructor(private val model: BrandDetailModel, private val fileName: Ref.ObjectRef<String>, private val filePath: String, private val activity:BrandDetailActivity, private val sdCardExist:Boolean) : HttpPredicate {
    public override suspend fun execute(service: ApiService) {
        val body =
            service.downloadFile(HttpManager.hostOr("https://api.host.example/") + model.path)
        DownloadFileUtil.download(
            DownloadDTO(fileName.element,filePath,body,
                object : DownloadDTO.DownloadCallback {
                    override fun onSuccess(file: File) {
                        Log.e("下载完成" + file.path)
                        activity.hideLoading()
                        // The path is rebuilt here rather than taken from the callback's file. It
                        // is the app's external files dir "smjc" when sdCardExist, otherwise
                        // filesDir plus "/smjc". For example, files dir /x/files and name a.xls
                        // give /x/files/smjc/a.xls.
                        var path : String? =
                            if (sdCardExist) {
                                val mediaDir = MyApplication.context.getExternalFilesDir("smjc")
                                mediaDir?.absolutePath
                            } else {
                                "${MyApplication.context.filesDir}${File.separator}smjc"
                            }
                        val pic=path+ File.separator+fileName.element
                        var file=File(pic)
                        val uri = activity.getFileProvider(MyApplication.context, file)!!
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        activity.startActivity(Intent.createChooser(intent, activity.title))

                    }

                    override fun onProgress(progress: Int) {
                        Log.e("下载" + progress)
                    }

                    // Hides the loading indicator and shows a failure toast instead of the
                    // chooser.
                    override fun onFailure(e: Exception) {
                        e.printStackTrace()
                        activity.hideLoading()
                        activity.myToast("下载失败")
                    }
                })
        )

    }
}
