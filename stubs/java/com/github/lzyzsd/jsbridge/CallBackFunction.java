/* Stand-in for JsBridge (not served by any registry): written from the calls in this project, over WebView JavaScript interfaces. */
package com.github.lzyzsd.jsbridge;

/** Receives a reply. */
public interface CallBackFunction {
    void onCallBack(String data);
}
