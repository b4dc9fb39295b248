// Stand-in for the Umeng push SDK (no vendor code): message statistics. There is no statistics
// server here, so each event is written to the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack TRACK = new UTrack();

    public static UTrack getInstance(Context context) {
        return TRACK;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "message clicked: " + msg.custom);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "message dismissed: " + msg.custom);
    }
}
