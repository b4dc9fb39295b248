/*
 * Runs the main screen: it binds views and swaps one of three tab fragments into the frame
 * whenever the radio group selection changes. On creation it starts a version check that may open
 * an upgrade dialog and start an APK download, uploads the JPush registration id, marks the user
 * online, and starts a heartbeat timer that fires every 5 seconds. An OnlineHeartEvent with code
 * 300, delivered through EventBus, stops the timer, clears the token and opens LoginActivity.
 * onResume and onPause flip a static foreground flag, and two back presses within 1.2 seconds end
 * the process.
 */
package cn.alralin.doctor_mobile.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.fragment.MineFragment;
import cn.alralin.doctor_mobile.android.fragment.OlderFragment;
import cn.alralin.doctor_mobile.android.fragment.WorkBenchFragment;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.OnlineHeartEvent;
import cn.alralin.doctor_mobile.itf.netfactory.DownLoadPregressListener;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VersionInfoBean;
import cn.alralin.doctor_mobile.model.net.OnlineHeartBeatNet;
import cn.alralin.doctor_mobile.model.net.OnlineStatusNet;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.PackageInfoUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页
 */
public class CenterActivity extends BaseAgoraActivity {

    private static final int SHOW_UPDATE_DIALOG = 1;
    //jpush
    public static final String MESSAGE_RECEIVED_ACTION =
            "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so other classes can read it without a reference to the activity. It is true between
     * onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * These tags are passed to replace, so the current tab fragment can be looked up by tag
     * through the FragmentManager.
     */
    private static final String WORK_BEANCH = "work_bench";
    private static final String OLDER_PAGE = "older_page";
    private static final String MINE_PAGE = "mine_page";


    @InjectView(R.id.fl_center)
    FrameLayout flCenter;

    @InjectView(R.id.rb_work_bench)
    RadioButton rbWorkBench;

    @InjectView(R.id.rb_older)
    RadioButton rbOlder;

    @InjectView(R.id.rb_mine)
    RadioButton rbMine;

    @InjectView(R.id.re_center_group)
    RadioGroup reCenterGroup;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint, since currentTimeMillis is far above 1200.
     */
    private long firstTime=0;
    /**
     * Created in initCenter and cancelled on token expiry and in onDestroy.
     */
    private Timer timer;

    /**
     * These fields are filled from the version response. showVersionNum is compared with the local
     * version, updateContents becomes the dialog text, and downloadAddress is handed to the
     * download.
     */
    private String showVersionNum;
    private List<String> updateContents;
    private String downloadAddress;
    private String checkVersionNum;
    private ProgressDialog pd;
    private DownLoadPregressListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // Must run before initView and initListener, because both use the injected fields.
        ButterKnife.inject(this);
        initUpdateDialog();//进入程序首先检查版本
        // initView checks the work bench button before initListener attaches the listener. That
        // way the first selection does not trigger a second fragment replace.
        initView();
        // initCenter registers with EventBus before the heartbeat starts, so isOnlineHeart can
        // receive an event from the very first beat.
        initCenter();
        initListener();

        //初始sdk极光推送sdk
        String registrationID = JPushInterface.getRegistrationID(this);
        LogUtils.d(TAG, "registrationID=" + registrationID);
        initJPushRegistrationID(registrationID);

        loginAgora();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 检查版本好是否需要自动更新程序
     */
    private void initUpdateDialog() {
        doNet2GetApkVersion();
    }

