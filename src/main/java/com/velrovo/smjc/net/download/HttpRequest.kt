/*
 * Builds a download-only Retrofit service once, on first use, and runs each HttpPredicate on the
 * IO dispatcher of GlobalScope, so the work is tied to no screen's lifetime. Any exception thrown
 * by execute is caught and reported to the predicate as the same download-failure message.
 */
package com.velrovo.smjc.net.download

import com.velrovo.smjc.net.BaseUrlInterceptor
import com.velrovo.smjc.net.HttpManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Runs a HttpPredicate's download off the main thread; a failed request reaches its onError. */
object HttpRequest {

    /**
     * Unlike HttpManager's client this one adds no converter and no public_param interceptor, only
     * the base_url host switch.
     */
    private val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(HttpManager.hostOr("https://api.example/"))
            .client(OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(BaseUrlInterceptor())
                .build())
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun executeAsync(predicate: HttpPredicate) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                predicate.execute(service)
            } catch (e: Exception) {
                predicate.onError("下载失败")
            }
        }
    }
}
