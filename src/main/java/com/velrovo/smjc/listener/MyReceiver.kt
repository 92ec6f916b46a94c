/*
 * Handles JPush broadcasts. Each received intent first starts the push service and logs its
 * extras, then the code branches on the action. Registration, custom message, notification and
 * rich-push events are logged. An opened notification launches MainActivity. While formatting the
 * extras for the log, printBundle also parses the JSON extra and writes its values into the
 * companion's shared code and type fields, so reading those fields depends on a broadcast having
 * passed through here.
 */
package com.velrovo.smjc.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.PushService
import com.velrovo.smjc.ui.activity.MainActivity
import org.json.JSONException
import org.json.JSONObject

class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        // The PushService is started for every broadcast, before the action is examined.
        context.startService(Intent(context, PushService::class.java))
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            val regId = bundle!!.getString(JPushInterface.EXTRA_REGISTRATION_ID)
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId)

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
             Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString(JPushInterface.EXTRA_MESSAGE))
            processCustomMessage(context, bundle)

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知")
            val notifactionId = bundle!!.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知")
            val mainIntent = Intent(context, MainActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's Context is not an Activity.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(mainIntent)

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString(JPushInterface.EXTRA_EXTRA))

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {
            // The connection state comes from an intent extra and defaults to false when that
            // extra is absent.
            val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
            Log.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action)
        }
    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        // Builds the log string key by key. Notification IDs use the int getter, connection
        // changes use the boolean getter, and other keys are read as strings.
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            when (key) {
                JPushInterface.EXTRA_NOTIFICATION_ID -> sb.append("""key:$key, value:${bundle.getInt(key)}""".trimIndent())
                JPushInterface.EXTRA_CONNECTION_CHANGE -> sb.append("""key:$key, value:${bundle.getBoolean(key)}""".trimIndent())
                JPushInterface.EXTRA_EXTRA -> {
                    // An empty extra string is logged and skipped, so nothing is appended for that
                    // key.
                    if (bundle.getString(JPushInterface.EXTRA_EXTRA)!!.isEmpty()) {
                        Log.i(TAG, "This message has no Extra data")
                        continue
                    }
                    try {
                        val json = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                        with(json.keys()) {
                            forEach {
                                json.optString(it)
                                // A JSON key named code sets the shared code field, and every
                                // other key overwrites type. With several non-code keys, type ends
                                // up holding whichever key was iterated last.
                                if (TextUtils.equals(it, "code")) {
                                    code = json.optString(it)
                                } else {
                                    type = json.optString(it)
                                }
                                sb.append("\nkey:$key, value: [$it - ${json.optString(it)}]")
                            }
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is only logged. Text appended for earlier keys stays in
                        // the result.
                        Log.e(TAG, "Get message extra JSON error!")
                    }
                }
                else -> sb.append("""
    
    key:$key, value:${bundle.getString(key)}
    """.trimIndent())
            }
        }
        return sb.toString()
    }

    private fun processCustomMessage(context: Context, bundle: Bundle?) {
    }

    companion object {

        /**
         * These fields are shared across receiver instances and are set from the extra JSON while
         * printBundle runs.
         */
        var code: String? = null
        var type: String? = null

        private val TAG = "JPush"
    }


}
