/*
 * Settings screen that shows and toggles a locally saved work status, shows the app version and
 * cache size, and handles cache clearing, version checking, the about page and logout. Views are
 * bound in onCreate before initData fills them. Every click is routed through one onViewClicked
 * switch. Background work (the network version check and a timed cache-clear thread) reports back
 * only by posting a message code to the handler field, which switches on it to show dialogs or
 * finish the clearing. Version fields filled by the network callback are later read by
 * showUpdateDialog, so that dialog depends on a successful check having run first.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.LoginActivity;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.dialog.DialogFactory;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.VersionInfoBean;
import cn.alralin.doctor_mobile.model.net.OnlineStatusNet;
import cn.alralin.doctor_mobile.util.CachClearUtil;
import cn.alralin.doctor_mobile.util.DrawUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.PackageInfoUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseAgoraActivity {

    /**
     * Message codes for the handler; each must stay distinct because handleMessage switches on
     * them.
     */
    private static final int CACHLEAR_IS_OVER = 3;
    private static final int SHOW_UPDATE_DIALOG = 1;
    private static final int SHOW_UN_UPDATE_DIALOG = 2;
    /**
     * Compared against the formatted output of CachClearUtil.getCacheSize, so it must match that
     * format exactly to mean "nothing cached".
     */
    private static final String NO_CACH = "0.0MB";
    @InjectView(R.id.tv_setting_mine_status)
    TextView tvStatus;
    @InjectView(R.id.tv_setting_catch_size)
    TextView tvCatchSize;
    @InjectView(R.id.tv_setting_version_num)
    TextView tvVersionNum;
    private String showVersionNum;
    private String checkVersionNum;
    private List<String> updateContents;
    private String downloadAddress;
    private ProgressDialog pd;
    /**
     * Time of the last logout tap that showed the hint. Because it starts at 0, the first tap
     * always differs by more than 1200 ms and only shows the hint.
     */
    private long firstTime = 0;

    /**
     * 本地版本信息
     */
    String localVersion;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the views up, and initData
        // must run after inject because it writes to the bound fields.
        setContentView(R.layout.activity_setting_layout);
        ButterKnife.inject(this);
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initData() {
        initLocalVersion();
        initWorkStatus();
        initCatchSize();
    }

    private void initWorkStatus() {
        // The default "" matches neither "1" nor "0", so on a fresh install the status view keeps
        // whatever state the layout gives it.
        String status= (String) SPUtils.get(this,"work_status","");
        if (status!=null){
            if ("1".equals(status)){
                tvStatus.setSelected(true);
                tvStatus.setText("上班");
                DrawUtil.drawRight(tvStatus, ResUtil.getDrawable(R.drawable.older_care_open));
            }else if ("0".equals(status)){
                tvStatus.setSelected(false);
                tvStatus.setText("休息");
                DrawUtil.drawRight(tvStatus, ResUtil.getDrawable(R.drawable.older_care_close));
            }
        }
    }

    /**
     * 初始化本地版本信息
     */
    private void initLocalVersion() {
        localVersion = PackageInfoUtil.getPackageVersion(this);
        // For example, a package version of 1.2.0 is shown as "1.2.0_v". The raw localVersion,
        // without the suffix, is what the version check compares.
        tvVersionNum.setText(String.format("%s_v", localVersion));
    }

    /**
     * 初始化缓存文件大小
     */
    private void initCatchSize() {
        try {
            String cacheSize = CachClearUtil.getCacheSize(this.getCacheDir());
            // A zero size is shown as blank text, and the clear-cache click treats blank text as
            // "no cache". If getCacheSize throws, the label keeps its layout text.
            if (cacheSize.equals(NO_CACH)) {
                tvCatchSize.setText("");
            } else {
                tvCatchSize.setText(cacheSize);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ib_setting_go_back, R.id.tv_setting_mine_status,R.id.rel_setting_account_safe, R.id.rel_setting_clear_catch,
            R.id.rel_setting_version_update, R.id.rel_setting_about_us,
            R.id.tv_seeting_log_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_setting_go_back:
                finish();
                break;
            case R.id.tv_setting_mine_status:
                // The selected state of the view is the toggle's source of truth. Each branch
                // writes the same "0" or "1" value that initWorkStatus reads back on the next
                // launch.
                TextView tv= (TextView) view;
                if (tv.isSelected()){
                    tv.setSelected(false);
                    tvStatus.setText("休息");
                    DrawUtil.drawRight(tvStatus, ResUtil.getDrawable(R.drawable.older_care_close));
                    SPUtils.put(this,"work_status","0");
                }else{
                    tv.setSelected(true);
                    tvStatus.setText("上班");
                    DrawUtil.drawRight(tvStatus, ResUtil.getDrawable(R.drawable.older_care_open));
                    SPUtils.put(this,"work_status","1");
                }
                break;
            case R.id.rel_setting_clear_catch:
                // The size is read back from the label rather than recomputed, so it relies on
                // initCatchSize having blanked a zero size.
                String cach_size = T2Utils.getString(tvCatchSize);
                if (cach_size.equals(NO_CACH) || T2Utils.isEmpty(cach_size)){
                    ToastUtils.showShortCenter(this,"暂无缓存");
                }else{
                    toastCatchDialog();
                }
                break;
            case R.id.rel_setting_version_update:
                doNet2CheckVersion();
                break;
            case R.id.rel_setting_about_us:
                goToOthers(AboutUsActivity.class);
                break;
            case R.id.tv_seeting_log_out:
                // 1.2秒内再次点击才真正退出登录
                long secondTime = System.currentTimeMillis();
                // Logout needs two taps within 1200 ms. For example, with taps at 5000, 5800 and
                // 7500 ms: the first shows the hint and sets firstTime to 5000; the second (800 ms
                // later) logs out; had it not, 7500 would be 2500 after 5000 and would only show
                // the hint again.
                if (secondTime - firstTime > 1200) {
                    Toast.makeText(this, R.string.center_ac_when_logout_hint, Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    /*调用下线接口*/
                    OnlineStatusNet.getDefault().doNet("2");
                    /*清空用户的SP 保存用户最后登录的用户名*/
                    String account = SPUtils.getAccount();
                    // The account is read before SPUtils.clear wipes it, then written back as the
                    // previous account, so that it survives the reset.
                    SPUtils.clear(this);
                    SPUtils.putPreAccount(account);
                    removeALLActivity();
                    m_agoraAPI.logout();
                    goToOthersF(LoginActivity.class);
                }

                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void doNet2CheckVersion() {
        Map<String, String> params = new ArrayMap<>();
        ParamsUtil.getDefault().getUserParams(params, Constant.GET_VERSION);
        // The callback only stores the version fields and posts a message code; the handler shows
        // the dialogs.
        ServiceFactory.getDefault().createService(HttpService.class)
                .getVersionInfo(params)
                .compose(TransformUtils.<VersionInfoBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean vib) {
                        if (vib.code == 200) {
                            LogUtils.d(TAG, "获取版本信息成功");
                            showVersionNum= vib.data.showVersionNo;
                            checkVersionNum=vib.data.checkVersionNo;
                            downloadAddress=vib.data.downloadAddress;
                            updateContents=vib.data.updateContent;
                            LogUtils.d(TAG, "本地版本号:" + localVersion);
                            Message msg = new Message();
                            // This is plain string equality, so any difference, whether the server
                            // version is newer or older, leads to the update dialog.
                            if (localVersion.equals(showVersionNum)) {
                                LogUtils.d(TAG,"版本号一致,无需升级,提示用户无需升级");
                                msg.what=SHOW_UN_UPDATE_DIALOG;
                                handler.sendMessage(msg);
                            } else {
                                LogUtils.d(TAG,"版本号不一致,提示用户升级");
                                msg.what=SHOW_UPDATE_DIALOG;
                                handler.sendMessage(msg);
                            }

                        }else{
                            NetBackHintUtil.hintBack(vib.code,vib.msg);
                        }
                    }
                });
    }



    /**
     * Built with the no-argument constructor while the activity is constructed, so it is tied to
     * that thread's looper, and handleMessage runs there even when the message comes from the
     * network callback or the sleeping thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_UPDATE_DIALOG:
                    LogUtils.d(TAG,"SHOW_UPDATE_DIALOG");
                    showUpdateDialog();
                    break;
                case SHOW_UN_UPDATE_DIALOG:
                    toastVersionCheckRsult();
                    break;
                case CACHLEAR_IS_OVER:
                    // The real cleanup happens here, only after the three-second wait in
                    // toastCatchDialog has posted this code; the label is blanked first so a new
                    // click reports "no cache".
                    tvCatchSize.setText("");
                    CachClearUtil.cleanApplicationData(getApplicationContext());
                    ToastUtils.showShortCenter(SettingActivity.this, "缓存清理成功");
                    break;
            }
        }
    };

    private void toastVersionCheckRsult() {
        View view = View.inflate(this, R.layout.dialog_setting_version_check_layout, null);
        // Only the same-version text inside the custom view dismisses this dialog.
        final AlertDialog dialog = DialogFactory.getDefault().setWidth_num(5).creatDialog(this, view);
        View tv_dialog_setting_versdion_check_same_version= view.findViewById(R.id.tv_dialog_setting_versdion_check_same_version);
        tv_dialog_setting_versdion_check_same_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 清理缓存
     */
    private void toastCatchDialog() {
        View view = View.inflate(this, R.layout.dialog_setting_clear_catch_layout, null);
        final AlertDialog dialog = DialogFactory.getDefault().setWidth_num(3).creatDialog(this, view);
        // The non-cancelable dialog stays up for the fixed wait, after which the worker thread
        // dismisses it and hands the actual clearing to the handler through CACHLEAR_IS_OVER.
        dialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(3000);
                dialog.dismiss();
                Message msg = new Message();
                msg.what = CACHLEAR_IS_OVER;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 弹出升级提示框
     */
    private void showUpdateDialog() {
        LogUtils.d(TAG,"升级提示框:showUpdateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("升级提醒");
        String content="";
        // The entries are joined with no separator; for example, ["A", "B"] becomes "AB".
        // updateContents must already have been set by a successful doNet2CheckVersion.
        for (int i=0;i<updateContents.size();i++){
            content+=updateContents.get(i);
        }
        builder.setMessage(content);

        // 点确定按钮时下载新的apk
        builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pd = new ProgressDialog(mContext);
                pd.setCancelable(false);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // 更新文件的存放位置
                File sdDir = Environment.getExternalStorageDirectory();
                // The name comes from uptime in milliseconds, for example 123456.apk at the
                // external storage root, so each attempt writes a new file.
                File file = new File(sdDir, SystemClock.uptimeMillis()+ ".apk");
                // The download starts and the progress dialog shows only while external storage is
                // mounted; otherwise only a toast appears and nothing is written.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    pd.show();
                    downLoadApk(pd,file,downloadAddress);
                } else {
                    Toast.makeText(mContext,
                            "sd卡不可用,无法自动更新", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // 取消按钮
        builder.setNegativeButton("下次再说",
                new DialogInterface.OnClickListener() {
                    // Declining does nothing; since the builder is not cancelable, one of the two
                    // buttons is the only way to close the dialog.
                    public void onClick(DialogInterface dialog,int which) {
                    }
                });
        builder.show();
    }

}
