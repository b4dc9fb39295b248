/*
 * Shows one follow-up schedule and lets the doctor act on it. onCreate reads the "schedule_id"
 * extra and requests the detail; the main-thread response fills mData and the views. mData stays
 * null until that response arrives, so the call and SMS actions wait for it. Marking the visit
 * complete or deferring it to tomorrow calls the server and posts an EventBus event so other
 * screens can refresh. A completed visit triggers a refetch of the detail, and a deferred one
 * shows a dialog that closes the screen. The video call first checks that the elder is online and
 * then opens AgoraCallActivity with a fetched channel id.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.CompleteVisitEvent;
import cn.alralin.doctor_mobile.event.IgnoreVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VisitDetailBean;
import cn.alralin.doctor_mobile.util.DrawUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 待办日程详情
 */

public class ScheduleDetailActivity extends BaseAgoraActivity {
    /**
     * Message code the ignore request posts to handler so that the success dialog is shown.
     */
    private static final int TOST_SUCCES_IGNORE = 1;
    /**
     * Identifies the schedule: it is sent as "followScheduleId" for the detail and as
     * "schedule_id" for the complete and ignore requests.
     */
    private String scheduleid;
    /**
     * Null until the first successful detail fetch, and replaced by each later fetch.
     */
    private VisitDetailBean.DataBean.DetailBean mData;
    private String elderGroupid;

    @InjectView(R.id.tv_schedule_detail_morrow)
    TextView tvMorrow;//明天再联系
    @InjectView(R.id.tv_schedule_detail_status)
    TextView tvStatus;//状态
    @InjectView(R.id.tv_schedule_detail_type)
    TextView tvType;//类型
    @InjectView(R.id.tv_schedule_detail_time)
    TextView tvTime;//随访时间
    @InjectView(R.id.tv_schedule_detail_elderid)
    TextView tvElderid;//随访人
    @InjectView(R.id.tv_schedule_detail_intact_address)
    TextView tvIntactAddress;//完整地址
    @InjectView(R.id.tv_schedule_detail_content)
    TextView tvContent;//随访内容
    @InjectView(R.id.tv_schedule_detail_content_des)
    TextView tvContentDes;//随访描述
    @InjectView(R.id.tv_schedule_detail_sure_button)
    TextView tvSureButton;//完成按钮
    @InjectView(R.id.tv_schedule_detail_send_msg_button)
    TextView tvSendMagButton;//短信提醒按钮
    /**
     * Created with no Looper argument, so it runs messages on the thread that builds the activity.
     * The dialog therefore opens after the current network callback has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOST_SUCCES_IGNORE:
                    toastDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, which finds views in it; initIntent
        // must run before initData because the fetch needs scheduleid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail_layout);
        ButterKnife.inject(this);
        initIntent();
        initData();
    }

    private void initData() {
        //网络请求数据
        doNet2GetVisitDetail();
    }

    private void doNet2GetVisitDetail() {
        LogUtils.d(TAG, "待办详情doNet2GetVisitDetail");
        // With no id, no request is sent and the views keep their layout defaults.
        if (T2Utils.isNotEmpty(scheduleid)) {
            Map<String, String> params = new HashMap<>();
            params.put("followScheduleId", scheduleid);
            ParamsUtil.getDefault().getDoctorParams(params, Constant.GET_VISIT_DETAIL);
            LogUtils.params(TAG, params);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so onSuccess can update views directly.
            HttpManager.postService()
                    .getVisitDetail(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<VisitDetailBean>() {
                        @Override
                        public void onSuccess(VisitDetailBean vdb) {
                            // Only code 200 counts as success; any other code goes to
                            // NetBackHintUtil together with the server's message.
                            if (vdb.code == 200) {
                                LogUtils.d(TAG, "待办详情获取成功");
                                mData = vdb.data.detail;
                                initViewData();
                            } else {
                                NetBackHintUtil.hintBack(vdb.code, vdb.msg);
                            }
                        }
                    });
        } else {
            LogUtils.w(TAG, "scheduleid位空,无法作为参数获取待办详情");
        }
    }


    private void initIntent() {
        Intent intent = getIntent();
        scheduleid = intent.getStringExtra("schedule_id");
    }

    //初始化数据
    private void initViewData() {
        if (mData != null) {
            elderGroupid = mData.elder_groupid;
            //状态
            tvStatus.setText(mData.status);
            // Only the status "待随访" (awaiting follow-up) reveals the tomorrow and complete
            // buttons. "已完成" (completed) and any other value leave them as they are.
            if (T2Utils.isNotEmpty(mData.status)) {
                switch (mData.status) {
                    case "待随访":
                        changeInvisibleCotent();
                        break;
                    case "已完成":
                        break;
                }
            }

            //时间
            tvTime.setText(mData.followSchedule_time);

            //id
            tvElderid.setText(String.format("%s (%s)", mData.destname, mData.elderid));

            //地址
            tvIntactAddress.setText(mData.destaddr);

            //图标状态切换
            if (!mData.status.equals("已完成")) {
                DrawUtil.drawLeft(tvStatus, getResources().getDrawable(R.drawable.icon_meiyou));
            }
            //内容
            String contentted = "";
            // Joins the content items, putting a space after each one. For example, {"A", "B"}
            // becomes "A B ", and an empty array gives "".
            for (int i = 0; i < mData.contentill.length; i++) {
                contentted += mData.contentill[i];
                contentted += " ";
            }
            tvContent.setText(contentted);
            //随访描述
            tvContentDes.setText(mData.contentdesc);

            //随访种类
            if (mData.way.contains("电话") || mData.way.contains("视频")) {
                tvType.setTextColor(getResources().getColor(R.color.green_00CF8D));
                DrawUtil.drawTop(tvType, getResources().getDrawable(R.drawable.icon_dianhuashuifang));
            } else if (mData.way.contains("入户")) {
                tvType.setTextColor(getResources().getColor(R.color.blue_0084FF));
                DrawUtil.drawTop(tvType, getResources().getDrawable(R.drawable.icon_shangmengshuif));
            } else if (mData.way.contains("来院")) {
                tvType.setTextColor(getResources().getColor(R.color.blue_0030FF));
                DrawUtil.drawTop(tvType, getResources().getDrawable(R.drawable.icon_laiyuansuifang));
            }
            tvType.setText(mData.way);
        }
    }

    /**
     * Only ever makes the two buttons visible; hiding them happens after a successful completion.
     */
    private void changeInvisibleCotent() {
        //待随访状态
        tvMorrow.setVisibility(View.VISIBLE);
        tvSureButton.setVisibility(View.VISIBLE);
    }


