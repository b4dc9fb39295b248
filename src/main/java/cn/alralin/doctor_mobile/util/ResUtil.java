/*
 * Each getter resolves its resource through CacheUtils.getContext() at call time, so callers need
 * no Context of their own.
 */
package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resources without a Context at hand: the application context from CacheUtils.
 */
public class ResUtil {

    private ResUtil() {
    }

    private static Context context() {
        return CacheUtils.getContext();
    }

    public static int getColor(int colorRes) {
        // ContextCompat picks the call that suits the device's API level.
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static String[] getStringArray(int arrayRes) {
        return context().getResources().getStringArray(arrayRes);
    }
}
