/*
 * Fetches server-signed payment data for an order and hands it to the Alipay or WeChat SDK,
 * wrapping each flow in an RxJava Observable that does nothing until subscribed. The product
 * methods take an existing order id, while the VIP methods first create an order with
 * brandVipCreate and chain its order_id into the same order-info request through flatMap. The
 * Alipay flows call PayTask.payV2 inside map and copy its result map into a PayResult. The WeChat
 * flows build and send a PayReq and emit only a status message. Every chain passes through
 * dispatchDefault before it is returned.
 */
package com.velrovo.smjc.util

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.model.itemmodel.PayResult
import com.velrovo.smjc.model.itemmodel.WePayResult
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.net.HttpManager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable

object PayUtils {

    //支付宝支付（商品支付）
    fun aliPay(activity: Activity, order_id: Int): Observable<PayResult> {
        // Asks the server for the signed Alipay order string for this order; the map below runs
        // once, when the response arrives.
        val call = HttpManager.api.getAliPayOrderInfo(order_id)
            .map {
                val result = PayResult()
                val map: MutableMap<String, String>
                // Status 1 means data holds the order string; any other status skips the SDK and
                // yields a synthetic failure result.
                if (it.status == 1) {
                    val aLiPayTask = PayTask(activity)
                    // payV2 blocks until the user ends the Alipay flow; true asks the SDK to show
                    // its loading indicator.
                    map = aLiPayTask.payV2(it.data as String?, true)
                    // Only resultStatus, result and memo are copied; a key the SDK leaves out
                    // keeps the PayResult field at its default.
                    for (key in map.keys) {
                        if (TextUtils.equals(key, "resultStatus"))
                            result.resultStatus = map["resultStatus"].toString()
                        if (TextUtils.equals(key, "result"))
                            result.result = map["result"].toString()
                        if (TextUtils.equals(key, "memo"))
                            result.memo = map["memo"].toString()
                    }
                } else {
                    // "0" is a status set locally, not by the SDK, so callers can tell a
                    // server-side signing failure apart from a payment result.
                    result.resultStatus = "0"
                    result.result = "订单签名失败"
                }
                return@map result
            }
        return dispatchDefault(call)
    }

    //微信支付（商品）
    fun wxPay(activity: Activity, order_id: Int): Observable<String> {
        val call = HttpManager.api.getWxPayOrderInfo(order_id)
            .map {
                // The cast happens before the status check, so a null data passes here but fails
                // at the !! below when status is 1.
                val weChatResult = it.data as WePayResult?
                val msg: String
                if (it.status == 1) {
                    val req = PayReq()
                    req.appId = weChatResult!!.appid
                    req.partnerId = weChatResult.partnerid
                    req.prepayId = weChatResult.prepay_id
                    req.nonceStr = weChatResult.nonce_str
                    req.timeStamp = weChatResult.timestamp
                    req.packageValue = weChatResult.`package`
                    req.sign = weChatResult.appid
                    req.extData = "app_data" // optional
                    // sendReq only launches WeChat, so this Observable reports whether the request
                    // was sent and never the final payment outcome.
                    val msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                    msgApi.sendReq(req)
                    msg = "获取支付信息成功"
                } else {
                    msg = "获取支付信息失败"
                }
                // Emits one of two fixed messages, chosen by the server status alone.
                return@map msg
            }
        return dispatchDefault(call)
    }

    //支付宝支付（购买vip）
    fun aliPayVip(activity: Activity, vc_id: Int): Observable<PayResult> {
        // Creates the VIP order first; its response decides which order is paid.
        val call = HttpManager.api.brandVipCreate(vc_id)
            .flatMap {
                // The create response's status is not checked here; its data is cast straight to
                // CreateOrderResultModel, and a cast failure ends the stream with an error.
                HttpManager.api.getAliPayOrderInfo((it.data as CreateOrderResultModel).order_id)
            }
            .map {
                // Same handling as aliPay, applied to the order that was just created.
                val result = PayResult()
                val map: MutableMap<String, String>
                if (it.status == 1) {
                    val aLiPayTask = PayTask(activity)
                    map = aLiPayTask.payV2(it.data as String?, true)
                    for (key in map.keys) {
                        if (TextUtils.equals(key, "resultStatus"))
                            result.resultStatus = map["resultStatus"].toString()
                        if (TextUtils.equals(key, "result"))
                            result.result = map["result"].toString()
                        if (TextUtils.equals(key, "memo"))
                            result.memo = map["memo"].toString()
                    }
                } else {
                    result.resultStatus = "0"
                    result.result = "订单签名失败"
                }
                return@map result
            }
        return dispatchDefault(call)
    }

    //微信支付（购买vip）
    fun wxPayVip(activity: Activity, vc_id: Int): Observable<String> {
        val call = HttpManager.api.brandVipCreate(vc_id)
            .flatMap {
                HttpManager.api.getWxPayOrderInfo((it.data as CreateOrderResultModel).order_id)
            }
            .map {
                val msg: String
                if (it.status == 1) {

                    // Unlike wxPay, the cast happens only after status 1 is confirmed.
                    val weChatResult = it.data as WePayResult?
                    val req = PayReq()
                    req.appId = weChatResult!!.appid
                    req.partnerId = weChatResult.partnerid
                    req.prepayId = weChatResult.prepay_id
                    req.nonceStr = weChatResult.nonce_str
                    req.timeStamp = weChatResult.timestamp
                    req.packageValue = weChatResult.`package`
                    req.sign = weChatResult.appid
                    req.extData = "app_data" // optional
                    val msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                    msgApi.sendReq(req)
                    // These messages differ from the ones wxPay emits, so callers comparing text
                    // must handle each method's strings.
                    msg = "订单签名成功"
                } else {
                    msg = "订单签名失败"
                }
                return@map msg
            }
        return dispatchDefault(call)
    }


}
