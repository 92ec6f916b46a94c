package com.velrovo.smjc.server

import android.os.Looper
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's own HttpUtils calls, through HttpManager and its interceptors, against the backend stand-in started on
 * a free port: log-in by SMS code, data stored and read back, and the errors the log-in screen shows.
 * Waiting in src/test/pending: it moves to src/test/java once net/HttpUtils is in the build (its chain HttpManager ->
 * HttpParamInterceptor -> CommonUtil needs LoginActivity and KCompanySearchActivity). It passed with that chain built.
 */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    private val server = StubServer.shared()

    class Reply<T> : ResponseListener<T> {
        var data: T? = null
        var msg: String? = null
        var error: String? = null
        var relogin = false
        var done = false
        override fun onSuccess(data: T, msg: String) { this.data = data; this.msg = msg; done = true }
        override fun onError(error: String) { this.error = error; done = true }
        override fun onTokenRefresh() { relogin = true; done = true }
    }

    private fun <T> call(request: (ResponseListener<T>) -> Unit): Reply<T> {
        val reply = Reply<T>()
        request(reply)
        val end = System.currentTimeMillis() + 10_000
        while (!reply.done && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no answer", reply.done)
        return reply
    }

    private val cache get() = ACache.get(RuntimeEnvironment.getApplication())

    private fun logIn(phone: String): UserInfoModel {
        assertEquals("验证码已发送", call<Any> { HttpUtils.sendCode(phone, it) }.msg)
        val user = call<UserInfoModel> { HttpUtils.codeLogin(CodeLoginRequest(phone, server.codeFor(phone)), it) }.data!!
        cache.put("token", user.token)
        return user
    }

    @Test
    fun logInStoreAndReadBack() {
        val user = logIn("13800000001")
        assertEquals("13800000001", user.phone_mob)

        call<Any> { HttpUtils.saveEditAddress(AddressItem(name = "张三", phone_mob = "13800000001", address = "人民路1号", is_default = 1), it) }
        val address = call<AddressListModel> { HttpUtils.getAddressList(it) }.data!!.list.single()
        assertEquals("人民路1号", address.address)

        val order = call<CreateOrderResultModel> { HttpUtils.createExamineOrder(CreateOrderRequest(a_id = address.a_id, qty = 2), it) }.data!!
        val listed = call<OrderListModel> { HttpUtils.getOrderList(OrderRequest(1, 10, 0), it) }.data!!.list.single()
        assertEquals(order.order_id, listed.order_id)
        assertEquals(3, listed.type)
        assertEquals(3, listed.status)
    }

    @Test
    fun logInErrorsAndExpiredSession() {
        assertEquals("请输入手机号", call<UserInfoModel> { HttpUtils.login(mutableMapOf("phone_mob" to "", "pwd" to "a1"), it) }.error)

        val phone = "13800000002"
        logIn(phone)
        call<Any> { HttpUtils.sendCode(phone, it) }
        call<UserInfoModel> { HttpUtils.resetPwd(PassWordRequest(phone, "secret1", server.codeFor(phone)), it) }
        assertEquals("密码错误", call<UserInfoModel> { HttpUtils.login(mutableMapOf("phone_mob" to phone, "pwd" to "wrong"), it) }.error)
        assertEquals(phone, call<UserInfoModel> { HttpUtils.login(mutableMapOf("phone_mob" to phone, "pwd" to "secret1"), it) }.data!!.phone_mob)

        cache.remove("token")
        assertTrue(call<AddressListModel> { HttpUtils.getAddressList(it) }.relogin)
    }
}
