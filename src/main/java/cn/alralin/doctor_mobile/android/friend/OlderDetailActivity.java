/*
 * Shows one patient's detail screen. It reads the patient's friend id and group id from the
 * launching intent, fetches the patient record from the server and fills in the name, address,
 * score, an intensive-care marker, a user-type tag and a row of chronic-disease tags. EventBus
 * events for self-care scores, chronic-disease updates and successful saves (code 200) each
 * trigger a fresh fetch, so edits made in screens opened from here show up on return. Taps open
 * related screens with the ids as extras. The call button first asks the server whether the
 * patient is online, then gets a channel id and starts the video-call activity. EventBus
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.health.HealthDataActivity;
import cn.alralin.doctor_mobile.android.visit.VisitManagerActivity;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.FinishEvent;
import cn.alralin.doctor_mobile.event.SelfSocreEvent;
import cn.alralin.doctor_mobile.event.SuccessEvent;
import cn.alralin.doctor_mobile.event.UpdateChronicEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.PatientBankBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * m_agoraAPI, used for the call flow below, is inherited rather than declared here.
 */
public class OlderDetailActivity extends BaseAgoraActivity {
    @InjectView(R.id.ib_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.rel_health_data)
    RelativeLayout relHealthData;
    @InjectView(R.id.rel_care_self)
    RelativeLayout relCareSelf;
    @InjectView(R.id.rel_visit_info)
    RelativeLayout relVisitInfo;
    @InjectView(R.id.rel_elect_presc)
    RelativeLayout relElectPresc;
    @InjectView(R.id.rel_call_out)
    RelativeLayout relCallOut;
    @InjectView(R.id.lin_older_info_bt)
    LinearLayout linOlderInfoBt;
    @InjectView(R.id.tv_older_nic_name)
    TextView tvOlderNicName;
    @InjectView(R.id.tv_older_detail_tag)
    TextView tvOlderDetailTag;
    @InjectView(R.id.tv_older_detail_keypoint)
    TextView tvOlderDetailKeypoint;
    @InjectView(R.id.tv_older_detail_conmunity)
    TextView tvOlderDetailConmunity;
    @InjectView(R.id.tv_older_detail_score)
    TextView tvOlderDetailScore;
    @InjectView(R.id.lly_describe)
    LinearLayout linDescribe;

