/*
 * Routes JPush broadcast intents by their action string. Registration, custom-message and
 * notification-received broadcasts are only logged; the received case logs the title, alert text
 * and raw extra. An opened notification goes to openNotification, which starts MainActivity with
 * the push bundle, and any other action is logged as unhandled.
 */
package com.velrovo.smjc.net

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.helper.Logger
import com.velrovo.smjc.ui.activity.MainActivity
import org.json.JSONObject

class AcceptReceiver : BroadcastReceiver() {

    private var nm: NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        // The NotificationManager is fetched on the first broadcast and kept for later calls on
        // the same receiver instance.
        if (nm == null) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val bundle = intent.extras
        // Each branch compares a constant to intent.action, so a null action matches none of them
        // and reaches else.
        when {
            "cn.jpush.android.intent.REGISTRATION" == intent.action -> {
                val regId = bundle?.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.d(TAG, "JPush 用户注册成功" + regId)
            }
            "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action -> {
                Logger.d(TAG, "接受到推送下来的自定义消息")
            }
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action -> {
                Logger.d(TAG, "接受到推送下来的通知")
                receivingNotification(context, bundle!!)
            }
            "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action -> {
                Logger.d(TAG, "用户点击打开了通知")
                openNotification(context, bundle!!)
            }
            else -> Logger.d(TAG, "Unhandled intent - " + intent.action)
        }
    }

    private fun receivingNotification(context: Context, bundle: Bundle) {
        Logger.d(TAG, " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"))
        Logger.d(TAG, "message : " + bundle.getString("cn.jpush.android.ALERT"))
        // The extra is only logged as raw text; nothing here parses it as JSON.
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        Logger.d(TAG, "extras : " + extras)
    }

    /**
     * This receiver opens MainActivity, with the push bundle, only when the extra payload parses as JSON.
     */
    private fun openNotification(context: Context, bundle: Bundle) {
        val myKey: String
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        // A null extra and a non-JSON extra both land in the catch. The notification is then
        // dropped here; MyReceiver still brings up the main screen.
        try {
            val extrasJson = JSONObject(extras!!)
            // optString gives an empty string when myKey is absent, so any JSON object gets past
            // this point.
            myKey = extrasJson.optString("myKey")
        } catch (e: Exception) {
            Logger.w(TAG, "Unexpected: extras is not a valid json")
            return
        }
        val mainIntent = Intent(context, MainActivity::class.java)
        // The whole push bundle is copied, so MainActivity can read the same cn.jpush.android
        // keys, including the raw extra.
        mainIntent.putExtras(bundle)
        // Needed because the start comes from a receiver's Context rather than from an Activity.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(mainIntent)
    }

    companion object {
        private val TAG = "MyReceiver"
    }

}
