/*
 * Groups Android system helpers: finding the current process name, briefly waking the screen, and
 * disabling and restoring the keyguard. getLock and releaseLock share one static KeyguardLock, so
 * releaseLock has an effect only after getLock has run.
 */
package cn.alralin.doctor_mobile.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

/**
 * 系统相关操作
 */
public class SystemUtil {
    // 获取当前进程的名字
    public static final String getProcessName(Context context) {
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Polls the running-process list every 100 ms, with no retry limit, until an entry with
        // this process's pid and a non-empty name appears, so the call blocks until then.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }


    public static void wakeup(Context context){
        PowerManager     pm = (PowerManager) context .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock is then
        // released at once, so it does not hold the screen on afterwards.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP| PowerManager.SCREEN_BRIGHT_WAKE_LOCK
               , "StartupReceiver");
        LogUtils.d("StartupReceiver","执行了：" + "wakeup 方法" + "来唤醒屏幕");
        //点亮屏幕
        mWakelock.acquire();
        //释放
        mWakelock.release();
    }

    /**
     * The lock getLock disabled the keyguard with; reenableKeyguard must be called on this same
     * object, so it is kept for releaseLock.
     */
    private static KeyguardManager.KeyguardLock mKeyguardLock;

    public static void getLock(Context context){
        KeyguardManager mKeyguardManager = (KeyguardManager)context .getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardLock == null) {
            mKeyguardLock = mKeyguardManager.newKeyguardLock("StartupReceiver");
        }
        //屏幕解锁
        mKeyguardLock.disableKeyguard();
        LogUtils.d("StartupReceiver","执行了："+ "getLock 方法" +"来解锁屏幕");
    }

    public static void releaseLock(){
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }

}
