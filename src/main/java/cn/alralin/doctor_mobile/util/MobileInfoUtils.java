/*
 * jumpStartInterface tries up to three screens in turn: the maker's page chosen by
 * autoStartComponent from Build.MANUFACTURER, then this app's details page, then the general
 * settings. A failed start falls through to the next screen. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, so the context may be any Context, not only an Activity.
 */
package cn.alralin.doctor_mobile.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Opens the phone maker's "auto-start" settings page, so that push messages and incoming calls
 * still reach the app when it is not running. Makers without a known page, or whose page is
 * missing on this phone, get the app's own details page in the system settings.
 */
public class MobileInfoUtils {

    private MobileInfoUtils() {
    }

    public static void jumpStartInterface(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName component = autoStartComponent(Build.MANUFACTURER);
        if (component != null) {
            intent.setComponent(component);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                LogUtils.w("MobileInfoUtils", "no auto-start page: " + e.getMessage());
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "package" scheme with this app's package name selects this app's own details page.
        details.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(details);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }

    /** The auto-start settings screen of the given maker, or null when none is known. */
    private static ComponentName autoStartComponent(String manufacturer) {
        // Maker names are lowercased so that upper-case values still match the cases. The fixed US
        // locale keeps the result the same whatever the device language.
        String m = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.US);
        switch (m) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
            // Two maker names share one settings page.
            case "huawei":
            case "honor":
                return new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            case "meizu":
                return new ComponentName("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity");
            case "samsung":
                return new ComponentName("com.samsung.android.sm",
                        "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
            case "letv":
                return new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity");
            // An unknown or null maker gives null, and jumpStartInterface goes straight to the
            // details page.
            default:
                return null;
        }
    }
}
