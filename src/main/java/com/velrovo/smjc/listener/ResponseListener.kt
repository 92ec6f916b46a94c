package com.velrovo.smjc.listener

import java.text.ParseException
import org.json.JSONException

/**
 * onSuccess declares checked exceptions for Java callers, and data and msg may be null.
 */
interface ResponseListener<RESPONSE> {
    @Throws(InterruptedException::class, ParseException::class, JSONException::class)
    fun onSuccess(data: RESPONSE?, msg: String?)
    fun onError(error: String?)
    fun onTokenRefresh()
}
