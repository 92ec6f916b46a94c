/*
 * RxJava2 Retrofit endpoints that stream a response body from a given URL without buffering it
 * whole in memory.
 */
package com.velrovo.smjc.net.download

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    /**
     * Only this endpoint adds the base_url header for the client's interceptors to read.
     */
    @Headers("base_url:down_file")
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    @Streaming
    @GET
    fun downloadApk(@Url url: String): Observable<ResponseBody>

}
