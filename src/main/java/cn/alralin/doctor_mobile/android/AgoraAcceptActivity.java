/*
 * Shows an incoming video call and runs it once accepted. onCreate lets the screen wake over the
 * lock screen, starts the ring, reads the channel, caller id and name from the intent and the
 * stored agora_uid, enables video and opens an accept/hang-up dialog. Accepting stops the ring,
 * shows the in-call controls, joins and accepts the signalling channel, then fetches a channel key
 * from the server and joins the media channel with it. Refusing sends a reject reply and finishes.
 * The AgoraAcceptInterface callbacks post their work with runOnUiThread, and onDestroy stops the
 * ring and leaves both channels.
 */
package cn.alralin.doctor_mobile.android;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import cn.alralin.doctor_mobile.dialog.DialogShowHelper;
import cn.alralin.doctor_mobile.itf.AgoraAcceptInterface;
import cn.alralin.doctor_mobile.model.bean.AgoraExtraBean;
import cn.alralin.doctor_mobile.model.bean.ChannelKeyBean;
import cn.alralin.doctor_mobile.receiver.AVChatSoundPlayer;
import cn.alralin.doctor_mobile.util.AgoraInviteUtils;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.google.gson.Gson;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgoraAcceptActivity extends BaseAgoraActivity implements AgoraAcceptInterface {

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
    @InjectView(R.id.line_av_commu)
    LinearLayout lineAvCommu;
    @InjectView(R.id.tv_video_ring_name)
    TextView tvVideoRingName;
    @InjectView(R.id.bt_click_hangup_ring)
    Button btClickHangupRing;
    @InjectView(R.id.bt_click_accept_ring)
    Button btClickAcceptRing;
    @InjectView(R.id.line_av_ring)
    LinearLayout lineAvRing;

    private String channel_id;
    /**
     * Id of the caller, passed as the second argument when the invite is accepted or refused.
     */
    private String older_group_id;
    private String group_name;
    /**
     * This side's uid, used both to request the channel key and to join the media channel, so the
     * two must match.
     */
    private int agora_uid;

    private String headuri;
    private AgoraInviteUtils agoraInviteUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the ringing screen appear over the lock screen, switch the display on
        // and keep it on for the whole call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_agora_accept);
        // Must follow setContentView, because injection looks the ids up in the layout just set.
        ButterKnife.inject(this);
        agoraInviteUtils = new AgoraInviteUtils(this);
        // Set to true for this screen's lifetime; onDestroy sets it back to false.
        T2Utils.setAvVideo(true);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);//播放来电的提示音
        // Order matters: initIntentExtra fills group_name before initView and initDialog show it,
        // and initAgoraExtra needs mRtcEngine to be non-null already.
        initIntentExtra();
        initView();
        initAgoraExtra();
        initDialog();


    }

    private void initDialog() {
        // The dialog's hangUp maps to refushWhenRing and its accept to acceptWhenRing, so the
        // dialog drives the whole ringing stage.
        DialogShowHelper.getDefault().showAgorAccept(AgoraAcceptActivity.this, group_name,
                new DialogShowHelper.OnBottomClickListener() {
                    @Override
                    public void hangUp() {
                        LogUtils.d(TAG, "来电hangUp" + group_name);
                        refushWhenRing();
                    }

                    @Override
                    public void accept() {
                        LogUtils.d(TAG, "来电accept" + group_name);
                        acceptWhenRing();

                    }
                });
    }

    private void initAgoraExtra() {
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoProfile(30, false);
    }


    private void initView() {
        // The in-call control bar stays hidden while ringing; acceptWhenRing makes it visible
        // again.
        if (lineAvCommu.getVisibility() == View.VISIBLE) {
            lineAvCommu.setVisibility(View.GONE);
        }
        LogUtils.d(TAG, "来电用户为" + group_name);
        tvVideoRingName.setText(group_name);
    }


    private void initIntentExtra() {
        channel_id = getIntent().getStringExtra("channel_id");
        older_group_id = getIntent().getStringExtra("older_group_id");
        group_name = getIntent().getStringExtra("base_activity_group_name");
        // Falls back to 0 when no uid has been stored under agora_uid.
        agora_uid = (Integer) SPUtils.get(this, "agora_uid", 0);
        headuri = getIntent().getStringExtra("headuri");
        // A missing name or the literal text "null" becomes an empty string, so the ring label and
        // the call label never show "null".
        if (group_name == null || group_name.equals("null")) {
            group_name = "";
        }
    }

    @Override
    public void onAcceptReceived(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "onAcceptReceived");
                chroVideoDuration.setBase(SystemClock.elapsedRealtime());
                chroVideoDuration.start();//开始计时
                tvVideoCmName.setText(group_name);
                mRtcEngine.setVideoQualityParameters(true);
                // The remote view is attached first; setupLocalVideo then adds the preview as the
                // local container's first child, which onViewClicked later reads back.
                setupRemoteVideo(uid);
                setupLocalVideo();
            }
        });
    }

    @Override
    public void onAcceptUserOffline(int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "onAcceptUserOffline");
                AgoraAcceptActivity.this.finish();
            }
        });
    }

    @Override
    public void onAcceptInviteEndByPeer(String channelID, String account, int uid, String extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "onAcceptInviteEndByPeer");
                AgoraAcceptActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the ring here also covers screens closed while it is still playing, such as
        // after a refusal.
        super.onDestroy();
        AVChatSoundPlayer.instance().stop();

        T2Utils.setAvVideo(false);
        // The RTC channel is left only when an engine exists; the signalling channel is left
        // unconditionally below.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine.stopPreview();
        }
        m_agoraAPI.channelLeave(channel_id);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回虚键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.iv_LocalVideoMute, R.id.iv_LocalAudioMute, R.id.iv_SwitchCamera, R.id.iv_EncCall, R.id.bt_click_hangup_ring,
            R.id.bt_click_accept_ring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_LocalVideoMute:
                ImageView muteVideoIV = (ImageView) view;
                // The selected state doubles as the mute flag: selected means muted and is tinted
                // with colorPrimary using MULTIPLY. Example: the first click sets selected to
                // true, so muteLocalVideoStream receives true.
                if (muteVideoIV.isSelected()) {
                    muteVideoIV.setSelected(false);
                    muteVideoIV.clearColorFilter();
                } else {
                    muteVideoIV.setSelected(true);
                    muteVideoIV.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }

                mRtcEngine.muteLocalVideoStream(muteVideoIV.isSelected());
                // The local preview is the container's first child, the one added by
                // setupLocalVideo; there is none until the peer's video has come.
                SurfaceView surfaceV = (SurfaceView) localVideoViewContainer.getChildAt(0);
                if (surfaceV != null) {
                    // While muted, the preview surface is hidden and drops its overlay ordering;
                    // unmuting restores both.
                    surfaceV.setZOrderMediaOverlay(!muteVideoIV.isSelected());
                    surfaceV.setVisibility(muteVideoIV.isSelected() ? View.GONE : View.VISIBLE);
                }

                break;
            case R.id.iv_LocalAudioMute:
                ImageView muteAudioIV = (ImageView) view;
                // Same toggle as for video, but the selected state drives muteLocalAudioStream and
                // no view is hidden.
                if (muteAudioIV.isSelected()) {
                    muteAudioIV.setSelected(false);
                    muteAudioIV.clearColorFilter();
                } else {
                    muteAudioIV.setSelected(true);
                    muteAudioIV.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }
                mRtcEngine.muteLocalAudioStream(muteAudioIV.isSelected());
                break;
            case R.id.iv_SwitchCamera:
                mRtcEngine.switchCamera();
                break;
            case R.id.iv_EncCall:
                // Ending the call only finishes the activity; leaving the channels is left to
                // onDestroy.
                finish();
                break;
        }
    }

    private void acceptWhenRing() {
        // Steps run in this order: stop the ring, show the controls, join and accept on the
        // signalling channel, then request a key and join the media channel.
        AVChatSoundPlayer.instance().stop();
        // The in-call theme is applied at the point the call is accepted.
        setTheme(R.style.MyAppTheme);
        lineAvCommu.setVisibility(View.VISIBLE);
        //跟服务器连接  传递id 和  对方的id
        m_agoraAPI.channelJoin(channel_id);
        m_agoraAPI.channelInviteAccept(channel_id, older_group_id, 0);
        joinChannelMySelf();
    }

    private void refushWhenRing() {
        // The refusal carries a Gson-serialised extra with type "reject" and userType "doctor".
        AgoraExtraBean agoraExtraBean = new AgoraExtraBean();
        agoraExtraBean.setType("reject");
        agoraExtraBean.setUserType("doctor");
        m_agoraAPI.channelInviteRefuse(channel_id, older_group_id, 0, new Gson().toJson(agoraExtraBean));
        // Finishing right after the refusal also triggers onDestroy, which stops the ring and
        // leaves the signalling channel.
        finish();
    }

    private void setupRemoteVideo(int uid) {
        // Only one remote video view is shown
        if (remoteVideoViewContainer.getChildCount() >= 1) {
            return;
        }

        // The renderer surface is created, added to the container and then bound to the peer's
        // uid. RENDER_MODE_HIDDEN fills the view and crops whatever overflows.
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoViewContainer.addView(surface);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    // Local Preview本地预览
    private void setupLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Overlay ordering keeps the local preview drawn above the full-screen remote surface.
        surface.setZOrderMediaOverlay(true);
        localVideoViewContainer.addView(surface);
        // The local canvas is given uid 0.
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // Preview only starts after the local canvas is set, so the surface has a target to render
        // into.
        mRtcEngine.startPreview();
    }


    private void joinChannelMySelf() {
        LogUtils.d(TAG, "final int uid" +
                agora_uid);
        Map<String, String> params = new HashMap<>();
        // Common user parameters for the GET_CHANNELKEY call are filled first; channel and uid (as
        // a string) are then added for this request.
        ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNELKEY);
        params.put("channel", channel_id);
        params.put("uid", String.valueOf(agora_uid));

        // The request runs on the io scheduler and results come back on the main thread, so the
        // toast and joinChannel below run on the UI thread.
        HttpManager.postService()
                .aGetChannelKey(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelKeyBean>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast; there is no retry, and the media
                        // channel is never joined.
                        ToastUtils.showShort(AgoraAcceptActivity.this, "网络连接失败，请稍后重试...");
                    }


                    @Override
                    public void onNext(ChannelKeyBean channelKeyBean) {
                        // Only code 200 leads to joining with the returned key; any other code is
                        // passed with its message to NetBackHintUtil.hintBack, and the call stays
                        // unjoined.
                        if (channelKeyBean.code == 200) {
                            LogUtils.d(TAG, "channel_key:" + channelKeyBean.data.channelKey);
                            String channel_key = channelKeyBean.data.channelKey;
                            mRtcEngine.joinChannel(channel_key, channel_id, "Extra Optional Data", agora_uid);
                        } else {
                            NetBackHintUtil.hintBack(channelKeyBean.code, channelKeyBean.msg);
                        }
                    }
                });
    }


}