    //点击事件
    @OnClick({R.id.ib_schedule_detail_go_back, R.id.tv_schedule_detail_morrow, R.id.tv_schedule_detail_call_out, R.id.tv_schedule_detail_sure_button, R.id.tv_schedule_detail_send_msg_button})
    public void onViewClicked(View view) {
        // All five click targets route here, and each case is picked by view id.
        switch (view.getId()) {
            case R.id.ib_schedule_detail_go_back:
                finish();
                break;
            case R.id.tv_schedule_detail_morrow:
                // The request is sent only while the button is shown, that is, while the schedule
                // is pending and has not just been completed here.
                if (tvMorrow.getVisibility() == View.VISIBLE) {
                    doNet2MorrowVisitDetail();
                }
                break;
            case R.id.tv_schedule_detail_call_out:
                //网络请求判断该用户是否在线
                // Both the call and the SMS need the detail, so they wait until it has loaded.
                if (mData != null) {
                    checkOlderStatus();
                }
                break;
            case R.id.tv_schedule_detail_sure_button:
                // Completing the visit hides this button, so a second tap sends no repeated
                // request.
                if (tvSureButton.getVisibility() == View.VISIBLE) {
                    doNet2CompleteVisitDetail();
                }
                break;
            case R.id.tv_schedule_detail_send_msg_button:
                if (mData != null) {
                    sendMsg();
                }
                break;
        }
    }

    /**
     * 发送短信提醒
     */
    private void sendMsg() {
        // divideMessage splits the text into parts that fit single messages, and each part is sent
        // to the elder's phone with no sent or delivery intents. The toast therefore appears
        // without any confirmation that the messages went out.
        SmsManager smsManager = SmsManager.getDefault();
        // Falls back to an empty phone number if no doctor phone is stored.
        String doctorTelephone = String.valueOf(SPUtils.get(this, "doctor_telephone", ""));
        List<String> divideContents = smsManager.divideMessage("[医养乐]签约医生随访中，无法联系到患者" + mData.destname + "，请与患者保持联系，医生电话：" + doctorTelephone);
        for (String text : divideContents) {
            smsManager.sendTextMessage(mData.destphone, null, text, null, null);
        }
        ToastUtils.showShort(mContext, "短信已发送");
        // Disabling and dimming the button allows one reminder for each time this screen is
        // opened.
        tvSendMagButton.setEnabled(false);
        tvSendMagButton.setAlpha(0.5f);
    }


