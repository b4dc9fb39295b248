// Stand-in for the Umeng push SDK (no vendor code): how a pushed message is shown or handled.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL = "push";

    /** The notification shown for a pushed notification: app name as title, payload as text. */
    public Notification getNotification(Context context, UMessage msg) {
        PushAgent agent = PushAgent.getInstance(context);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int defaults = (agent.sound > 0 ? Notification.DEFAULT_SOUND : 0)
                | (agent.lights > 0 ? Notification.DEFAULT_LIGHTS : 0)
                | (agent.vibrate > 0 ? Notification.DEFAULT_VIBRATE : 0);
        int icon = context.getApplicationInfo().icon;
        return b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(msg.custom)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
    }

    /** Called for a pushed custom (silent) message. Does nothing unless overridden. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