    /**
     * Keys for extras this screen sends out. The incoming ids are read under different keys
     * ("older_info_friendid" and "older_info_groupid"). The four AGORE keys label the extras of
     * the video-call intent.
     */
    public static final String M_INTENT_FRIENID_OD = "older_detail_friendid";
    public static final String M_GROUP_ID_AGORE = "older_group_id";
    public static final String M_MEMBER_ID_AGORE = "older_member_id";
    public static final String M_CHANEL_ID_AGORE = "channel_id";
    public static final String M_OLDER_NAME_AGORE = "older_name";
    /**
     * The patient's friend id from the launching intent. Every fetch is skipped while it is empty.
     */
    private String olderFriendid;
    /**
     * The group id. It is sent as userid to the online-status check and as the callee id for the
     * video call.
     */
    private String olderGroupid;
    private Context mContext;
    /**
     * Set only after a successful fetch, so any extra sent before the first load finishes carries
     * null.
     */
    private String olderName;
    /**
     * The data part of the last successful patient response; each refetch replaces it.
     */
    private PatientBankBean.DataBean olderDetailData;
    /**
     * Holds the most recently created instance, set in initObject and cleared when it is destroyed.
     */
    public static OlderDetailActivity olderDetailActivity;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because binding looks the views up by
        // id.
        setContentView(R.layout.activity_older_detail);
        ButterKnife.inject(this);
        // Registering before the first fetch means a refresh event posted while that request is
        // still running is not missed.
        EventBus.getDefault().register(this);
        initOcreat();
    }

    /**
     * initIntent must run before initData, because the fetch reads olderFriendid.
     */
    private void initOcreat() {
        initObject();
        initIntent();
        initListener();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "获取onNewIntent");
    }

    private void initListener() {

    }

    private void initObject() {
        mContext = this;
        // Points the public static field at this instance; onDestroy clears it again.
        olderDetailActivity = this;
    }

    private void initIntent() {
        olderFriendid = getIntent().getStringExtra("older_info_friendid");
        olderGroupid = getIntent().getStringExtra("older_info_groupid");
        LogUtils.d(TAG, "患者id:" + olderFriendid);
    }

    private void initData() {
        doNet2GetOlderDetailInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Subscribers run on the main thread, so the refetch and the view updates that follow it start
     * from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selfCareScoreSuccess(SelfSocreEvent event) {
        doNet2GetOlderDetailInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChronicSuccess(UpdateChronicEvent event) {
        doNet2GetOlderDetailInfo();
    }

    private void initOlderDeatilUi2Params() {
        // A code-200 response whose data is null leaves the current views as they are and is only
        // logged.
        if (olderDetailData != null) {
            initOlderDetailViewData();
        } else {
            LogUtils.d(TAG, "获取老人资料失败,:olderDetailData 为空");
        }
    }

    private void initOlderDetailViewData() {
        // An empty or missing disease list also clears the tags of an earlier load.
        List<String> chronic_disease = olderDetailData.chronic_disease;
        if (chronic_disease != null) {
            initdescribe(chronic_disease);
        } else {
            initdescribe(new ArrayList<String>());
        }
        olderName = olderDetailData.nickname;
        tvOlderNicName.setText(olderName);
        tvOlderDetailConmunity.setText(olderDetailData.address);
        LogUtils.d(TAG, "该老人分数:" + olderDetailData.score);
        tvOlderDetailScore.setText(olderDetailData.score);
        // intensive_care must be non-null here. The value "1" shows the key-point label and any
        // other value hides it. Visibility is only changed when it differs from what is wanted.
        if (olderDetailData.intensive_care.equals("1")) {
            if (tvOlderDetailKeypoint.getVisibility() != View.VISIBLE) {
                tvOlderDetailKeypoint.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvOlderDetailKeypoint.getVisibility() == View.VISIBLE) {
                tvOlderDetailKeypoint.setVisibility(View.GONE);
            }
        }
        String userType = olderDetailData.usertype;
        // A non-empty user type is shown as the tag text; an empty or null one hides the tag.
        if (T2Utils.isNotEmpty(userType)) {
            if (tvOlderDetailTag.getVisibility() != View.VISIBLE) {
                tvOlderDetailTag.setVisibility(View.VISIBLE);
            }
            tvOlderDetailTag.setText(userType);
        } else {
            if (tvOlderDetailTag.getVisibility() == View.VISIBLE) {
                tvOlderDetailTag.setVisibility(View.GONE);
            }
        }
    }

    private void initdescribe(final List<String> chronic_disease) {
        // The row has no width before its first layout: lay the tags out once it has one.
        if (!ViewCompat.isLaidOut(linDescribe)) {
            linDescribe.post(new Runnable() {
                @Override
                public void run() {
                    initdescribe(chronic_disease);
                }
            });
            return;
        }
        linDescribe.removeAllViews();//清空旧的标签后重新添加
        int useWidth = 0;
        // The row's measured width is the budget the tags below are fitted into.
        int width = linDescribe.getMeasuredWidth();
        for (int i = 0; i < chronic_disease.size(); i++) {
            // Each tag is inflated from describe_layout inside its own wrapper. The TextView is
            // then detached from that wrapper so it can be added to linDescribe, since a view can
            // have only one parent.
            LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.describe_layout, null);
            TextView describe = (TextView) lly.findViewById(R.id.describe);
            describe.setText(chronic_disease.get(i));
            // Each tag is measured before it is added, so its width is known in advance.
            describe.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int measuredWidth = describe.getMeasuredWidth();
            lly.removeView(describe);
            useWidth += measuredWidth;
            // useWidth counts every tag, including skipped ones. A tag is kept if the running
            // total exceeds the row by no more than half the tag's width. For example, with a
            // width of 600 and tags of 250, 250 and 200, the totals are 250, 500 and 700, and 700
            // ≤ 600 + 100 passes; a further 100-wide tag gives 800 > 650 and is dropped. Once one
            // tag is dropped, every later tag is dropped as well.
            if (useWidth <= width + measuredWidth / 2) {
                linDescribe.addView(describe);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeightSuccess(SuccessEvent event) {
        // Only a success event with code 200 triggers a refetch; other codes are ignored.
        if (event.getCode() == 200) {
            doNet2GetOlderDetailInfo();
        }
    }

    /**
     * Any FinishEvent posted on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishactivity(FinishEvent event) {
        finish();
    }

    @OnClick({R.id.ib_go_back, R.id.rel_care_self, R.id.rel_visit_info,
            R.id.rel_health_data, R.id.rel_call_out, R.id.rel_elect_presc, R.id.lin_older_info_bt})
    public void onViewClicked(View view) {
        // One handler serves every bound button, branching on the id of the view that was tapped.
        switch (view.getId()) {
            case R.id.ib_go_back:
                finish();
                break;
            case R.id.lin_older_info_bt:
                // The profile screen gets the friend id, group id and name. The name is still null
                // if the detail fetch has not succeeded yet.
                Intent olderBankIntent = new Intent(this, OlderBankActivity.class);
                olderBankIntent.putExtra(OlderDetailActivity.M_INTENT_FRIENID_OD, olderFriendid);
                olderBankIntent.putExtra("older_bank_groupid", olderGroupid);
                olderBankIntent.putExtra("older_bank_older_name", olderName);
                startActivity(olderBankIntent);
                break;
            case R.id.rel_health_data:
                // Health data is opened with the friend id, group id and name, each under its own
                // workbench key.
                Intent healthIntent = new Intent(mContext, HealthDataActivity.class);
                healthIntent.putExtra("older_workbench_friendid", olderFriendid);
                healthIntent.putExtra("older_workbench_groupid", olderGroupid);
                healthIntent.putExtra("older_workbench_oldername", olderName);
                startActivity(healthIntent);
                break;
            case R.id.rel_care_self:
                Intent selfCareIntent = new Intent(mContext, SelfCareHomeActivity.class);
                selfCareIntent.putExtra(OlderDetailActivity.M_INTENT_FRIENID_OD, olderFriendid);
                startActivity(selfCareIntent);
                break;
            case R.id.rel_visit_info:
                Intent intent = new Intent(this, VisitManagerActivity.class);
                intent.putExtra("older_detail_friendid", olderFriendid);
                startActivity(intent);
                break;
            case R.id.rel_call_out:
                checkOlderStatus();//这个在呼叫前检测老人状态，获取老人在线信息
                break;
            default:
                break;
        }
    }

    /**
     * The first step of a call: it asks the server for the patient's online state and continues to
     * doAgoraVideo only when the server says the patient is online.
     */
    private void checkOlderStatus() {
        Map<String, String> params = new HashMap<>();
        // The online-status check is keyed by the group id, not the friend id.
        params.put("userid", olderGroupid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);
        LogUtils.params(TAG, params);
        // The request runs on an io thread and the result is delivered on the main thread, so
        // onSuccess can show toasts and start activities.
        HttpManager.postService().getOlderStatues(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {

                    @Override
                    public void onSuccess(OlderStatusBean cb) {
                        if (cb.code == 200) {
                            // online_status 1 continues to the call; any other value only shows an
                            // offline toast.
                            if (cb.data.online_status == 1) {
                                doAgoraVideo();
                            } else {
                                ToastUtils.showShortCenter(OlderDetailActivity.this, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            // Non-200 responses are handed to NetBackHintUtil together with the
                            // server's code and message.
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    /**
     * 对视频通话进行相关检查
     */
    private void doAgoraVideo() {
        // Branches on the result of isOnline: 1 requests a channel and starts the call, 0 only
        // logs in again, and any other value does nothing.
        int lineStatus = m_agoraAPI.isOnline();
        if (lineStatus == 1) {
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            HttpManager.postService().aGetChannelID(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {

                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                // The server-issued channel goes to AgoraCallActivity together
                                // with the group id, friend id and patient name.
                                String channel_id = cb.data.channel;
                                Intent intent = new Intent(OlderDetailActivity.this, AgoraCallActivity.class);
                                intent.putExtra(M_CHANEL_ID_AGORE, channel_id);
                                intent.putExtra(M_GROUP_ID_AGORE, olderGroupid);
                                intent.putExtra(M_MEMBER_ID_AGORE, olderFriendid);
                                intent.putExtra(M_OLDER_NAME_AGORE, olderName);
                                startActivity(intent);
                                LogUtils.d("声网:" + TAG, "channel_id:" + channel_id + "==呼叫:" + olderGroupid);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    });


        } else if (lineStatus == 0) {
            // The login uses the stored account and agora_token. No call is started in this
            // branch, so the call button has to be tapped again after the login.
            m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), String.valueOf(SPUtils.get(this, "agora_token", "")), 0, "", 60, 5);
        }
    }

    /**
     * 获取老人的资料的数据
     */
    private void doNet2GetOlderDetailInfo() {
        // Without a friend id no request is made and only a warning is logged.
        if (T2Utils.isNotEmpty(olderFriendid)) {
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams_t(params, Constant.PATIENT_DETAIL);
            // friendid is put after the shared parameters, so it wins if they already hold that
            // key.
            params.put("friendid", olderFriendid);
            LogUtils.params(TAG, params);
            HttpManager.postService().aGetPatientBank(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<PatientBankBean>() {
                        @Override
                        public void onSuccess(PatientBankBean pdb) {
                            if (pdb.code == 200) {
                                // The stored data is replaced before the views are refreshed from
                                // it.
                                olderDetailData = pdb.data;
                                initOlderDeatilUi2Params();
                            } else {
                                NetBackHintUtil.hintBack(pdb.code, pdb.msg);
                                LogUtils.d(TAG, "获取患者详细信息失败");
                            }
                        }
                    });
        } else {
            LogUtils.w(TAG, "老人列表传递过来的friendid为:" + olderFriendid + "无法获取老人详细信息");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after it.
        if (olderDetailActivity == this) {
            olderDetailActivity = null;
        }
    }

}
