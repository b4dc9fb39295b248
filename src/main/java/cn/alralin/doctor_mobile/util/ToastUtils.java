package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: each one is shown on the main looper.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /** 屏幕中间显示的短toast */
    public static void showShortCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    /** 普通短toast */
    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    /**
     * 屏幕中间显示的toast, shown for about durationMs (a toast knows only short, about 2 s, and
     * long, about 3.5 s, so the nearer one is used).
     */
    public static void showCent(Context context, String msg, int durationMs) {
        int duration = durationMs > 2750 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        show(context, msg, duration, true);
    }

    private static void show(Context context, final String msg, final int duration, final boolean center) {
        final Context ctx = appContext(context);
        if (ctx == null) {
            LogUtils.w("ToastUtils", "no context for toast: " + msg);
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ctx, msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static Context appContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context != null ? context : CacheUtils.getContext();
    }
}
