/*
 * Clears the shared recording flags when the user leaves through the Home or recent-apps key. It
 * listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads the reason extra. For those two reasons it
 * clears whichever flag in EventKey is set and posts events on the default EventBus so that
 * subscribers close their dialogs. Any other reason does nothing.
 */
package com.velrovo.smjc.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.util.Log
import org.greenrobot.eventbus.EventBus

/**
 * 监听Home键之广播接收器
 */
class ReasonReceiver : BroadcastReceiver() {
    private val SYSTEM_DIALOG_REASON_KEY = "reason" // 关键字段 用于取home键或者[多任务键]广播

    private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey" // 键值-home键

    private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps" // 键值-[多任务键]

    /**
     * Any action other than ACTION_CLOSE_SYSTEM_DIALOGS is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent!!.action
        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) { // 系统 对话框 事件 监听
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            if (null == reason)
                return // 其他 对话框消失

            if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) { // home键
                Log.e("按了Home键")
                // 在这里关闭录制
                if(EventKey.videoRecord){
                    EventKey.videoRecord = false
                    // Events CLOSE_KAN_DIALOG then CLOSE_TASK_DIALOG are posted, in that order, on both the video and
                    // audio paths.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_KAN_DIALOG))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_TASK_DIALOG))
                } else if(EventKey.audioRecord){
                    EventKey.audioRecord = false
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_KAN_DIALOG))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_TASK_DIALOG))
                }
            }

            // This check is separate from the Home branch, but one reason string can match only
            // one of the two.
            if (reason == SYSTEM_DIALOG_REASON_RECENT_APPS) { // 多任务
                Log.e("按了最近任务列表")
                // 在这里关闭录制
                if(EventKey.videoRecord){
                    EventKey.videoRecord = false
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_KAN_DIALOG))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_TASK_DIALOG))
                } else if(EventKey.audioRecord){
                    EventKey.audioRecord = false
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_KAN_DIALOG))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.CLOSE_TASK_DIALOG))
                }
            }
        }
    }
}
