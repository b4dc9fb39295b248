/*
 * Runs the calling side of a video call. On create it plays a ringing tone, marks the device as
 * caller, reads the channel and peer ids from the intent and the stored uid, joins the signalling
 * channel, sends the invitation with the doctor's name as JSON, and starts a local camera preview.
 * Callbacks then decide the outcome: an accept swaps the calling layout for the in-call layout,
 * fetches a channel key and joins the media channel, while a reject, the timeout, the peer going
 * offline or the hang-up button closes the screen. The shared isTimer flag stops the 40 s timeout
 * and its 5 s follow-up once the call is accepted or the screen is destroyed.
 */
package cn.alralin.doctor_mobile.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.AgoraCallInterface;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.AgoraExtraBean;
import cn.alralin.doctor_mobile.model.bean.ChannelKeyBean;
import cn.alralin.doctor_mobile.model.net.CallAddNet;
import cn.alralin.doctor_mobile.receiver.AVChatSoundPlayer;
import cn.alralin.doctor_mobile.util.AgoraCallUtils;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.google.gson.Gson;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mRtcEngine, m_agoraAPI and TAG are not declared here and are inherited; the AgoraCallInterface
 * methods below are the event hooks that move the call along.
 */
public class AgoraCallActivity extends BaseAgoraActivity implements AgoraCallInterface {

