/*
 * Reads this application's versionName from the PackageManager of the given Context. It returns
 * the fixed text 解析版本号失败 when the package lookup throws NameNotFoundException.
 */
package cn.alralin.doctor_mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 *
 * 获取当前应用版本号
 */
public class PackageInfoUtil {

    public static String getPackageVersion(Context context) {
        String version="解析版本号失败";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

}
