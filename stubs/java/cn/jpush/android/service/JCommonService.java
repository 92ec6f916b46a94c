/* Stand-in for JPush / JCore (not served by any registry): a plain stand-in with no push server, written from the calls in this project; the registration id is made on the device. */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * The push connection service. With no push server, what a server would push to this device is handed to it as
 * the Intent that starts it: action ACTION_MESSAGE_RECEIVED (EXTRA_MESSAGE, EXTRA_EXTRA) or
 * ACTION_NOTIFICATION_RECEIVED (EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT, EXTRA_EXTRA). Unless push is stopped, a
 * message is broadcast to the app's receivers; a notification is shown in the status bar and broadcast, and
 * tapping it broadcasts ACTION_NOTIFICATION_OPENED with the same extras.
 */
public class JCommonService extends Service {
    private static int lastId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && !JPushInterface.isPushStopped(this)) {
            Bundle push = new Bundle(intent.getExtras());
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(getPackageName()).putExtras(push));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                int id = ++lastId;
                push.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
                notify(id, push);
                sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(getPackageName()).putExtras(push));
            }
        }
        return START_NOT_STICKY;
    }

    private void notify(int id, Bundle push) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "jpush");
        } else {
            builder = new Notification.Builder(this);
        }
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(getPackageName()).putExtras(push);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE))
                .setContentText(push.getString(JPushInterface.EXTRA_ALERT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, id, opened, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
