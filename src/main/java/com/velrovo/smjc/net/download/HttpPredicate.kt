package com.velrovo.smjc.net.download

import java.io.File

/**
 * One download for HttpRequest. Either execute is given (HttpPredicate { service -> ... }), or the
 * url, file name and path, whose file execute then downloads, reporting start, success or error.
 */
interface HttpPredicate {

    suspend fun execute(service: ApiService) {
        onStart()
        val body = service.downloadFile(getUrl())
        DownloadFileUtil.download(DownloadDTO(getFileName(), getFilePath(), body, object : DownloadDTO.DownloadCallback {
            override fun onProgress(progress: Int) {}
            override fun onSuccess(file: File) = this@HttpPredicate.onSuccess()
            override fun onFailure(e: Exception) = onError("下载失败")
        }))
    }

    fun getUrl(): String = ""
    fun getFileName(): String = ""
    fun getFilePath(): String = ""
    fun onStart() {}
    fun onError(error: String) {}
    fun onSuccess() {}
}

fun HttpPredicate(block: suspend (ApiService) -> Unit): HttpPredicate = object : HttpPredicate {
    override suspend fun execute(service: ApiService) = block(service)
}
