/*
 * Request callbacks: data and message on success, error text, or a token refresh.
 */
package com.velrovo.smjc.listener;

import java.text.ParseException;
import org.json.JSONException;

public interface ResponseListener<RESPONSE> {
    void onSuccess(RESPONSE data, String msg) throws InterruptedException, ParseException, JSONException;
    void onError(String error);
    void onTokenRefresh();
}
