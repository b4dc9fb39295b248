/*
 * Wraps phone actions: a regex check for an 11-digit mobile number, plus private helpers that open
 * the SMS composer or the dialer through intents and read the device's line number.
 */
package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 打电话
 */
public final class PhoneUtil {
    private TelephonyManager telephonyManager;


    /**
     * 发送短信
     *
     * @param agentMobile 手机号
     * @param msg         短信内容
     */
    private static void sendSms(Context context, String agentMobile, String msg) {
        try {
            Uri smsToUri = Uri.parse("smsto:" + agentMobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", msg);
            // NEW_TASK lets startActivity work from a Context that is not an Activity. Any failure
            // here is swallowed with no notice.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 拨打电话
     *
     * @param telePhoneNum 手机号
     */
    private  static  void call(final Context context, String telePhoneNum) {
        // Empty numbers return early, before any intent is built.
        if (T2Utils.isEmpty(telePhoneNum))
            return;

        try {
            Uri uri = Uri.parse("tel:" + telePhoneNum);
            if (null != uri) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenter(context,"该设备无法提供电话服务");
        }

    }

    /**
     * 判断是否为电话
     */
    public static boolean isMobileNumber(String mobileNums) {

        boolean flag = false;
        if (mobileNums != null) {
            // Accepts 1, then 3, 4, 5, 7 or 8, then nine more digits. So 13800000000 matches,
            // while 16000000000 and the ten-digit 1380000000 do not.
            flag = mobileNums.matches("^(1[34578][0-9])\\d{8}$");
        }

        return flag;
    }


    /**
     * 获取手机号码
     */
    private String getNativePhoneNumber(Context context) {
        String NativePhoneNumber = null;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

}
