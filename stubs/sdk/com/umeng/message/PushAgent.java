// Stand-in for the Umeng push SDK (no vendor code): registers this device for push and hands
// pushed messages to the app's handlers. There is one agent per application. The device token is
// made on this device once and kept in its preferences. Callbacks arrive on the main thread.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent agent;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private int notifications;
    /** Read by the default notification: a value above 0 switches the effect on. */
    int sound, lights, vibrate;

    private PushAgent(Context app) {
        this.app = app;
    }

    public static PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (agent == null || agent.app != app) {
            agent = new PushAgent(app);
        }
        return agent;
    }

    /** Reports this device's token to onSuccess; fails if UMConfigure.init has not run. */
    public void register(final IUmengRegisterCallback callback) {
        if (!UMConfigure.isInitialized()) {
            main.post(() -> callback.onFailure("not initialised", "call UMConfigure.init first"));
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        main.post(() -> callback.onSuccess(deviceToken));
    }

    /** Marks an app start for the push statistics; there is no statistics server here. */
    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
        sound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        lights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        vibrate = mode;
    }

    /**
     * Stand-in hook (the push service delivers this from outside): msg arrives on this device.
     * A custom message goes to the message handler's dealWithCustomMessage; a notification is
     * built by its getNotification and posted to the NotificationManager.
     */
    public static void deliver(final UMessage msg, final boolean notification) {
        final PushAgent a = agent;
        if (a == null) {
            return;
        }
        a.main.post(() -> {
            if (!notification) {
                a.messageHandler.dealWithCustomMessage(a.app, msg);
                return;
            }
            Notification n = a.messageHandler.getNotification(a.app, msg);
            if (n != null) {
                ((NotificationManager) a.app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(++a.notifications, n);
            }
        });
    }

    /**
     * Stand-in hook (the user does this from outside the app): a tap on the notification of msg,
     * which reaches the click handler's dealWithCustomAction.
     */
    public static void clickNotification(final UMessage msg) {
        final PushAgent a = agent;
        if (a != null) {
            a.main.post(() -> a.clickHandler.dealWithCustomAction(a.app, msg));
        }
    }
}
