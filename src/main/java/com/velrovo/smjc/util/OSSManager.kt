package com.velrovo.smjc.util

import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.net.HttpManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source

/**
 * Uploads files to the object storage: each file's bytes are PUT under "oss/" + its file_name (the
 * object key) at the storage address, which is the backend setting's host once that is set. The
 * object's url is what onSuccess hands on.
 */
class OSSManager private constructor() {

    interface OssUpCallback {
        fun onSuccess(url: String, position: Int, request: FileUploadRequest)
        fun onFailure(msg: String, position: Int)
        fun onProgress(time: Long, progress: Long, zong: Long, position: Int)
    }

    /** The answer for one file of upLoadFiles. */
    class UploadResult(val statusCode: Int, val url: String)

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun uploadFile(time: Long, request: FileUploadRequest, position: Int, callback: OssUpCallback) {
        upload(time, request, position, callback)
    }

    /** A capture with no children: its main file. */
    fun uploadFileAlone(time: Long, request: FileUploadRequest, position: Int, callback: OssUpCallback) {
        upload(time, request, position, callback)
    }

    /** One file of a capture with children. */
    fun uploadFileChildren(time: Long, request: FileUploadRequest, position: Int, callback: OssUpCallback) {
        upload(time, request, position, callback)
    }

    /** Uploads the files one after the other, one result each on the main thread; null when there is nothing to upload. */
    fun upLoadFiles(files: List<FileUploadRequest>): Observable<UploadResult>? {
        if (files.isEmpty()) return null
        return Observable.fromIterable(files).concatMap { request ->
            Observable.fromCallable {
                client.newCall(put(request, null)).execute().use { UploadResult(it.code, urlOf(request)) }
            }.subscribeOn(Schedulers.io())
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun upload(time: Long, request: FileUploadRequest, position: Int, callback: OssUpCallback) {
        if (!File(request.file_path).exists()) {
            callback.onFailure("文件不存在", position)
            return
        }
        val progress = { sent: Long, total: Long -> callback.onProgress(time, sent, total, position) }
        client.newCall(put(request, progress)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e.message ?: "上传失败", position)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) callback.onSuccess(urlOf(request), position, request)
                    else callback.onFailure("上传失败：" + it.code, position)
                }
            }
        })
    }

    private fun put(request: FileUploadRequest, progress: ((Long, Long) -> Unit)?): Request {
        val file = File(request.file_path)
        val body = object : RequestBody() {
            override fun contentType(): MediaType? = null
            override fun contentLength(): Long = file.length()
            override fun writeTo(sink: BufferedSink) {
                file.source().use { source ->
                    var sent = 0L
                    while (true) {
                        val count = source.read(sink.buffer, 8192)
                        if (count == -1L) break
                        sink.flush()
                        sent += count
                        progress?.invoke(sent, contentLength())
                    }
                }
            }
        }
        return Request.Builder().url(urlOf(request)).put(body).build()
    }

    private fun urlOf(request: FileUploadRequest): String =
        HttpManager.hostOr("https://storage.vendor.example/").toHttpUrl().newBuilder()
            .addPathSegment("oss")
            .addPathSegments(request.file_name.trimStart('/'))
            .build().toString()

    companion object {
        private val shared by lazy { OSSManager() }

        @JvmStatic
        fun getInstance(): OSSManager = shared
    }
}
