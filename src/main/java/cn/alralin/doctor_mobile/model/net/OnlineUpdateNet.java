package cn.alralin.doctor_mobile.model.net;

import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ParamsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the work state from the workbench: working ("1") or resting ("2"). Fire and forget.
 */
public class OnlineUpdateNet {
    private static final String TAG = "OnlineUpdateNet";

    static volatile OnlineUpdateNet defaultInstance;

    private OnlineUpdateNet() {
    }

    public static OnlineUpdateNet getDefault() {
        if (defaultInstance == null) {
            synchronized (OnlineUpdateNet.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OnlineUpdateNet();
                }
            }
        }
        return defaultInstance;
    }

    public void doNet(final String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status == null ? "" : status);
        ParamsUtil.getDefault().getUserParams(params, Constant.ONLINE_UPDATE);
        HttpManager.postService().aSendOnlineUpdate(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean) {
                        LogUtils.d(TAG, "status " + status + " -> " + bean.code + " " + bean.msg);
                    }
                });
    }
}
