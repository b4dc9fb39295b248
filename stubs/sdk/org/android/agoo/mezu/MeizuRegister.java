// Stand-in for the Meizu push channel of the Umeng push SDK (no vendor code). That channel
// exists only on Meizu phones with their push service; this device has none, so registering
// only notes that messages keep coming through the Umeng channel (PushAgent).
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "Meizu push channel not available on this device; using the Umeng channel");
    }
}
