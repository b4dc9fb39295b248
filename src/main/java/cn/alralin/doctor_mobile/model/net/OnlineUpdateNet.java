/*
 * Posts a work-state status under a chosen method and logs the reply. doNet uses
 * Constant.ONLINE_UPDATE. The package-level send is shared with OnlineStatusNet, so a change to it
 * changes both reports.
 */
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

    public void doNet(String status) {
        send(Constant.ONLINE_UPDATE, TAG, status);
    }

    /** Posts a status ("1" or "2") under the given method; OnlineStatusNet sends its own this way. */
    static void send(String method, final String tag, final String status) {
        Map<String, String> params = new HashMap<>();
        // Null becomes "" so the field map never holds null; any other value goes out unchecked.
        params.put("status", status == null ? "" : status);
        ParamsUtil.getDefault().getUserParams(params, method);
        // Both callers go through aSendOnlineUpdate; only the method passed to ParamsUtil differs
        // between them.
        HttpManager.postService().aSendOnlineUpdate(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean) {
                        // Runs on the main thread; the code is only logged, so a rejected status
                        // is neither retried nor shown. tag and status are final so this anonymous
                        // class can use them.
                        LogUtils.d(tag, "status " + status + " -> " + bean.code + " " + bean.msg);
                    }
                });
    }
}
