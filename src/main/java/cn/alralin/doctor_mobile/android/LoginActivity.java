/*
 * Runs the login screen. When both a stored account and a stored token exist, onCreate hands
 * CenterActivity to goToOthersF; otherwise the screen waits for the user. Pressing login shows a
 * progress dialog and starts a chain: doNet2VeryTel asks the server whether the phone is
 * registered, loginApp checks the input, and doSimpleXRO sends the login and stores the returned
 * id and token. isLoging and alertDialog are shared across these callbacks, and each path that
 * ends without success clears the flag and dismisses the dialog so another attempt can start.
 */
package cn.alralin.doctor_mobile.android;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseFragmentActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.IEditTextChangeListener;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.LoginBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.IEditTextCheckUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.MD5;
import cn.alralin.doctor_mobile.util.MobileInfoUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.PermissionsUtil;
import cn.alralin.doctor_mobile.util.PhoneUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

import com.umeng.message.PushAgent;

import java.util.Map;

public class LoginActivity extends BaseFragmentActivity {

    @InjectView(R.id.et_account)
    ClearEditText etAccount;
    @InjectView(R.id.et_pass)
    ClearEditText etPass;
    @InjectView(R.id.ib_see_pass_select)
    ImageButton ibSelect;
    @InjectView(R.id.tv_login_sure)
    TextView tvLoginSure;
    @InjectView(R.id.line_hro_this)
    RelativeLayout lineHro;
    @InjectView(R.id.tv_login_forgive_pass)
    TextView tvForgivePass;
    /**
     * A new dialog is built for each attempt, and every callback dismisses this field, so it must
     * be assigned before doNet2VeryTel runs.
     */
    private AlertDialog alertDialog;
    private String mTime;
    /**
     * Set in loginApp and read in doSimpleXRO, so loginApp has to run first; userPassword only
     * ever holds the MD5.md5 result of the trimmed input.
     */
    private String userPhone;
    private String userPassword;
    /**
     * Set when login is pressed, cleared on every failure path, and left set after a successful
     * login.
     */
    private boolean isLoging = false;
    private boolean isHasExitUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must come before initListenner, which reads tvLoginSure, etAccount and etPass;
        // those fields are still null until it runs.
        ButterKnife.inject(this);
        PushAgent.getInstance(this).onAppStart();
        PermissionsUtil.checkAndRequestPermissions(this);
        getAppDetailSettingIntent();
        initListenner();
        String account = SPUtils.getAccount();
        String token = SPUtils.getToken();
        // Both values must be non-empty to skip the login form, so a stored account alone, such as
        // the one a refused login writes, is not enough.
        if (T2Utils.isNotEmpty(account) && T2Utils.isNotEmpty(token)) {
            goToOthersF(CenterActivity.class);
        }
    }


    /**
     * Shows a dialog while the boolean "isfirst" in the private preferences file "is" is true, and
     * it defaults to true. Cancel only dismisses, so the dialog comes back on the next creation;
     * confirm calls MobileInfoUtils.jumpStartInterface and commits false, so it stops appearing.
     */
    private void getAppDetailSettingIntent() {
        SharedPreferences shared = getSharedPreferences("is", MODE_PRIVATE);
        boolean isfirst = shared.getBoolean("isfirst", true);
        final SharedPreferences.Editor editor = shared.edit();
        if (isfirst) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            dialog.setView(view, 0, 0, 0, 0);
            dialog.show();
            TextView tvCancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
            TextView tvSure = (TextView) view.findViewById(R.id.tv_dialog_sure);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileInfoUtils.jumpStartInterface(LoginActivity.this.getBaseContext());
                    editor.putBoolean("isfirst", false);
                    editor.commit();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Registers both text fields with a TextChangeListener built around the login button and
     * installs a callback whose content flag is passed to changeLoginButtonBack.
     */
    private void initListenner() {
        IEditTextCheckUtil.TextChangeListener textChangeListener = new IEditTextCheckUtil.TextChangeListener(tvLoginSure);
        textChangeListener.addAllEditText(etAccount, etPass);
        IEditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                changeLoginButtonBack(isHasContent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Changes only the button's alpha: 1 when the callback reports content and 0.51 otherwise. A
     * blank password is still rejected later in loginApp.
     */
    private void changeLoginButtonBack(boolean b) {
        if (b) {
            tvLoginSure.setAlpha(1f);
        } else {
            tvLoginSure.setAlpha(0.51f);
        }
    }

    @OnClick({R.id.ib_see_pass_select, R.id.tv_login_sure, R.id.tv_login_register, R.id.tv_login_forgive_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_see_pass_select:
                // The button's selected state is the visibility flag. Selected means plain text
                // through HideReturnsTransformationMethod, unselected means masked through
                // PasswordTransformationMethod, and each click flips the flag and the eye icon
                // together.
                ImageView iv = (ImageView) view;
                if (iv.isSelected()) {
                    iv.setSelected(false);
                    ibSelect.setImageResource(R.drawable.login_icon_eyes_closed);
                    //隐藏密码
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //显示密码
                    iv.setSelected(true);
                    ibSelect.setImageResource(R.drawable.login_eye_open);
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_login_sure:
                if (!T2Utils.isConnectNet(this)) {
                    ToastUtils.showShortCenter(LoginActivity.this, "请检查网络是否连接...");
                }
                // A second press while isLoging is true does nothing, so only one request chain
                // runs at a time. Because the dialog is non-cancelable, it stays up until a
                // callback dismisses it.
                if (!isLoging) {
                    isLoging = true;
                    alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("正在登录中...");
                    alertDialog.show();
                    doNet2VeryTel();
                }
                break;
            case R.id.tv_login_register:
                goToOthers(RegisterActivity.class);
                break;
            case R.id.tv_login_forgive_pass:
                goToOthers(ForgetPassActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the trimmed phone number is registered. The map passes through
     * ParamsUtil.getSimpleParams with Constant.USER_EXIST before it is logged and sent, so the
     * request carries the map as that call leaves it.
     */
    private void doNet2VeryTel() {
        final Map<String, String> params = new ArrayMap<String, String>();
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
                        // Code 200 means the phone is not registered: the attempt ends with a hint
                        // to register. Code 3016 means it is registered: loginApp runs with the
                        // flag and dialog still held. Any other code ends the attempt through
                        // NetBackHintUtil.hintBack.
                        if (ssb.code == 200) {
                            isHasExitUser = false;
                            isLoging = false;
                            alertDialog.dismiss();
                            ToastUtils.showShort(LoginActivity.this, "该手机号还未注册，请使用注册功能");
                        } else if (ssb.code == 3016) {
                            isHasExitUser = true;
                            loginApp();
                        } else {
                            isLoging = false;
                            alertDialog.dismiss();
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the flag and dialog are released so the
                        // user can retry.
                        super.onError(e);
                        isLoging = false;
                        alertDialog.dismiss();
                    }
                });

    }

    /**
     * Checks run in the order network, phone format, then non-empty password, and the first
     * failure ends the attempt with its own message. For example, a valid number with an all-space
     * password reaches the login_ac_please_input_pass toast, because trim leaves the password
     * empty.
     */
    private void loginApp() {
        userPhone = String.valueOf(etAccount.getText()).trim();
        if (T2Utils.isConnectNet(this)) {
            if (PhoneUtil.isMobileNumber(userPhone)) {
                String pass = String.valueOf(etPass.getText()).trim();
                if (T2Utils.isNotEmpty(pass)) {
                    userPassword = MD5.md5(pass);
                    doSimpleXRO();//登录
                } else {
                    isLoging = false;
                    alertDialog.dismiss();
                    Toast.makeText(this, R.string.login_ac_please_input_pass, Toast.LENGTH_SHORT).show();
                }
            } else {
                isLoging = false;
                alertDialog.dismiss();
                ToastUtils.showShortCenter(LoginActivity.this, getString(R.string.login_ac_input_right_phone_num));
            }
        } else {
            isLoging = false;
            alertDialog.dismiss();
            Toast.makeText(this, R.string.login_ac_please_chek_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Codes 200 and 3026 both count as success. The screen hands CenterActivity to goToOthersF and
     * stores the returned user id as the account along with the token, the pair onCreate checks on
     * a later start.
     */
    private void doSimpleXRO() {
        ServiceFactory.getDefault()
                .createService(HttpService.class)
                .login(ParamsDictionary.getDefault().login_t(userPhone, userPassword))
                .compose(TransformUtils.<LoginBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bb) {
                        if (bb.getCode() == 200 || bb.getCode() == 3026) {
                            LogUtils.i(TAG, "登录 成功");
                            goToOthersF(CenterActivity.class);
                            LogUtils.d(TAG, bb.getData().getToken());
                            SPUtils.putAccount(bb.getData().getUserid());//保存用户ID
                            SPUtils.putToken(bb.getData().getToken());
                        } else {
                            isLoging = false;
                            SPUtils.putAccount(String.valueOf(etAccount.getText()).trim());
                            NetBackHintUtil.hintBack(bb.getCode(), bb.getMsg());
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure releases the flag and the dialog and shows a generic
                        // retry toast.
                        super.onError(e);
                        isLoging = false;
                        alertDialog.dismiss();
                        ToastUtils.showShort(LoginActivity.this.getBaseContext(), "网络连接失败，请稍后重试...");
                    }
                });
    }
}
