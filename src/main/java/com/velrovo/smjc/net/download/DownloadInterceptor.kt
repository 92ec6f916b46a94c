/*
 * An OkHttp interceptor that lets each request proceed unchanged and rebuilds the response with
 * its body wrapped in a ProgressResponseBody built with the given listener.
 */
package com.velrovo.smjc.net.download

import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(downloadListener: DownloadListener) : Interceptor {

    private val downloadListener = downloadListener

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val builder = originalResponse.newBuilder()
        // The !! throws if the response carries no body.
        return builder.body(ProgressResponseBody(originalResponse.body!!, downloadListener)).build()
    }
}
