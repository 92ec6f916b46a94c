/*
 * For VIP users, a new thread sends the activity's handler a Message whose what is
 * activity.updateMsg. Other users get the VIP dialog with image 2.
 */
package com.velrovo.smjc.ui.activity.brand

import android.os.Message
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

/**
 * Posts the update message for VIP users, otherwise shows the VIP dialog.
 */
internal class UpdateMessageAction constructor(private val activity:BrandDetailActivity) : Function0<Unit> {
    public override fun invoke() {
        if (SqlUserUtil.checkVip()) {
            Thread(Runnable {
                var msg:Message  = Message()
                msg.what = activity.updateMsg
                // The message is handled on the handler's own looper thread, not on this
                // background thread.
                activity.handler.sendMessage(msg)
            }).start()
        } else {
            activity.vipDialog.setImg(2)
            activity.vipDialog.show()
        }
    }
}
