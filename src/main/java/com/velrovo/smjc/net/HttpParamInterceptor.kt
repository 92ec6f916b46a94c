/*
 * Adds a public_param entry, a JSON object holding the cached token and the phone brand, to each
 * GET and POST request before it is sent. A GET gets it in the query string and a form POST as an
 * extra form field. Any other POST body is parsed as a JSON object and gets it as a nested member.
 * Requests with other methods go out unchanged.
 */
package com.velrovo.smjc.net

import android.text.TextUtils
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class HttpParamInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val public_param = hashMapOf<String, Any>()
        val token = ACache.get(MyApplication.context).getAsString("token")
        // A missing or empty cached token is sent as an empty string, so the token key is always
        // present.
        if (!TextUtils.isEmpty(token)) {
            public_param["token"] = token
        } else {
            public_param["token"] = ""
        }
        public_param["phone_brand"] = CommonUtil.getPhoneBrand()
        val originalRequest = chain.request()
        val originalMethod = originalRequest.method
        var request: Request = originalRequest
        if ("GET" == originalMethod) {
            val httpUrl = originalRequest.url
            val paramNames = httpUrl.queryParameterNames
            val keys = HashMap<String, MutableList<String>>()
            for (paramName in paramNames) {
                for (value in httpUrl.queryParameterValues(paramName)) {
                    // Empty values are dropped: for ?a=&b=2 only b=2 is kept and added back.
                    if (("" + value).isNotEmpty()) {
                        keys.getOrPut(paramName) { mutableListOf() }.add("" + value)
                    }
                }
            }
            var url = httpUrl.toString()
            val index = url.indexOf("?")
            if (index > 0) {
                url = url.substring(0, url.indexOf("?"))
            }
            // The query is cut off and rebuilt with public_param first, and toHttpUrl encodes the
            // JSON braces and quotes. The kept parameters follow, grouped by name in HashMap
            // order, so their original order is not preserved.
            var new_url = url + "?public_param=" + Gson().toJson(public_param)
            val urlBuilder = new_url.toHttpUrl().newBuilder()
            for (key in keys.keys) {
                for (value in keys[key]!!) {
                    urlBuilder.addQueryParameter(key, value)
                }
            }
            request = originalRequest.newBuilder().url(urlBuilder.build()).build()
        } else if ("POST" == originalMethod) {
            val oldRequestBody = originalRequest.body
            if (oldRequestBody is FormBody) {
                val formBuilder = FormBody.Builder()

                // name and value return decoded text, which add encodes again, so copied fields
                // are not double-encoded; public_param is then appended as a JSON string field.
                for (i in 0 until oldRequestBody.size) {
                    formBuilder.add(oldRequestBody.name(i), oldRequestBody.value(i))
                }

                formBuilder.add("public_param", Gson().toJson(public_param))
                val newFormBody = formBuilder.build()
                request = originalRequest.newBuilder().post(newFormBody).build()
            } else {
                val buffer = Buffer()
                oldRequestBody!!.writeTo(buffer)
                val body = buffer.readUtf8()
                if (body != null) {
                    // An empty body makes fromJson return null, so a fresh object is used. A body
                    // that is not a JSON object makes Gson throw, and the exception leaves
                    // intercept.
                    val map = Gson().fromJson(body, JsonObject::class.java) ?: JsonObject()
                    map.add("public_param", Gson().toJsonTree(public_param))
                    val newJson = Gson().toJson(map)
                    // The rebuilt body is always labelled as UTF-8 JSON, whatever the original
                    // content type was.
                    val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                    request = originalRequest.newBuilder().post(RequestBody.create(mediaType, newJson)).build()
                }
            }
        }
        val response = chain.proceed(request)
        return response
    }
}
