/*
 * Receives JPush SDK callbacks. Tag and alias binding results are logged, with error code 0
 * treated as success and any other code logged with its value. The notification arrival and open
 * callbacks only defer to the base class.
 */
package com.velrovo.smjc.net

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.velrovo.smjc.util.Log

class JPushReceiver : JPushMessageReceiver() {
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // super runs first, so the base class handles the result before anything is logged.
        super.onTagOperatorResult(context, jPushMessage)
        if (jPushMessage.errorCode == 0) {
            Log.e("==极光== tag 绑定成功")
        } else {
            Log.e("==极光== tag - 错误码：" + jPushMessage.errorCode)
        }
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        if (jPushMessage.errorCode == 0) {
            Log.e("==极光== alias 绑定成功")
        } else {
            Log.e("==极光== alias - 错误码：" + jPushMessage.errorCode)
        }
    }

    override fun onNotifyMessageArrived(context: Context, notificationMessage: NotificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage)

    }

    override fun onNotifyMessageOpened(context: Context, notificationMessage: NotificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage)

    }


}
