/*
 * Replaces HttpManager.api with a proxy for the whole test instance, so every HttpUtils request
 * receives whatever Observable the test last stored, and then records which listener callback
 * fires. Each test sets the answer, runs a call through calls() and compares the callback list.
 * restore() puts the real API back after each test.
 */
package com.velrovo.smjc.core

import android.os.Looper
import com.google.gson.JsonSyntaxException
import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.net.ApiService
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.net.HttpUtils
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

/**
 * How HttpUtils turns the backend's {status, msg, data} envelope, and a failed request, into the
 * listener's callbacks. The API answers what each case sets.
 */
@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {

    private val realApi = HttpManager.api
    /**
     * Shared by the proxy and the tests; whatever is stored here is what the next request gets.
     */
    private var answer: Observable<*> = Observable.empty<Any>()

    init {
        // The handler ignores the method and its arguments, so any ApiService method returns the
        // current answer.
        HttpManager.api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> answer } as ApiService
    }

    @After
    fun restore() {
        HttpManager.api = realApi
    }

    /** The callbacks a call made, as text, once the request has run. */
    private fun <T> calls(start: (ResponseListener<T>) -> Unit): List<String> {
        val seen = mutableListOf<String>()
        start(object : ResponseListener<T> {
            override fun onSuccess(data: T, msg: String) { seen += "success:$msg" }
            override fun onError(error: String) { seen += "error:$error" }
            override fun onTokenRefresh() { seen += "token" }
        })
        // Polls for up to one second, idling the main looper every 10 ms so that callbacks posted
        // to the main thread can run. It returns at the first callback, so an empty list means
        // none came within that second.
        val end = System.currentTimeMillis() + 1000
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return seen
    }

    private fun <T> reply(status: Int, msg: String, data: T?) {
        answer = Observable.just(BaseModel(status, msg, data))
    }

    @Test
    fun statusPicksTheCallbackAndOnlyTheHomePageTreats402AsAnError() {
        val home = { l: ResponseListener<HomeInfoModel> -> HttpUtils.getHomeInfo(l) }
        reply(1, "ok", HomeInfoModel())
        assertEquals(listOf("success:ok"), calls(home))
        reply(0, "参数错误", null)
        assertEquals(listOf("error:参数错误"), calls(home))
        reply(402, "账号已冻结", null)
        assertEquals(listOf("error:账号已冻结"), calls(home))
        // 401, 403 and 420 all ask for a token refresh instead of an error.
        for (status in listOf(401, 403, 420)) {
            reply(status, "请先登录", null)
            assertEquals(listOf("token"), calls(home))
        }
        reply(500, "?", null)
        // A status outside the handled ones, here 500, reaches no callback at all.
        assertEquals(emptyList<String>(), calls(home))

        reply(402, "账号已冻结", null)
        // The same 402 on getMineInfo produces no callback, which is where the home page differs.
        assertEquals(emptyList<String>(), calls { l: ResponseListener<MineInfoModel> -> HttpUtils.getMineInfo(1, l) })
    }

    @Test
    fun failedRequestsGiveTheUsersTextForTheirKind() {
        val send = { l: ResponseListener<Any> -> HttpUtils.sendCode("13800000000", l) }
        val cases = listOf(
            HttpException(Response.error<Any>(500, "".toResponseBody(null))) to "error:网络异常,请检查网络是否开启",
            SocketTimeoutException() to "error:连接超时",
            ConnectException() to "error:连接异常",
            UnknownHostException() to "error:网络连接失败，请稍后重试",
            JsonSyntaxException("Expected BEGIN_OBJECT") to "error:数据解析异常：：Expected BEGIN_OBJECT",
            IllegalStateException("boom") to "error:未知错误----boom")
        for ((failure, text) in cases) {
            // Observable.error makes the request fail with this exception instead of emitting an
            // envelope.
            answer = Observable.error<Any>(failure)
            assertEquals(listOf(text), calls(send))
        }
    }
}
