/*
 * Declares a suspending Retrofit call that streams a file body from a given URL.
 */
package com.velrovo.smjc.net.download

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl:String):ResponseBody
}
