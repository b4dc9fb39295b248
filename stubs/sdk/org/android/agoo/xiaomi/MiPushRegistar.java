// Stand-in for the Xiaomi push channel of the Umeng push SDK (no vendor code). That channel
// exists only on Xiaomi phones with their push service; this device has none, so registering
// only notes that messages keep coming through the Umeng channel (PushAgent).
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel not available on this device; using the Umeng channel");
    }
}
