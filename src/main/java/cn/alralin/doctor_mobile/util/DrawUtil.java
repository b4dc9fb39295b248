package cn.alralin.doctor_mobile.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a drawable beside a TextView's text at its own size. Bounds must be set before
 * setCompoundDrawables, or nothing is drawn.
 */
public class DrawUtil {

    private DrawUtil() {
    }

    public static void drawTop(TextView tv, Drawable drawable) {
        bound(drawable);
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    public static void drawLeft(TextView tv, Drawable drawable) {
        bound(drawable);
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    public static void drawRight(TextView tv, Drawable drawable) {
        bound(drawable);
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    private static void bound(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }
}
