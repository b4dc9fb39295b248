package cn.alralin.doctor_mobile.util;

import android.util.Log;

import java.util.Map;

/**
 * android.util.Log behind one switch. Safe from any thread.
 */
public class LogUtils {

    /** Turn off to silence every log of the app. */
    public static boolean isDebug = true;

    private static final String DEFAULT_TAG = "doctor_mobile";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs each key=value pair of a request's field map.
     */
    public static void params(String tag, Map<String, String> params) {
        if (!isDebug) {
            return;
        }
        if (params == null) {
            Log.d(tag, "params: null");
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.d(tag, "params: " + entry.getKey() + "=" + entry.getValue());
        }
    }
}
