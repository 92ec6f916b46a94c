/*
 * Lets a request choose its host through a base_url header. The header is removed, and the values
 * payment or down_file replace the URL's scheme, host and port with those of the address
 * HttpManager.hostOr returns, while the path and query stay as they were. Requests without the
 * header pass through untouched.
 */
package com.velrovo.smjc.net

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldHttpUrl = request.url
        val builder = request.newBuilder()
        val baseUrl = request.headers("base_url")
        if (baseUrl.size > 0) {
            builder.removeHeader("base_url")
            // Only the first header value counts; any other value keeps the old URL, so such a
            // request just loses the header.
            val base_url = baseUrl[0]
            var newBaseUrl: HttpUrl? = oldHttpUrl
            if (base_url == "payment") {
                newBaseUrl = HttpManager.hostOr("https://pay.vendor.example").toHttpUrlOrNull()
            } else if (base_url == "down_file") {
                newBaseUrl = HttpManager.hostOr("https://storage.vendor.example/").toHttpUrlOrNull()
            }
            val newFullUrl = oldHttpUrl
                .newBuilder()
                .scheme(newBaseUrl!!.scheme)
                .host(newBaseUrl.host)
                .port(newBaseUrl.port)
                .build()
            return chain.proceed(builder.url(newFullUrl).build())
        } else {
            return chain.proceed(request)
        }
    }
}
