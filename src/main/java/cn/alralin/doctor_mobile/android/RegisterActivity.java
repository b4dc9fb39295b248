/*
 * Runs the phone registration screen: the user enters a number, asks for a verification code, then
 * submits the code with a password. A tap on the code button, or the account field losing focus,
 * asks the server whether the number is already registered. The reply sets isHasExitUser and
 * reaches mHandler as message 1, which either warns or, for a button tap, requests the code and
 * starts a countdown on the button. Submitting checks the password length locally and sends its
 * MD5 with the code; a 200 reply opens the login screen after one second through message 0.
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
import cn.alralin.doctor_mobile.itf.IEditTextChangeListener;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.CountDownTimerUtils;
import cn.alralin.doctor_mobile.util.IEditTextCheckUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.MD5;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.PhoneUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

import java.util.Map;

public class RegisterActivity extends BaseActivity {


    @InjectView(R.id.et_register_account)
    ClearEditText etAccount;
    @InjectView(R.id.et_register_code)
    EditText etCode;
    @InjectView(R.id.et_register_pass)
    ClearEditText etPass;
    @InjectView(R.id.tv_register_sure)
    TextView tvSure;
    @InjectView(R.id.tv_register_code_verify)
    TextView tvCodeVerify;

    /**
     * Set only by the phone-check reply: true for code 3016, false for 200. Any other code leaves
     * the previous value, and message 1 reads it.
     */
    private boolean isHasExitUser = false;//手机号是否已经注册了

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * activity, and its messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 arrives one second after a successful registration. Message 1 follows
            // a phone check reply of 200 or 3016; arg1 is 1 when the code button asked for it.
            switch (msg.what) {
                case 0://注册成功
                    goToOthersF(LoginActivity.class);
                    break;
                case 1://收到了服务器的消息
                    if (isHasExitUser) {
                        ToastUtils.showShortCenter(RegisterActivity.this, "用户已注册,请使用密码找回功能");
                        break;
                    }
                    // Every tap runs the phone checks in initVerifyCodeListener first; a free
                    // number then gets its code. The focus check only warns.
                    if (msg.arg1 == 1) {
                        doNet2GetVerifyCode();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // Injection must come before initListener, because the listeners are attached to
        // etAccount, tvSure and the other fields, which are null until injected.
        ButterKnife.inject(this);
        initListener();
    }

    private void initListener() {
        initEditViewListener();


        initTelFocuseListener();

    }

    /**
     * Runs on a tap of the code button. An empty field or a number that PhoneUtil rejects only
     * shows a toast. Otherwise the phone check runs with getCode true, and the code itself is
     * requested later from mHandler.
     */
    private void initVerifyCodeListener() { // 获取验证码
        if (T2Utils.tvIsNotEmpty(etAccount)) {
            if (PhoneUtil.isMobileNumber(T2Utils.getString(etAccount))) {
                doNet2VeryTel(true);
            } else {
                ToastUtils.showShortCenter(this, getString(R.string.forget_pass_ac_please_input_right_phone_num));
            }
        } else {
            ToastUtils.showShortCenter(this, "请输入手机号");
        }

    }

    /**
     * 账号输入框的焦点监听事件
     */
    private void initTelFocuseListener() {
        // Losing focus with a non-empty field starts a check with getCode false, so the reply can
        // only warn that the number is taken. The number's format is not checked on this path.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtils.d(TAG, "是否获取了焦点" + hasFocus);
                if (!hasFocus) {
                    if (T2Utils.tvIsNotEmpty(etAccount)) {  //如果输入的内容不为空那就验证一下手机号有没有注册

                        doNet2VeryTel(false);//去查手机号
                    }
                }
            }
        });

    }

    /**
     * getCode travels as arg1 of message 1. Example: a tap with a free number gets reply 200,
     * isHasExitUser becomes false, message 1 carries arg1 1, and doNet2GetVerifyCode runs.
     */
    private void doNet2VeryTel(final boolean getCode) {
        Map<String, String> params = new ArrayMap<>();
        params.put("telephone", T2Utils.getString(etAccount));
        ParamsUtil.getDefault().getSimpleParams(params, Constant.USER_EXIST);
        LogUtils.params(TAG, params);
        ServiceFactory.getDefault().createService(HttpService.class)
                .verifyUserExit(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        LogUtils.d(TAG, "验证手机号" + ssb.msg);
                        int code = ssb.code;
                        if (code == 200) {
                            isHasExitUser = false;
                        } else if (code == 3016) {
                            isHasExitUser = true;
                        } else {
                            // For codes other than 200 and 3016, a hint is shown and no message is
                            // posted, so neither the warning nor the code request happens.
                            NetBackHintUtil.hintBack(code, ssb.msg);
                            return;
                        }
                        // obtainMessage(what, arg1, arg2) packs getCode as 1 or 0. sendToTarget
                        // queues it on mHandler.
                        mHandler.obtainMessage(1, getCode ? 1 : 0, 0).sendToTarget();
                    }
                });
    }

    /**
     * 改变输入框中的内容,button的状态
     */
    private void initEditViewListener() {

        // tvSure is given to the checker together with all three inputs. The callback below only
        // changes tvSure's alpha: 1.0 when content is reported and 0.5 otherwise.
        IEditTextCheckUtil.TextChangeListener textChangeListener = new IEditTextCheckUtil.TextChangeListener(tvSure);
        textChangeListener.addAllEditText(etAccount, etCode, etPass);
        IEditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                if (isHasContent) {
                    tvSure.setAlpha(1.0f);
                } else {
                    tvSure.setAlpha(0.5f);
                }
            }
        });
    }

    @OnClick({R.id.ib_register_go_back, R.id.tv_register_code_verify, R.id.tv_register_sure})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ib_register_go_back:
                finish();
                break;
            case R.id.tv_register_code_verify: // 点出发验证码的验证
                initVerifyCodeListener();
                break;
            case R.id.tv_register_sure: //注册一波
                // The trimmed password must be 6 to 24 characters long. For example, length 5
                // shows the length toast and length 6 sends the request. The account and the code
                // are not checked here.
                String pass = String.valueOf(etPass.getText()).trim();
                if (pass.length() > 5 && pass.length() < 25) {
                    doNet2VerifyCodeAndRegister(pass, T2Utils.getString(etCode));
                } else {
                    ToastUtils.showShortCenter(this, getString(R.string.forget_pass_ac_please_input_pass_num_length));
                }
                break;
        }

    }

    private void doNet2VerifyCodeAndRegister(String pass, String code) {

        Map<String, String> params = new ArrayMap<>();
        params.put("telephone", T2Utils.getString(etAccount));
        // Only the MD5 digest of the trimmed password is put in the request. The code is sent as
        // T2Utils.getString returns it.
        params.put("password", MD5.md5(pass));
        params.put("ver_code", code);
        ParamsUtil.getDefault().getSimpleParams(params, Constant.USER_REGISTER);
        ServiceFactory.getDefault().createService(HttpService.class)
                .verifyCodeAndRegister(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        if (ssb.code == 200) {
                            ToastUtils.showShort(RegisterActivity.this, "注册成功");
                            // A 200 reply shows a toast and posts message 0 after 1000 ms; the
                            // handler then calls goToOthersF with LoginActivity. Other codes are
                            // passed to NetBackHintUtil.
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */

    private void doNet2GetVerifyCode() {
        // Reached only from message 1 when arg1 is 1 and the number is not marked as registered.
        // The params are built under Constant.FOUND_PSS.
        Map<String, String> params = new ArrayMap<>();
        params.put("telephone", T2Utils.getString(etAccount));
        ParamsUtil.getDefault().getSimpleParams(params, Constant.FOUND_PSS);
        LogUtils.params(TAG, params);
        ServiceFactory.getDefault().createService(HttpService.class)
                .getVerifyCode(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        LogUtils.d(TAG, "获取验证码:" + ssb.msg);
                        int code = ssb.code;
                        if (code == 200) {
                            // A new timer is made for each 200 reply. It runs on tvCodeVerify for
                            // 60000 ms in 1000 ms ticks, which is 60 ticks.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvCodeVerify, 60000, 1000);
                            mCountDownTimerUtils.start();
                            ToastUtils.showShortCenter(RegisterActivity.this, getString(R.string.forget_pass_ac_get_code_success));
                        } else {
                            NetBackHintUtil.hintBack(code, ssb.msg);
                        }
                    }
                });
    }

}
