/*
 * Thin helpers over BridgeWebView for both directions of the JavaScript bridge: registerHandler
 * answers JavaScript at once before forwarding its data, and callHandler relays the page's reply.
 */
package com.velrovo.smjc.util

import com.github.lzyzsd.jsbridge.BridgeWebView

object JsBridgeUtils {

    fun registerHandler(webView: BridgeWebView, method_name: String, callback: (String) -> Unit) {
        webView.registerHandler(method_name) { data, function ->
            function.onCallBack("调用成功了")
            callback(data)
        }
    }
    /**
     * android调js
     */
    fun callHandler(webView: BridgeWebView, method_name:String, data: String, callback:(String)->Unit){
        webView.callHandler(method_name,data) {
            callback(it)
        }
    }
}