    @InjectView(R.id.remote_video_view_container)
    FrameLayout remoteVideoViewContainer;
    @InjectView(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @InjectView(R.id.tv_video_cm_name)
    TextView tvVideoCmName;
    @InjectView(R.id.chro_video_duration)
    Chronometer chroVideoDuration;
    @InjectView(R.id.iv_LocalVideoMute)
    ImageView ivLocalVideoMute;
    @InjectView(R.id.iv_LocalAudioMute)
    ImageView ivLocalAudioMute;
    @InjectView(R.id.iv_SwitchCamera)
    ImageView ivSwitchCamera;
    @InjectView(R.id.iv_EncCall)
    ImageView ivEncCall;
    @InjectView(R.id.line_one_av_commu)
    LinearLayout lineOneAvCommu;
    @InjectView(R.id.call_video_view_container)
    FrameLayout callVideoViewContainer;
    @InjectView(R.id.tv_video_call_name)
    TextView tvVideoCallName;
    @InjectView(R.id.iv_over_call)
    ImageView ivOverCall;
    @InjectView(R.id.line_one_av_call)
    LinearLayout lineOneAvCall;
    private AgoraCallUtils agoraCallUtils;
    private String channel_id;
    private String older_group_id;
    private String older_member_id;
    /**
     * Read from shared preferences with default 0; used for the calling preview canvas and, after
     * accept, for both the channel key request and joinChannel, so the key matches the joining
     * uid.
     */
    private int agora_uid;
    private String older_name;
    /**
     * Set only in onCallLeavChannel, from the engine's stats, just before the success record is
     * sent.
     */
    private String channel_duration;
    /**
     * Set when the peer rejects with type "busy"; then the timeout and the hang-up button skip
     * channelInviteEnd but still post the failed record.
     */
    private boolean inviteBusy = false;
    /**
     * Cleared on accept and in onDestroy. The timeout thread reads it after its sleep, so a call
     * accepted within TIMER_DURATION never reaches timerHandler, and the no-response tone's thread
     * reads it again, so a call accepted during the tone goes on.
     */
    private boolean isTimer = true; //是否开启定时器
    /**
     * 40000 ms = 40 s of ringing; with the 5 s no-response tone that follows, an unanswered call
     * closes about 45 s after onCreate.
     */
    private static final long TIMER_DURATION = 40000; //定时时间
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * 22 + 1 = 23, so the two request codes stay distinct in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;

    /**
     * The order matters: initIntentExtra must run before initAgoraExra, which uses channel_id,
     * older_group_id and older_name, and before the preview, which uses agora_uid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora_call);
        ButterKnife.inject(this);
        agoraCallUtils = new AgoraCallUtils(this);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);  //播放呼叫中提示音
        // The caller and video flags are cleared again in onDestroy.
        T2Utils.setCaller(true); //标记为主叫方
        T2Utils.setAvVideo(true);
        initView();
        timerListener();
        initIntentExtra();
        initAgoraExra();

    }


    /**
     * Starts in the calling layout; onCallUserAccept does the reverse swap.
     */
    private void initView() {
        if (lineOneAvCommu.getVisibility() == View.VISIBLE) {
            lineOneAvCommu.setVisibility(View.GONE);
        }
        lineOneAvCall.setVisibility(View.VISIBLE);
    }

    /**
     * The signalling channel is joined before the invitation is sent into it. The invite extra is
     * JSON such as {"name":"<stored doctor_name>","userType":"doctor"}, and an unset doctor_name
     * goes in as an empty string.
     */
    private void initAgoraExra() {
        tvVideoCallName.setText(older_name);//老人名
        AgoraExtraBean agoraExtraBean = new AgoraExtraBean();
        // 医生姓名
        String doctor_name = String.valueOf(SPUtils.get(this, "doctor_name", ""));
        LogUtils.d(TAG, "医生姓名:" + doctor_name);
        agoraExtraBean.setName(doctor_name);
        agoraExtraBean.setUserType("doctor");
        m_agoraAPI.channelJoin(channel_id);//频道加入
        //频道邀请该member入会
        m_agoraAPI.channelInviteUser2(channel_id, older_group_id, new Gson().toJson(agoraExtraBean));

        initAgoraEngineAndJoinChannel();

    }

    private void initAgoraEngineAndJoinChannel() {
        // Video is enabled before the profile is set and the preview is started in
        // setupCallLocalVideo.
        mRtcEngine.enableVideo();
        // 设置视频属性
        mRtcEngine.setVideoProfile(30, false);
        // Setup local video.
        setupCallLocalVideo();

    }

    private void initIntentExtra() {
        // The cast to int unboxes the stored value, so "agora_uid" must be saved as an Integer.
        // Missing intent extras leave the string fields null.
        agora_uid = (int) SPUtils.get(this, "agora_uid", 0);
        channel_id = getIntent().getStringExtra("channel_id");
        older_group_id = getIntent().getStringExtra("older_group_id");
        older_member_id = getIntent().getStringExtra("older_member_id");
        older_name = getIntent().getStringExtra("older_name");
        LogUtils.d(TAG, "agora_uid:" + agora_uid + "==" + channel_id + "==" + older_name);

    }

    /**
     * 计时器
     */
    private void timerListener() {
        // The thread sleeps the full 40 s and then checks isTimer, so accepting earlier only stops
        // it at that check. An interrupt is printed, and the check still runs at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "开启了子线程,监听超时");
                try {
                    Thread.sleep(TIMER_DURATION);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isTimer) {
                    Message msg = new Message();
                    msg.what = 1;
                    timerHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and not on the timeout thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the only message code; the timeout thread sends it.
            if (msg.what == 1) {
                //做超时操作
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.NO_RESPONSE);
                // Leaves 5 s for the no-response tone before the invite is ended, the failed
                // record is sent and the screen closes, unless the peer accepts meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // isTimer is checked again after the 5 s, so an accept or onDestroy during
                        // the tone cancels the teardown.
                        if (!isTimer) {
                            return;
                        }
                        // 如果不忙，就取消邀请
                        if (!inviteBusy) {
                            m_agoraAPI.channelInviteEnd(channel_id, older_group_id, 0);
                        }
                        // The failed record is posted whether or not the peer was busy.
                        CallAddNet.getDefault().doNet2AddCallRecordFaild(older_group_id, older_member_id, channel_id);
                        finish();
                    }
                }).start();
                LogUtils.d(TAG, "执行了超时操作");
            }
        }
    };


    // 监听回调方法============================================================================

    /**
     * 对方接受了邀请
     */
    @Override
    public void onCallUserAccept(String channelID, String account, int uid, String extra) {
        // Views are changed here, so the work is posted to the UI thread. isTimer is cleared first
        // so that a pending timeout check finds it false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isTimer = false;
                AVChatSoundPlayer.instance().stop();
                LogUtils.d(TAG, "onCallUserAccept");
                if (lineOneAvCall.getVisibility() == View.VISIBLE) {
                    lineOneAvCall.setVisibility(View.GONE);
                }
                lineOneAvCommu.setVisibility(View.VISIBLE);
                // Base set to now, so the duration reads 00:00 at the moment of accept.
                chroVideoDuration.setBase(SystemClock.elapsedRealtime());
                chroVideoDuration.start();
                tvVideoCmName.setText(older_name);
                lineOneAvCall.removeAllViews();
                // The key request is async; setupLocalVideo runs at once and binds the in-call
                // local view with uid 0, not agora_uid.
                joinChannelMySelf();
                setupLocalVideo();
            }
        });
    }

    // 监听回调方法============================================================================

    /**
     * 接听方 拒绝邀请
     * ①用户点击了拒绝按钮
     * ② 用户忙
     */
    @Override
    public void onCallUserReject(String channelID, String account, int uid, String extra) {
        // extra is the peer's JSON; its type chooses the tone. "busy" also sets inviteBusy, and
        // any other type plays no tone but still closes the screen.
        AgoraExtraBean agoraExtraBean = new Gson().fromJson(extra, AgoraExtraBean.class);
        String type = agoraExtraBean.getType();
        if ("busy".equals(type)) {
            inviteBusy = true;
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
        } else if ("reject".equals(type)) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_REJECT);
        }

        LogUtils.d(TAG, "onCallUserReject");
        // Waits 3 s so the busy or reject tone can play before the screen closes; the failed
        // record at the end is posted at once, without waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }).start();
        CallAddNet.getDefault().doNet2AddCallRecordFaild(older_group_id, older_member_id, channel_id);
    }

    /**
     * 监听回调方法
     * 远端第一帧视频解码成功时，产生的回调函数
     */
    @Override
    public void onCallUserFirstRemoteVideoDecoded(final int uid, int elapsed) {
        LogUtils.d(TAG, "onCallUserFirstRemoteVideoDecoded");
        // Stops any tone still playing once the first remote video frame is decoded.
        AVChatSoundPlayer.instance().stop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.setVideoQualityParameters(true);
                //在这里设置了远程的视频窗口
                setupRemoteVideo(uid);
            }
        });
    }

    @Override
    public void onCallCallfailed(String channelID, String account, int uid, String extra) {

    }

    // 监听回调方法============================================================================

    /**
     * 对方离开频道
     */
    @Override
    public void onCallUserOffline(final int uid, final int reason) {
        // The screen closes as soon as the peer goes offline, and onDestroy then leaves both
        // channels.
        finish();
        LogUtils.d(TAG, "onCallUserOffline:对方离开频道");
    }

    /**
     * 对方结束了邀请
     */
    @Override
    public void onCallInviteEndByPeer(String channelID, String account, int uid, String extra) {
        LogUtils.d(TAG, "onCallInviteEndByPeer");
    }

    /**
     * 当该方法在用户离开频道时被调用
     * 获取通话时长数据
     */
    @Override
    public void onCallLeavChannel(IRtcEngineEventHandler.RtcStats stats) {
        // totalDuration from the engine's stats is sent as a string in the success record.
        channel_duration = String.valueOf(stats.totalDuration);
        LogUtils.d(TAG, "通话时长为：" + channel_duration);
        // 结束的时候,把通话时长写在到后台;
        CallAddNet.getDefault().doNet2AddCallRecordSuccess(older_group_id, older_member_id, channel_id, channel_duration);
    }

    @Override
    protected void onDestroy() {
        // isTimer is cleared here too, so the timeout threads still sleeping do not play a tone,
        // end the invite or post a record after the screen is gone.
        super.onDestroy();
        T2Utils.setAvVideo(false);
        isTimer = false;
        AVChatSoundPlayer.instance().stop(); //停止提示音
        if (mRtcEngine != null) {
            LogUtils.d(TAG, "mRtcEngine 不为空");
            mRtcEngine.stopPreview();
            mRtcEngine.leaveChannel();
            mRtcEngine.stopPreview();
        }
        // The signalling channel joined in initAgoraExra is left here; the media channel is left
        // through mRtcEngine above.
        m_agoraAPI.channelLeave(channel_id);//频道离开
        T2Utils.setCaller(false);
        LogUtils.d(TAG, "是否更新通话记录:" + T2Utils.fromInquiry);
    }

    @OnClick({R.id.tv_video_cm_name, R.id.chro_video_duration, R.id.iv_LocalVideoMute,
            R.id.iv_LocalAudioMute, R.id.iv_SwitchCamera, R.id.iv_EncCall,
            R.id.line_one_av_commu,
            R.id.call_video_view_container, R.id.tv_video_call_name, R.id.iv_over_call,
            R.id.line_one_av_call})
    public void onViewClicked(View view) {
        // All 11 bound views route here, but only five ids have a case; taps on the rest do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_over_call:
                // Hanging up while ringing posts a failed record, ends the invitation unless the
                // peer already answered busy, and closes.
                CallAddNet.getDefault().doNet2AddCallRecordFaild(older_group_id, older_member_id, channel_id);
                if (!inviteBusy) { //如果不忙，取消邀请
                    m_agoraAPI.channelInviteEnd(channel_id, older_group_id, 0);
                }
                finish();
                break;
            // Selected means muted. First tap: selected, tinted with colorPrimary, local video
            // muted, preview hidden; second tap undoes each step.
            case R.id.iv_LocalVideoMute:
                ImageView iv_LocalVideoMute = (ImageView) view;
                if (iv_LocalVideoMute.isSelected()) {
                    iv_LocalVideoMute.setSelected(false);
                    iv_LocalVideoMute.clearColorFilter();
                } else {
                    iv_LocalVideoMute.setSelected(true);
                    iv_LocalVideoMute.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }
                // 通知SDK 是否停止发送本地视频数据
                mRtcEngine.muteLocalVideoStream(iv_LocalVideoMute.isSelected());
                // Expects child 0 of the local container to be the SurfaceView added by
                // setupLocalVideo, which happens only after the peer accepts.
                SurfaceView surfaceView = (SurfaceView) localVideoViewContainer.getChildAt(0);
                surfaceView.setZOrderMediaOverlay(!iv_LocalVideoMute.isSelected());
                surfaceView.setVisibility(iv_LocalVideoMute.isSelected() ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_LocalAudioMute:
                ImageView iv_LocalAudioMute = (ImageView) view;
                if (iv_LocalAudioMute.isSelected()) {
                    iv_LocalAudioMute.setSelected(false);
                    iv_LocalAudioMute.clearColorFilter();
                } else {
                    iv_LocalAudioMute.setSelected(true);
                    iv_LocalAudioMute.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }
                // Same selected-means-muted toggle as video, but for audio, with no view to hide.
                mRtcEngine.muteLocalAudioStream(iv_LocalAudioMute.isSelected());
                break;
            case R.id.iv_SwitchCamera:
                mRtcEngine.switchCamera();
                break;
            case R.id.iv_EncCall:
                // Closes without posting a record here; onDestroy then leaves the channels.
                finish();
                break;
        }
    }

    // Setup local preview while calling.
    private void setupCallLocalVideo() {
        // The preview goes into the calling layout's container with agora_uid, and startPreview
        // shows the camera before the peer answers.
        LogUtils.d(TAG, "setupCallLocalVideo setupCallLocalVideo");
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        callVideoViewContainer.addView(surface);
        surface.setZOrderMediaOverlay(true);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, agora_uid));
        mRtcEngine.startPreview();

    }

    // Setup remote video.
    private void setupRemoteVideo(int uid) {
        // Only the first decoded-video callback adds a surface, so repeated callbacks do not stack
        // views in the container.
        if (remoteVideoViewContainer.getChildCount() < 1) {
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            remoteVideoViewContainer.addView(surface);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    // Setup local video.
    private void setupLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Set to draw over the remote video, which sits below in its own container.
        surface.setZOrderMediaOverlay(true);
        localVideoViewContainer.addView(surface);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }


    /**
     * 获取channel key 并加入频道
     */
    private void joinChannelMySelf() {
        // The key is requested for (channel_id, agora_uid), and joinChannel uses the same uid. A
        // non-200 code or a failed request only shows a hint, and the screen stays up without
        // joining.
        final int uid = agora_uid;
        // uid is final so the subscriber below can capture it.
        LogUtils.d(TAG, "final int uid" + uid);
        Map<String, String> params = new HashMap<>();
        // getUserParams fills in the user's request fields for GET_CHANNELKEY before the channel
        // and uid are added.
        ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNELKEY);
        params.put("channel", channel_id); //频道名
        params.put("uid", String.valueOf(uid)); //UID
        // The request runs on the io scheduler and the results come back on the main thread, where
        // the engine join, hint and toast run.
        HttpManager.postService().aGetChannelKey(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<ChannelKeyBean>() {
                    @Override
                    public void onSuccess(ChannelKeyBean cb) {
                        //获取agora channel key
                        if (cb.code == 200) {
                            LogUtils.d(TAG, "channel_key:" + cb.data.channelKey);
                            String channel_key = cb.data.channelKey;
                            // The key is passed with channel_id and the same uid it was requested
                            // for; the third argument is a fixed info string.
                            mRtcEngine.joinChannel(channel_key, channel_id, "Extra Optional Data", uid);
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(AgoraCallActivity.this, "网络连接失败，请稍后重试...");
                    }
                });
    }


    /******************************运行时权限申请********************************************************/

    private boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true when the permission is already granted. Otherwise it asks for it and
        // returns false, and the answer comes back in onRequestPermissionsResult under
        // requestCode.
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Permissions are chained: audio (22) granted asks for camera (23), and camera granted
        // starts the engine and joins. An empty grantResults counts as denied and closes the
        // screen.
        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
                } else {
                    LogUtils.d(TAG, "No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngineAndJoinChannel();
                    joinChannelMySelf();
                } else {
                    LogUtils.d(TAG, "No permission for " + Manifest.permission.CAMERA);
                    finish();
                }
                break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the call can only be left through the buttons or the call
        // callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
