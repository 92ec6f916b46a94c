/*
 * Bundles a streamed response body with its target name and location and a callback for progress,
 * success and failure, for DownloadFileUtil.download to consume.
 */
package com.velrovo.smjc.net.download

import java.io.File
import java.io.FileNotFoundException
import okhttp3.ResponseBody

data class DownloadDTO(
    val filename: String,// 文件下载后的名称
    val filepath: String,// 文件下载后的存储位置
    val body: ResponseBody,
    val callback: DownloadCallback
) {

    interface DownloadCallback {
        fun onProgress(progress: Int)
        @Throws(FileNotFoundException::class)
        fun onSuccess(file: File)
        fun onFailure(e: Exception)
    }
}
