/* Stand-in for JsBridge (not served by any registry): written from the calls in this project, over WebView JavaScript interfaces. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page and app call each other by handler name. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callbackId) and gets the reply through
 * window.WebViewJavascriptBridgeReply(callbackId, reply); the app's callHandler runs
 * window.WebViewJavascriptBridgeHandlers[name](data) and gets back what it returns.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String script = "(function(){var h=window.WebViewJavascriptBridgeHandlers&&window.WebViewJavascriptBridgeHandlers["
                + JSONObject.quote(handlerName) + "];return h?h(" + JSONObject.quote(data) + "):null;})()";
        evaluateJavascript(script, value -> {
            if (callBack != null) {
                callBack.onCallBack(value);
            }
        });
    }

    private final class Bridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            main.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, reply -> evaluateJavascript("window.WebViewJavascriptBridgeReply&&window.WebViewJavascriptBridgeReply("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(reply) + ")", null));
                }
            });
        }
    }
}