    /**
     * 查询老人端状态
     */
    private void checkOlderStatus() {
        Map<String, String> params = new HashMap<>();
        // The elder's group id is what the online-status query identifies the user by.
        params.put("userid", mData.elder_groupid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);
        LogUtils.params(TAG, params);
        HttpManager.postService()
                .getOlderStatues(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {
                    @Override
                    public void onSuccess(OlderStatusBean cb) {
                        if (cb.code == 200) {
                            // An online_status of 1 means online and starts the call flow; any
                            // other value shows the offline toast.
                            if (cb.data.online_status == 1) {
                                doAgoraVideo();
                            } else {
                                ToastUtils.showShortCenter(ScheduleDetailActivity.this, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    /**
     * 声网视频
     */
    private void doAgoraVideo() {
        // m_agoraAPI comes from BaseAgoraActivity. A result of 1 fetches a channel and opens the
        // call, 0 starts a login, and any other value does nothing. This method does not go on to
        // the call after login, so the doctor has to tap call again.
        int lineStatus = m_agoraAPI.isOnline();
        if (lineStatus == 1) {
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            HttpManager.postService()
                    .aGetChannelID(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                String channel_id = cb.data.channel;
                                // AgoraCallActivity receives the channel id and the elder's group
                                // id, member id and name under these keys.
                                Intent intent = new Intent(ScheduleDetailActivity.this, AgoraCallActivity.class);
                                intent.putExtra("channel_id", channel_id);
                                intent.putExtra("older_group_id", mData.elder_groupid);
                                intent.putExtra("older_member_id", mData.elderid);
                                intent.putExtra("older_name", mData.destname);
                                startActivity(intent);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    });
        } else if (lineStatus == 0) {
            // The login uses the stored account and the "agora_token" preference, which falls back
            // to an empty string.
            m_agoraAPI.login2(Constant.appID,
                    SPUtils.getAccount(),
                    String.valueOf(SPUtils.get(this, "agora_token", "")),
                    0,
                    "",
                    60,
                    5);
        }
    }

    //完成随访
    private void doNet2CompleteVisitDetail() {
        Map<String, String> params = new HashMap<>();
        // This request uses the key "schedule_id", whereas the detail request uses
        // "followScheduleId".
        params.put("schedule_id", scheduleid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.COMPLETE_VISIT);
        LogUtils.params(TAG, params);
        HttpManager.postService()
                .completeVisitDetailInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean sb) {
                        // On success, the buttons are hidden straight away while the refetch runs
                        // asynchronously and later refreshes the status and other views.
                        if (sb.code == 200) {
                            ToastUtils.showShortCenter(ScheduleDetailActivity.this, "设置为已完成成功");
                            // Lets any EventBus subscribers, such as a pending-visit list, reload.
                            EventBus.getDefault().post(new CompleteVisitEvent());
                            //重新网络请求数据更新
                            doNet2GetVisitDetail();

                            tvSureButton.setVisibility(View.INVISIBLE);
                            tvMorrow.setVisibility(View.INVISIBLE);
                        } else {
                            NetBackHintUtil.hintBack(sb.code, sb.msg);
                        }
                    }
                });
    }

    //明天再联系
    private void doNet2MorrowVisitDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.IGNORE_VISIT);
        LogUtils.params(TAG, params);
        HttpManager.postService()
                .ignoreVisitDetailInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean sb) {
                        // On success, IgnoreVisitEvent is posted first, and then the handler is
                        // asked to show the dialog whose button closes this screen.
                        if (sb.code == 200) {

                            //更新待办随访信息通知
                            informVisitListNotification();
                            //弹出提示窗(忽略成功)
                            Message msg = new Message();
                            msg.what = TOST_SUCCES_IGNORE;
                            handler.sendMessage(msg);

                        } else {
                            NetBackHintUtil.hintBack(sb.code, sb.msg);
                        }
                    }
                });
    }

    /**
     * 更新待办随访信息通知
     */
    private void informVisitListNotification() {
        EventBus.getDefault().post(new IgnoreVisitEvent());
    }

    /**
     * 弹出提示窗
     */
    private void toastDialog() {
        // The dialog cannot be cancelled, so its button is the only way out; tapping it both
        // dismisses the dialog and finishes the activity.
        final AlertDialog dialog = new AlertDialog.Builder(ScheduleDetailActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_visit_ignore_success_layout, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCancelable(false);
        dialog.show();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets the dialog to four fifths of the screen width, computed with integer division. For
        // example, with a width of 1080: 1080 - 1080 / 5 = 1080 - 216 = 864.
        params.width = width - width / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // The attributes are applied after show(), so the width and centring take effect on the
        // window that is already displayed.
        dialog.getWindow().setAttributes(params);
        TextView tvKnow = (TextView) view.findViewById(R.id.tv_dialog_visit_ignore_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }
}
