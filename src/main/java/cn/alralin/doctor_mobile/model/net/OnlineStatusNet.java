/*
 * Sends the doctor's online status through OnlineUpdateNet.send, with the same post and reply
 * logging, differing only in the method Constant.ONLINE_STATUS and the log tag.
 */
package cn.alralin.doctor_mobile.model.net;

import cn.alralin.doctor_mobile.base.Constant;

/**
 * Reports the doctor online ("1", at app start) or offline ("2", at logout). Fire and forget.
 */
public class OnlineStatusNet {
    private static final String TAG = "OnlineStatusNet";

    static volatile OnlineStatusNet defaultInstance;

    private OnlineStatusNet() {
    }

    public static OnlineStatusNet getDefault() {
        if (defaultInstance == null) {
            synchronized (OnlineStatusNet.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OnlineStatusNet();
                }
            }
        }
        return defaultInstance;
    }

    public void doNet(String status) {
        // status is passed unchecked; send turns null into "" and only logs the reply.
        OnlineUpdateNet.send(Constant.ONLINE_STATUS, TAG, status);
    }
}
