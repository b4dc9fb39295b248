package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by the screens: text checks, the request signature digest, dates, assets,
 * the network state and the call flags.
 */
public class T2Utils {

    /** True while this device placed the current call. */
    public static volatile boolean caller;

    /** True while a call is going on; new invitations are then refused as busy. */
    public static volatile boolean avVideo;

    /** Whether the current call was started from an inquiry record. */
    public static volatile boolean fromInquiry;

    private T2Utils() {
    }

    public static void setCaller(boolean isCaller) {
        caller = isCaller;
    }

    public static void setAvVideo(boolean inVideo) {
        avVideo = inVideo;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when the view's text, trimmed, is not empty. */
    public static boolean tvIsNotEmpty(TextView tv) {
        return getString(tv).length() > 0;
    }

    /** The view's text, trimmed; never null. */
    public static String getString(TextView tv) {
        if (tv == null || tv.getText() == null) {
            return "";
        }
        return String.valueOf(tv.getText()).trim();
    }

    /** MD5 of s as 32 lowercase hex characters. */
    public static String md5(String s) {
        return MD5.md5(s);
    }

    /** Whether the device has a connected network. */
    public static boolean isConnectNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Today as "yyyy-M-d" (no leading zeros, e.g. 2018-3-5), the form the calendar cells are
     * compared against.
     */
    public static String getToday() {
        return DateUtil.format(System.currentTimeMillis(), "yyyy-M-d");
    }

    /** The current month, 1 to 12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** date as "yyyy-MM-dd". */
    public static String getDate(Date date) {
        return DateUtil.format(date.getTime(), DateUtil.date_format_YYYY_MM_dd_h);
    }

    /** date as "yyyy-MM". */
    public static String getDate_ym(Date date) {
        return DateUtil.format(date.getTime(), "yyyy-MM");
    }

    /**
     * The whole text of an asset file (UTF-8), or "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtils.w("T2Utils", "cannot read asset " + fileName + ": " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // already read what could be read
                }
            }
        }
        return sb.toString();
    }
}
