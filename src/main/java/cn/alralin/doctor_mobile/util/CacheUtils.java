/*
 * Holds the application Context, account and token in static fields that any code can read or
 * replace, keeping them only in memory. NetBackHintUtil takes its Context from here.
 */
package cn.alralin.doctor_mobile.util;

import android.content.Context;

public class CacheUtils {
    private static Context context;


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CacheUtils.context = context;
    }

    private static String account;
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        CacheUtils.account = account;
    }

    private static String token;
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        CacheUtils.token = token;
    }

}
