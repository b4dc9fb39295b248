/*
 * Base screen that, on creation, warns when the phone has no network connection, checks and
 * requests permissions, tells the push agent the app started, and registers itself with the
 * application's activity list. That registration is what lets removeALLActivity close every screen
 * built on this class. Subclasses also get two ready-made follow-up dialogs. One is a chooser that
 * opens the cycle follow-up, one-time follow-up or sign-patient screen. The other is a
 * confirmation that either abandons and finishes the current screen or lets the user continue.
 */
package cn.alralin.doctor_mobile.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.MobileDoctorApplication;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddOnceActivity;
import cn.alralin.doctor_mobile.util.PermissionsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.MyDialog;

import com.umeng.message.PushAgent;

public class BaseActivity extends BaseFragmentActivity {
    private MobileDoctorApplication mApplication;
    public Context mContext;
    private BaseActivity oContext;//当前Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //检查手机网络是否连接
        if (!T2Utils.isConnectNet(this)) {
            ToastUtils.showShortCenter(this, "请检查网络是否连接...");
        }
        //Android SDK 检查/请求 权限
        PermissionsUtil.checkAndRequestPermissions(this);

        PushAgent.getInstance(this).onAppStart();

        // The application object is fetched once and must be set before addActivity below, which
        // dereferences it without a null check, so subclasses must let this onCreate run before
        // calling addActivity or removeALLActivity.
        if(mApplication == null){
            mApplication = (MobileDoctorApplication)getApplication();
        }
        mContext = this;
        oContext = this;
        // Registers this instance with the application, so the later removeALLActivity call can
        // also close this screen.
        addActivity();


    }

    /**
     * 显示 去加号
     */
    public void toastAlertDialog(){

        // The dialog is shown before its views are looked up; lookups go through the inflated
        // layout passed to setView. Each of the three options starts its screen with mContext and
        // then dismisses, and the cancel icon only dismisses.
        final MyDialog dialog = new MyDialog(mContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_visit_add_alert_style_layout, null);
        dialog.setView(view, 0,0,0,0);
        dialog.show();

        TextView tvCycle = (TextView) view.findViewById(R.id.tv_dialog_visit_add_cycle_visit);
        TextView tvOnce = (TextView) view.findViewById(R.id.tv_dialog_visit_add_once_visit);
        TextView tvSign = (TextView) view.findViewById(R.id.tv_dialog_visit_sign_patient);
        ImageView ivCancle = (ImageView) view.findViewById(R.id.iv_dialog_cancle);

        tvCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至周期随访添加
                startActivity(new Intent(mContext, VisitAddActivity.class));
                dialog.dismiss();
            }
        });
        tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至单次随访添加
                startActivity(new Intent(mContext, VisitAddOnceActivity.class));
                dialog.dismiss();
            }
        });
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至签约患者
                startActivity(new Intent(mContext, SignPatientActivity.class));
                dialog.dismiss();
            }
        });
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加随访确认弹框
     */
    public void confirmAlertDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_visit_content_layout, null);
        dialog.setView(view, 0,0,0,0);
        dialog.show();

        // The dialog width is the display width minus a fifth of it in pixels, e.g. 1080 gives
        // 1080-216=864. With integer division, 1079 gives 1079-215=864.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        // 宽度为屏幕的4/5，高度自适应，居中显示
        params.width=width-width/5;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        TextView tvAbandon = (TextView) view.findViewById(R.id.tv_dialog_visit_visit_abandon);
        TextView tvGoOn = (TextView) view.findViewById(R.id.tv_dialog_visit_visit_go_on);

        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Abandon finishes the whole activity and drops whatever the screen held, while
                // continue below only dismisses the dialog so the user stays on the page.
                finish();
            }
        });

        tvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    public void addActivity() {
        mApplication.addActivity_(oContext);// 调用myApplication的添加Activity方法
    }

    /**
     * Delegates to the application, which holds the list that addActivity filled.
     */
    public void removeALLActivity() {
        //调用myApplication的退出所有Activity方法
        mApplication.removeALLActivity_();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
