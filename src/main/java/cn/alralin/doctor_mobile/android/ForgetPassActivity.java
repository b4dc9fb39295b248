/*
 * Runs the forgot-password screen as two chains of server calls, each started by a button. The
 * verify button checks the phone format, asks the server whether the number exists, and then,
 * through a message to mHandler, requests a verification code and starts a countdown on the
 * button. The confirm button sends the typed code for checking; once the server accepts it, the
 * new password's length is checked and its MD5 is uploaded, and mHandler opens LoginActivity one
 * second later. Every request carries a method name, a millisecond time, version 1.0 and a sign
 * built from them.
 */
package cn.alralin.doctor_mobile.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.CountDownTimerUtils;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.MD5;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.PhoneUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPassActivity extends BaseActivity {


    @InjectView(R.id.et_forget_pass_account)
    EditText etAccount;
    @InjectView(R.id.et_forget_pass_code)
    EditText etCode;
    @InjectView(R.id.tv_forget_pass_code_verify)
    TextView tvVerify;
    @InjectView(R.id.et_forget_pass_new_pass)
    ClearEditText etNewPass;
    @InjectView(R.id.tv_forget_pass_sure)
    TextView tvSure;
    /**
     * Millisecond timestamps of the latest reset, code-check and code-request calls; each is
     * written and read only inside its own request method, where it goes into both the params and
     * the sign.
     */
    private String mNewPassTime;
    private String mCodeTime;
    private String mTime;
    /**
     * Set by the response in doNet2VeryTel just before it posts message 1, and read by the handler
     * to decide whether to request a code.
     */
    private boolean isHasExitUser = false;
    /**
     * Phone number captured when the verify button is clicked; message 1 sends the code request to
     * this value rather than reading etAccount again.
     */
    private String phone;
    /**
     * Created on the main thread along with the activity, so messages run there: what 0 opens the
     * login screen, and what 1 requests a code when isHasExitUser is true or otherwise shows a
     * centred toast, with duration 2000, saying the number is not registered.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    goToOthersF(LoginActivity.class);
                    break;
                case 1:
                    if (isHasExitUser) {
                        doNet2GetVerifyCode(phone);
                    } else {
                        ToastUtils.showCent(ForgetPassActivity.this, "该手机号还未注册，请使用注册功能", 2000);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // Injection has to follow setContentView, because the injector looks the ids up in the
        // inflated layout and onViewClicked relies on the bound fields.
        ButterKnife.inject(this);
        initListener();
    }

    private void initListener() {
        initEditViewListener();
    }

    private void initEditViewListener() {
    }

    @OnClick({R.id.ib_forget_pass_go_back, R.id.tv_forget_pass_code_verify, R.id.tv_forget_pass_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_forget_pass_go_back:
                finish();
                break;
            //get verify code
            case R.id.tv_forget_pass_code_verify:
                //verify phone
                phone = String.valueOf(etAccount.getText()).trim();
                // A number that fails PhoneUtil.isMobileNumber never reaches the network; the user
                // only sees a toast.
                if (PhoneUtil.isMobileNumber(phone)) {
                    doNet2VeryTel();
                } else {
                    ToastUtils.showShortCenter(this, getString(R.string.forget_pass_ac_please_input_right_phone_num));
                }
                break;
            case R.id.tv_forget_pass_sure:
                //verify  phone
                String mPhone = String.valueOf(etAccount.getText()).trim();
                if (PhoneUtil.isMobileNumber(mPhone)) {
                    // The code is sent as typed after trimming; the new password is not read until
                    // the server has accepted the code.
                    String code = String.valueOf(etCode.getText()).trim();
                    //verify code
                    doNet2VerifyCode(mPhone, code);
                } else {
                    ToastUtils.showShortCenter(this, getString(R.string.forget_pass_ac_please_input_right_phone_num));
                }
                break;
        }
    }

    private void doNet2GetVerifyCode(String phone) {
        Map<String, String> params = new HashMap<>();
        mTime = String.valueOf(System.currentTimeMillis());
        // The sign is T2Utils.md5 over the method name, the same time string put into params, the
        // version "1.0" and a fixed key, joined with no separator, so the method, time and version
        // in params must match what was signed.
        String sign = T2Utils.md5(String.format("%s%s%s%s", Constant.FOUND_PSS, mTime, "1.0", "YOUR_APP_SECRET"));
        params.put("telephone", phone);
        params.put("method", Constant.FOUND_PSS);
        params.put("time", mTime);
        params.put("sign", sign);
        params.put("version", "1.0");
        HttpManager
                .postService()
                .foundPass(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        // Only code 200 starts the countdown helper on tvVerify with 60000 and
                        // 1000; any other code goes to NetBackHintUtil with the server message.
                        if (ssb.code == 200) {
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvVerify, 60000, 1000);
                            mCountDownTimerUtils.start();
                            ToastUtils.showShortCenter(ForgetPassActivity.this, getString(R.string.forget_pass_ac_get_code_success));
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }
                    }
                });
    }

    private void doNet2VerifyCode(final String phone, String code) {
        mCodeTime = String.valueOf(System.currentTimeMillis());
        String sign = T2Utils.md5(String.format("%s%s%s%s", Constant.VERIFY_CODE, mCodeTime, "1.0", "YOUR_APP_SECRET"));
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("method", Constant.VERIFY_CODE);
        params.put("time", mCodeTime);
        params.put("sign", sign);
        params.put("version", "1.0");
        params.put("ver_code", code);
        LogUtils.params(TAG, params);
        HttpManager
                .postService()
                .verifyCode(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        // Three outcomes: 200 moves on to the password step with the phone that
                        // was checked, 3015 shows the code-failed string resource, and any other
                        // code is passed to NetBackHintUtil.
                        if (ssb.code == 200) {
                            LogUtils.d(TAG, "验证验证码通过");
                            toTestNewPassAndGoLoginAc(phone);
                        } else if (ssb.code == 3015) {
                            ToastUtils.showShortCenter(ForgetPassActivity.this, getString(R.string.forget_pass_ac_verify_code_faile));
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }
                    }
                });
    }

    private void toTestNewPassAndGoLoginAc(String phone) {
        // The length bound is applied after trimming: "abc123" (6 characters) is sent, while
        // "abc12" (5) or any 25-character string only produces the length toast.
        String newPass = String.valueOf(etNewPass.getText()).trim();
        //验证新密码：6-24 位长度
        if (newPass.length() > 5 && newPass.length() < 25) {
            doNet2VerifyNewPass(phone, newPass);
        } else {
            ToastUtils.showShortCenter(this, getString(R.string.forget_pass_ac_please_input_pass_num_length));
        }
    }

    private void doNet2VeryTel() {
        // Unlike the other requests, this one leaves the common fields to
        // ParamsUtil.getSimpleParams with Constant.USER_EXIST and sets its threads through
        // TransformUtils.defaultSchedulers.
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("telephone", String.valueOf(etAccount.getText()).trim());
        ParamsUtil.getDefault().getSimpleParams(params, Constant.USER_EXIST);
        LogUtils.params(TAG, params);
        ServiceFactory.getDefault()
                .createService(HttpService.class)
                .verifyUserExit(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        LogUtils.d(TAG, "验证手机号" + ssb.msg);
                        // A reply of 200 leaves isHasExitUser false and 3016 sets it true; both
                        // fall through to post message 1, while any other code shows a hint and
                        // returns without posting.
                        if (ssb.code == 200) {
                            isHasExitUser = false;
                        } else if (ssb.code == 3016) {
                            //用户存在
                            isHasExitUser = true;
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                            return;
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    private void doNet2VerifyNewPass(String phone, String newPass) {
        mNewPassTime = String.valueOf(System.currentTimeMillis());
        String sign = T2Utils.md5(String.format("%s%s%s%s", Constant.RESET_PSS,
                mNewPassTime, "1.0", "YOUR_APP_SECRET"));
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("telephone", phone);
        // Only the MD5 of the trimmed new password is sent, under "password"; the sign uses
        // RESET_PSS and mNewPassTime in the same order as the other requests.
        params.put("password", MD5.md5(newPass));
        params.put("method", Constant.RESET_PSS);
        params.put("time", mNewPassTime);
        params.put("sign", sign);
        params.put("version", "1.0");
        ServiceFactory.getDefault()
                .createService(HttpService.class)
                .uploadNewPass(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        if (successBean.code == 200) {
                            ToastUtils.showShort(ForgetPassActivity.this, "找回成功");
                            //延时1s后进入LoginAc
                            mHandler.sendEmptyMessageDelayed(0, 1000);

                        } else {
                            // On failure the screen stays open and the server message is both
                            // shown through NetBackHintUtil and logged.
                            NetBackHintUtil.hintBack(successBean.code, successBean.msg);
                            LogUtils.d(TAG, "修改密码:" + successBean.msg);
                        }
                    }
                });
    }

}
