/*
 * Posts one call record per call through the shared form-post service. The failure entry sends
 * status "0" with duration "0", and the success entry sends status "1" with the given seconds.
 * Both feed one private send that fills the fields, runs the request off the main thread and only
 * logs the reply. Transport errors are logged by HttpResultSubscriber, and nothing reaches the
 * caller.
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
 * Records an outgoing video call with an elder: failed (timeout, rejected, busy, hung up while
 * ringing) or finished with its duration in seconds. The server keeps one record per channel; a
 * failure stays a failure. Fire and forget.
 */
public class CallAddNet {
    private static final String TAG = "CallAddNet";

    /**
     * Volatile so the double-checked locking in getDefault never hands out a partly built
     * instance.
     */
    static volatile CallAddNet defaultInstance;

    private CallAddNet() {
    }

    public static CallAddNet getDefault() {
        if (defaultInstance == null) {
            synchronized (CallAddNet.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CallAddNet();
                }
            }
        }
        return defaultInstance;
    }

    public void doNet2AddCallRecordFaild(String groupId, String memberId, String channelId) {
        send(groupId, memberId, channelId, "0", "0");
    }

    public void doNet2AddCallRecordSuccess(String groupId, String memberId, String channelId, String durationSec) {
        send(groupId, memberId, channelId, "1", durationSec);
    }

    /**
     * status is final because the anonymous subscriber logs it.
     */
    private void send(String groupId, String memberId, String channelId, final String status, String duration) {
        Map<String, String> params = new HashMap<>();
        // Null ids are sent as "" so the map never holds null; a null duration becomes "0", the
        // same as the failure case.
        params.put("groupid", groupId == null ? "" : groupId);
        params.put("member_id", memberId == null ? "" : memberId);
        params.put("channel", channelId == null ? "" : channelId);
        params.put("status", status);
        params.put("duration", duration == null ? "0" : duration);
        ParamsUtil.getDefault().getUserParams(params, Constant.ADD_CALL_RECORD);
        HttpManager.postService().addCallRecord(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean) {
                        // Runs on the main thread; the reply code is only logged, never checked.
                        LogUtils.d(TAG, "call record " + status + " -> " + bean.code + " " + bean.msg);
                    }
                });
    }
}
