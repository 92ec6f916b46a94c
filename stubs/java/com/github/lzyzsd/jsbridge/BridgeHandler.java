/* Stand-in for JsBridge (not served by any registry): written from the calls in this project, over WebView JavaScript interfaces. */
package com.github.lzyzsd.jsbridge;

/** Handles a call from the page's JavaScript; the reply goes to function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
