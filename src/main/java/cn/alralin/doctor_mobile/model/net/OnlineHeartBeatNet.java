package cn.alralin.doctor_mobile.model.net;

import android.content.Context;

import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.OnlineHeartEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ParamsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The 5-second online heartbeat. Every reply is posted as OnlineHeartEvent(code); CenterActivity
 * logs out on 300, which the server returns when the token is unknown or was replaced by a newer
 * login. Transport errors post nothing.
 */
public class OnlineHeartBeatNet {
    private static final String TAG = "OnlineHeartBeatNet";

    static volatile OnlineHeartBeatNet defaultInstance;

    private OnlineHeartBeatNet() {
    }

    public static OnlineHeartBeatNet getDefault() {
        if (defaultInstance == null) {
            synchronized (OnlineHeartBeatNet.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OnlineHeartBeatNet();
                }
            }
        }
        return defaultInstance;
    }

    /** Safe to call from any thread (CenterActivity calls it from a Timer). */
    public void doNet(Context context) {
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getUserParams(params, Constant.ONLINE_HEART_BEAT);
        HttpManager.postService().aSendOnlineHeartBeat(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean) {
                        if (bean.code != 200) {
                            LogUtils.d(TAG, "heartbeat " + bean.code + " " + bean.msg);
                        }
                        EventBus.getDefault().post(new OnlineHeartEvent(bean.code));
                    }
                });
    }
}