    /**
     * Adds the common user parameters for GET_VERSION to the request. The request runs on the IO
     * thread and the result comes back on the main thread, where the dialog can be shown.
     */
    private void doNet2GetApkVersion() {
        Map<String, String> params = new HashMap<>();
        //添加通用参数到参数集合中
        ParamsUtil.getDefault().getUserParams(params, Constant.GET_VERSION);

        HttpManager.postService().getVersionInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean versionInfo) {
                        // A code of 200 means success. Any other code is passed with its message
                        // to NetBackHintUtil.
                        if (versionInfo.code == 200) {
                            LogUtils.d(TAG, "获取版本信息成功");
                            showVersionNum = versionInfo.data.showVersionNo;
                            checkVersionNum = versionInfo.data.checkVersionNo;
                            downloadAddress = versionInfo.data.downloadAddress;
                            updateContents = versionInfo.data.updateContent;

                            //获取本地版本号
                            String localVersion = PackageInfoUtil.getPackageVersion(CenterActivity.this);
                            LogUtils.d(TAG, "本地版本号:" + localVersion);
                            // This is an exact string comparison, so any difference prompts the
                            // user. For example, local "1.2.0" against server "1.1.9" still opens
                            // the upgrade dialog.
                            if (localVersion.equals(showVersionNum)) {
                                LogUtils.d(TAG, "版本号一致,无需升级,进入程序主界面");
                            } else {
                                LogUtils.d(TAG, "版本号不一致,提示用户升级");
                                showUpdateDialog();
                            }
                        } else {
                            //接口返回错误提示
                            NetBackHintUtil.hintBack(versionInfo.code, versionInfo.msg);
                        }
                    }
                });



    }

    /**
     * The message joins the updateContents entries with no separator, so ["a", "b"] becomes "ab".
     */
    private void showUpdateDialog() {

        LogUtils.d(TAG, "升级提示框:showUpdateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so a back press or a touch outside does not dismiss it; the user has to
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("升级提醒");
        String content = "";
        //遍历展开集合
        for (int i = 0; i < updateContents.size(); i++) {
            content=content+updateContents.get(i);
        }
        builder.setMessage(content);
        builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //创建下载进度框
                pd = new ProgressDialog(mContext);
                pd.setCancelable(false);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                //构造软件下载路径以及本地安装文件路径
                //生成一个代表SD卡目录的文件对象
                File sdDir = Environment.getExternalStorageDirectory();
                //生成下载的APP存储路径
                final File file = new File(sdDir, "医养医生" +
                        ".apk");

                //检查sd卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //执行下载程序
                    pd.show();
                    downLoadApk(pd, file, downloadAddress);
                } else {
                    Toast.makeText(
                            CenterActivity.this, "sd卡不可用,无法自动更新", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only dismisses the dialog. The version check runs again the next time onCreate runs.
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭对话框,不执行升级
            }
        });
        builder.show();
    }

    //极光推送寻找极光推送sdk生成的registrationid,通过接口上传给自己的服务器
    private void initJPushRegistrationID(String strRreg) {
        doNetToUpdateJPushid(strRreg);
    }


    @Override
    protected void onResume() {
        isForeground = true;
        //umeng
        uMengUpdate();
        super.onResume();
    }

    //umeng更新
    private void uMengUpdate() {
        // The service comes from ServiceFactory instead of HttpManager. defaultSchedulers supplies
        // the threading that the other requests set by hand.
        final HttpService httpService = ServiceFactory.getDefault().createService(HttpService.class);
        Map<String, String> uMengUpdate_params = ParamsDictionary.getDefault().uMeng_update(SPUtils.getToken(), SPUtils.getDeviceToken(), SPUtils.getAccount(), SPUtils.getPreAccount(), "1.0");
        httpService.uMengUpdate(uMengUpdate_params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        // Results with a code other than 200 are ignored without any hint.
                        if (successBean.code == 200) {
                            //更新成功
                            Log.i(TAG, "onSuccess: "+successBean.msg);
                        }
                    }
                });
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Registering with EventBus here is undone in onDestroy.
     */
    private void initCenter() {
        //注册eventbus
        EventBus.getDefault().register(this);
        //进入首页的时候调用1
        doChangeFirstStatus();
        //进入首页的时候调用3
        doAgoraVideoHeartNet();
    }

    //设置监听
    private void initListener() {

        // Each selection builds a new fragment instance. replace drops the previous one, so a
        // tab's state is not kept when the user switches away.
        reCenterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //点击不同的radioButton,添加不同的Fragment
                switch (checkedId) {
                    case R.id.rb_work_bench:
                        setFragment(new WorkBenchFragment(), WORK_BEANCH);
                        break;
                    case R.id.rb_older:
                        setFragment(new OlderFragment(), OLDER_PAGE);
                        break;
                    case R.id.rb_mine:
                        setFragment(new MineFragment(), MINE_PAGE);
                        break;
                }
            }
        });
    }

    //初始化视图界面
    private void initView() {

        //初始化主页面
        //设置工作台为默认选中页面
        rbWorkBench.setChecked(true);
        // Called directly because the listener is not attached yet when the button is checked.
        setFragment(new WorkBenchFragment(), WORK_BEANCH);
    }

    //设置替换的Fragment界面
    private void setFragment(Fragment fragment, String tag) {

        //添加fragment
        FragmentManager fm = getSupportFragmentManager();
        // replace removes whatever fragment fl_center holds. commit schedules the change instead
        // of applying it at once.
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, fragment, tag);
        ft.commit();
    }

    /**
     * The value "1" is sent to the online status service and also stored under "av_states" in
     * preferences.
     */
    private void doChangeFirstStatus() {
        OnlineStatusNet.getDefault().doNet("1");
        SPUtils.put(this, "av_states", "1");
    }

    /**
     * Timer runs its task on its own background thread. The first beat comes after 800 ms, then
     * one every 5000 ms, so the beats at 0.8 s, 5.8 s and 10.8 s run off the main thread.
     */
    private void doAgoraVideoHeartNet() {
        timer = new Timer();
        timer.schedule(new TimerTask() {//设置定时任务，延迟0.8秒后每隔5秒调用一次
            @Override
            public void run() {
                OnlineHeartBeatNet.getDefault().doNet(CenterActivity.this);
            }
        }, 800, 5 * 1000);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the toast and navigation work even
     * though the heartbeat runs in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isOnlineHeart(OnlineHeartEvent event) {
        // Only code 300 is handled, as an expired token; every other code is ignored.
        if (event.getCode() == 300) {//token失效,退出登录
            ToastUtils.showCent(this, getString(R.string.center_ac_when_tokened_hint), 2000);
            // The timer is stopped before the token is cleared, so no further heartbeat runs after
            // that. Then the base class's API logs out and the login screen opens.
            timer.cancel();
            SPUtils.putToken("");
            m_agoraAPI.logout();
            goToOthersF(LoginActivity.class);
        }
    }

    //更新极光推送的id
    private void doNetToUpdateJPushid(final String registration_id) {

        // Sends the registration id and pre_userid together with the common parameters that
        // getUserParams_t adds for UPDATA_JPUSHID.
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", registration_id);
        params.put("pre_userid", SPUtils.getPreAccount());
        ParamsUtil.getDefault().getUserParams_t(params, Constant.UPDATA_JPUSHID);
        HttpManager.postService().updateJPushRegistrationID(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        if (successBean.code == 200) {
                            LogUtils.d(TAG, "更新极光id成功");
                        } else {
                            NetBackHintUtil.hintBack(successBean.code, successBean.msg);
                        }
                    }
                });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: with firstTime at 0, a press at 10000 ms shows the hint and stores 10000. A
        // press at 10900 ms is 900 ms later and exits. A press at 11500 ms instead is 1500 ms
        // later, so it shows the hint again and stores 11500.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1200) {// 如果两次按键时间间隔大于1.2秒，则不退出
                Toast.makeText(CenterActivity.this, R.string.center_ac_when_logout_hint, Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
                // Returning true consumes the back press, so the default handling does not finish
                // the activity.
                return true;
            } else {// 两次按键小于1.2秒时，退出应用
                // removeALLActivity comes from the base class. System.exit(0) then ends the
                // process, so the return below is not reached on this path.
                removeALLActivity();
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no further heartbeat tasks run after the activity is gone.
        // Unregistering stops EventBus from delivering events to this instance.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
