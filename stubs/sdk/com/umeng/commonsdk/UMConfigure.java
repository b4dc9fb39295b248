// Stand-in for the Umeng common SDK (no vendor code): keeps the app key that push registration
// needs.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    /** For the push stand-in: whether init ran with an app key. */
    public static boolean isInitialized() {
        return appKey != null && !appKey.isEmpty();
    }
}
