// Stand-in for the Umeng push SDK (no vendor code): what a tap on a push notification does.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Called when the user taps the notification of msg. Does nothing unless overridden. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
