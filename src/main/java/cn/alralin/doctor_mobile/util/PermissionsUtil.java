package cn.alralin.doctor_mobile.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, once per process, for the dangerous permissions the app's features need: camera and
 * microphone (video calls), location (weather), storage (update download, crash logs, avatar
 * crop), phone (calling an elder, device state). Only the ones not yet granted are asked for.
 * Asking once keeps it from colliding with a screen's own request (the call screen asks for the
 * microphone and camera itself), since Android handles one request at a time.
 */
public class PermissionsUtil {

    /** Request code of this request; screens with their own requests use other codes. */
    public static final int REQUEST_CODE = 0x5101;

    private static final String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_STATE,
    };

    private static volatile boolean asked;

    private PermissionsUtil() {
    }

    public static void checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || asked) {
            return;
        }
        asked = true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }
}
