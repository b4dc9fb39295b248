// Stand-in for the Huawei push channel of the Umeng push SDK (no vendor code). That channel
// exists only on Huawei phones with their push service; this device has none, so registering
// only notes that messages keep coming through the Umeng channel (PushAgent).
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push channel not available on this device; using the Umeng channel");
    }
}
