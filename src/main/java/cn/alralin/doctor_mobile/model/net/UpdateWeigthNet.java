/*
 * Sends an elder's weight and key-care flag with the doctor's common fields and reports the
 * outcome to the screens. Every reply code is posted on EventBus as SuccessEvent, and a code other
 * than 200 is first handed to NetBackHintUtil. Transport errors are only logged by
 * HttpResultSubscriber, so no event is posted for them.
 */
package cn.alralin.doctor_mobile.model.net;

import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SuccessEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves an elder's weight (the text as typed; "" keeps the old one) and key-care flag ("0"/"1").
 * Every reply is posted as SuccessEvent(code); the screens refresh on 200. Other codes are also
 * shown through NetBackHintUtil.
 */
public class UpdateWeigthNet {

    static volatile UpdateWeigthNet defaultInstance;

    private UpdateWeigthNet() {
    }

    public static UpdateWeigthNet getDefault() {
        if (defaultInstance == null) {
            synchronized (UpdateWeigthNet.class) {
                if (defaultInstance == null) {
                    defaultInstance = new UpdateWeigthNet();
                }
            }
        }
        return defaultInstance;
    }

    public void doNet(String friendid, String weight, String care) {
        Map<String, String> params = new HashMap<>();
        // Each null argument becomes ""; no value is checked here, so a care value outside "0"/"1"
        // goes to the server as given.
        params.put("friendid", friendid == null ? "" : friendid);
        params.put("weight", weight == null ? "" : weight);
        params.put("intensive_care", care == null ? "" : care);
        // Uses doctor params rather than user params, so the doctor's id goes with the request.
        ParamsUtil.getDefault().getDoctorParams(params, Constant.UPDATE_OLDER_WEIGHT);
        HttpManager.postService().updateOlderWeight(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean) {
                        // The hint comes before the event, so it is shown even if no screen is
                        // listening.
                        if (bean.code != 200) {
                            NetBackHintUtil.hintBack(bean.code, bean.msg);
                        }
                        EventBus.getDefault().post(new SuccessEvent(bean.code));
                    }
                });
    }
}
