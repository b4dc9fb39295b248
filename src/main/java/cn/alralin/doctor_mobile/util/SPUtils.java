package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings of the app (SharedPreferences): the logged-in account and its token, the
 * previous account, the push device token, the avatar and the keys screens store through
 * get/put. The Context comes from the caller when there is one, else from CacheUtils, so the
 * fixed getters work anywhere.
 */
public class SPUtils {

    /** 保存在手机里面的文件名 */
    private static final String FILE_NAME = "doctor_mobile_sp";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PRE_ACCOUNT = "pre_account";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_HEAD_PIC = "head_pic";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : null;
        if (ctx == null) {
            ctx = context != null ? context : CacheUtils.getContext();
        }
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Long or Float under key; any other value is stored as
     * its String form.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value as the type of defaultObject, or defaultObject when nothing of
     * that type is stored under key.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            }
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultObject;
        } catch (ClassCastException e) {
            // Something of another type is stored under key.
            return defaultObject;
        }
    }

    /**
     * Wipes every value of the logged-in user. Two values outlive it: the previous account, which
     * the login screens keep, and the push device token, which belongs to the device and is only
     * handed out again at the next push registration.
     */
    public static void clear(Context context) {
        SharedPreferences sp = sp(context);
        String preAccount = sp.getString(KEY_PRE_ACCOUNT, "");
        String deviceToken = sp.getString(KEY_DEVICE_TOKEN, "");
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString(KEY_PRE_ACCOUNT, preAccount);
        editor.putString(KEY_DEVICE_TOKEN, deviceToken);
        editor.commit();
    }

    public static String getAccount() {
        return sp(null).getString(KEY_ACCOUNT, "");
    }

    public static void putAccount(String account) {
        sp(null).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getToken() {
        return sp(null).getString(KEY_TOKEN, "");
    }

    public static void putToken(String token) {
        sp(null).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getPreAccount() {
        return sp(null).getString(KEY_PRE_ACCOUNT, "");
    }

    public static void putPreAccount(String preAccount) {
        sp(null).edit().putString(KEY_PRE_ACCOUNT, preAccount).apply();
    }

    public static String getDeviceToken() {
        return sp(null).getString(KEY_DEVICE_TOKEN, "");
    }

    public static void putDeviceToken(String deviceToken) {
        sp(null).edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply();
    }

    public static void putHeadPic(String headPic) {
        sp(null).edit().putString(KEY_HEAD_PIC, headPic).apply();
    }
}
