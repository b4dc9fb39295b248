/*
 * Sets up process-wide services when the app starts and keeps a registry of open activities.
 * onCreate sets up the activity list and the singleton, then starts the cache helper, the crash
 * handler, JPush and the Umeng common library. It then registers with PushAgent and finally calls
 * initPush, which registers the vendor channels and installs click and message handlers on that
 * same agent. Because initPush reads mPushAgent, it must run after onCreate assigns it. Activities
 * register and unregister through the underscored methods, which share mList.
 */
package cn.alralin.doctor_mobile;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.util.CacheUtils;
import cn.alralin.doctor_mobile.util.EmergencyHandler;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.SystemUtil;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class MobileDoctorApplication extends Application {

    /**
     * Activities registered through addActivity_; it is null until onCreate runs, so the add and
     * remove methods depend on the application having started.
     */
    private ArrayList<BaseActivity> mList;

    /**
     * Single push agent obtained in onCreate and configured further in initPush.
     */
    private PushAgent mPushAgent;

    /**
     * Assigned in onCreate; getInstance returns null before that point.
     */
    private static MobileDoctorApplication sInstance;

    public MobileDoctorApplication() {
    }

    public static MobileDoctorApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        LogUtils.d("MobileDoctorApplication", "程序初始化");
        super.onCreate();
        mList = new ArrayList<>();
        // Assigned early in onCreate so getInstance works for anything started after this point.
        sInstance = this;
        CacheUtils.setContext(this);
        EmergencyHandler.init("/sdcard/mobile_doctor");
        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //推送
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret
         */
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","Umeng",1,"YOUR_UMENG_MESSAGE_SECRET");

        //获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("my_token", "onSuccess");
                // Saves the device token through SPUtils so other parts of the app can read it
                // later.
                SPUtils.putDeviceToken(deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                // Only logs the two failure strings; nothing here retries the registration.
                Log.i("my_token", "onFailure: "+s+","+s1);
            }
        });
        // Must follow the mPushAgent assignment above, because initPush dereferences that field.
        initPush();
    }

    /**
     * Registers the vendor push channels, then sets how PushAgent handles notification clicks and
     * incoming messages, and what it passes for notification sound, lights and vibration.
     */
    private void initPush() {
        //小米通道
        MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //华为通道
        HuaWeiRegister.register(this);
        //魅族通道
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        //消息处理 被动
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //这里可以自己处理消息点击事件
                Toast.makeText(context,msg.custom,Toast.LENGTH_LONG).show();
            }
        };
        // With this handler set, a click that carries a custom action shows the message's custom
        // payload as a long toast.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //消息处理 主动接收
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                //自定义消息或通知 唤醒 屏幕
                SystemUtil.wakeup(context);
                // Waking the screen is only a side effect; the library's default notification is
                // still built and returned.
                return super.getNotification(context, uMessage);
            }
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to the main looper so the tracking and toast below run on the main thread,
                // whichever thread delivers the message.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义消息的数据统计
                        boolean isClickOrDismissed = true;
                        if(isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context,msg.custom,Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
    }

    /**
     * Adds each activity at most once; a repeated call for the same activity is ignored.
     */
    public void addActivity_(BaseActivity activity) {
        if (!mList.contains(activity)) {
            mList.add(activity);
        }
    }

    /**
     * Removes and finishes the activity only if it was registered; an activity that is not in the
     * list is left running.
     */
    public void removeActivity_(BaseActivity activity) {
        if (mList.contains(activity)) {
            mList.remove(activity);
            activity.finish();
        }
    }

    /**
     * Calls finish on every registered activity; mList itself is not changed here.
     */
    public void removeALLActivity_() {
        for (BaseActivity activity : mList) {
            activity.finish();
        }
    }

}
