/*
 * Connects every screen built on this class to Agora signalling and the Agora RTC engine when it
 * is created. loginAgora fetches a signalling token from the server and logs in with the stored
 * account, and a failed signalling login runs loginAgora again. RTC and signalling callbacks are
 * mostly logged. Call events are forwarded to AgoraCallUtils when the static flag T2Utils.caller
 * marks this side as the caller, and to AgoraInviteUtils otherwise. Incoming invites are refused
 * as busy while T2Utils.avVideo is set; otherwise they open AgoraAcceptActivity. A peer's
 * end-of-call is delayed through the handler when AgoraInviteUtils has no chat interface
 * registered yet.
 */
package cn.alralin.doctor_mobile.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.alralin.doctor_mobile.android.AgoraAcceptActivity;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.AgoraExtraBean;
import cn.alralin.doctor_mobile.model.bean.AgoraLoginBean;
import cn.alralin.doctor_mobile.util.AgoraCallUtils;
import cn.alralin.doctor_mobile.util.AgoraInviteUtils;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.SystemUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseAgoraActivity extends BaseActivity {

    private final String TAG_B = "BaseAgoraActivity";
    private final String TAG_A = "BaseAgoraActivity_Agora";
    public RtcEngine mRtcEngine;
    public AgoraAPIOnlySignal m_agoraAPI;
    /**
     * Set only when the first remote frame arrives on the caller side and cleared in
     * onLeaveChannel, so leave statistics go to AgoraCallUtils at most once for each channel the
     * caller saw video in.
     */
    private boolean caller_base = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initAgora();
    }

    private void initAgora() {
        // 初始化 信令
        m_agoraAPI = AgoraAPIOnlySignal.getInstance(getBaseContext(), Constant.appID);
        LogUtils.d(TAG_B, "声网 m_agoraAPI信令 初始化!");
        m_agoraAPI.callbackSet(new MyCallBack());

        // 初始化 通信
        try {
            // If creation throws SecurityException, the exception is only printed and mRtcEngine
            // stays null for this activity.
            mRtcEngine = RtcEngine.create(this, Constant.appID, new MyIRtcEngineEventHandler());
            LogUtils.d(TAG_B, "声网 mRtcEngine通信 初始化!");
        } catch (SecurityException e) {
            e.printStackTrace();

        }
    }

    public void loginAgora() {
        // The request carries the stored account plus the default user parameters for
        // Constant.AGORA_LOGIN. It runs on the io scheduler, and the result is handled on the main
        // thread.
        Map<String, String> params = new HashMap<>();
        params.put("account", SPUtils.getAccount());
        ParamsUtil.getDefault().getUserParams(params, Constant.AGORA_LOGIN);
        HttpManager.postService().aAgoraLogin(params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<AgoraLoginBean>() {
                    @Override
                    public void onSuccess(AgoraLoginBean bb) {
                        // Code 200 carries the token. Code 300 is deliberately silent, and every
                        // other code is shown to the user through NetBackHintUtil.
                        if (bb.code == 200) {
                            String agora_token = bb.data.token;
                            if (T2Utils.isNotEmpty(agora_token)) {
                                // 声网登陆
                                m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), agora_token, 0, "", 60, 5);
                            } else {
                                LogUtils.d(TAG_A, "声网token为空");
                            }
                            LogUtils.d(TAG_A, "声网token已获取");
                            // The token is saved under "agora_token" even when it is empty.
                            SPUtils.put(getBaseContext(), "agora_token", agora_token);
                        } else if (bb.code != 300) {
                            // 300 不提示
                            NetBackHintUtil.hintBack(bb.code, bb.msg);
                        }
                    }
                });
    }

    class MyIRtcEngineEventHandler extends IRtcEngineEventHandler {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            LogUtils.d(TAG_A, "onFirstRemoteVideoDecoded " + "接收到第一帧画面" + ",拨出者==" + T2Utils.caller);
            // Routing depends on the shared static T2Utils.caller rather than on this activity, so
            // whichever side set that flag decides which utility handles the frame.
            if (T2Utils.caller) {
                // 拨出者
                caller_base = T2Utils.caller;
                AgoraCallUtils.onCalluserFirstRemoteVideoDecoded(uid, elapsed);
            } else {
                // 接听者
                AgoraInviteUtils.onInviteReceived(uid);
            }
        }

        /**
         * 对方离开了频道
         *
         * @param uid 用户ID
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            LogUtils.d(TAG_A, "onUserOffline " + "用户离开频道" + ",拨出者==" + T2Utils.caller);
            if (T2Utils.caller) {
                // 拨出者
                AgoraCallUtils.onUserOffline(uid, reason);
            } else {
                // 接听者
                AgoraInviteUtils.onUserOffline(uid, reason);
            }

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtils.d(TAG_A, "加入频道成功" + " 频道号是 = " + channel + ",uid = " + uid);
        }

        /**
         * 退出频道
         *
         * @param stats 统计信息Stats
         */
        @Override
        public void onLeaveChannel(RtcStats stats) {
            LogUtils.d(TAG_A, "onLeaveChannel" + "通话时长" + stats.totalDuration + "s" + "是否为播出者" + caller_base);
            // The flag is cleared before forwarding, so a repeated leave event for the same call
            // is not reported twice.
            if (caller_base) {
                caller_base = false;
                AgoraCallUtils.onLeavChannel(stats);
            }
        }

        @Override
        public void onError(int err) {
            LogUtils.d(TAG_A, "onError" + err);
        }

    }

    class MyCallBack extends NativeAgoraAPI.CallBack {

        @Override
        public void onLoginSuccess(int uid, int fd) {
            // The signalling uid is saved as "agora_uid" for later use by other screens.
            SPUtils.put(getBaseContext(), "agora_uid", uid);
            LogUtils.d(TAG_A, "信令登录成功" + uid + "==" + fd);
        }

        @Override
        public void onLoginFailed(int ecode) {
            LogUtils.d(TAG_A, "信令登录失败" + ecode);
            // Each failed login starts a fresh token request and another login attempt.
            loginAgora();
        }

        @Override
        public void onLogout(int ecode) {
            LogUtils.d(TAG_A, "信令退出登录" + ecode);
        }

        @Override
        public void onReconnecting(int nretry) {
            LogUtils.d(TAG_A, "信令 重新连接次数" + nretry);
        }

        /**
         * 加入此频道CallBack
         *
         * @param channelID 频道号
         */
        @Override
        public void onChannelJoined(String channelID) {
            LogUtils.d(TAG_A, "信令 加入频道回调" + channelID);

        }


        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            LogUtils.d(TAG_A, "信令 频道" + channelID + "  ,错误" + ecode);
        }


        /**
         * 离开此频道Callback
         *
         * @param account 用户账号
         */
        @Override
        public void onChannelUserLeaved(String account, int uid) {
            LogUtils.d(TAG_A, account + "信令 离开该频道");
        }

        /**
         * 获取该频道当前用户的回调
         *
         * @param accounts 用户账号
         * @param uids     用户ID
         */
        @Override
        public void onChannelUserList(String[] accounts, int[] uids) {
            // Indexes uids by the length of accounts, so uids must have at least as many entries
            // as accounts. Masking prints uids as unsigned, e.g. -1 becomes 4294967295.
            for (int i = 0; i < accounts.length; i++) {
                long uid = uids[i] & 0xFFFFFFFFL;
                LogUtils.d(TAG_A, accounts[i] + ":" + (uid & 0xFFFFFFFFL));
            }

        }

        /**
         * 当有用户加入频道触发此回调
         *
         * @param account
         * @param uid
         */
        @Override
        public void onChannelUserJoined(String account, int uid) {
            LogUtils.d(TAG_A, "信令 当有用户加入频道触发此回调" + account + "进入频道");
        }

        /**
         * 离开频道回调
         *
         * @param channelID 频道号
         * @param ecode     状态码
         */
        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            LogUtils.d(TAG_A, "信令 离开频道回调 " + channelID + " , " + ecode);
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            LogUtils.d(TAG_A, "信令 收到呼叫邀请" + "channelID:" + channelID + "==account:" + account + "==uid" + uid);
            // The device is woken before anything else, so a call arriving while the screen is off
            // can be refused or shown.
            SystemUtil.wakeup(getBaseContext());
            // While a video call is already active, the invite is refused with extra JSON whose
            // type is "busy" and userType is "doctor". No accept screen is opened in that case.
            if (T2Utils.avVideo) {
                AgoraExtraBean agoraExtraBean = new AgoraExtraBean();
                agoraExtraBean.setType("busy");
                agoraExtraBean.setUserType("doctor");
                try {
                    // Any exception from the refusal is printed and swallowed, so a failed refusal
                    // leaves the invite unanswered.
                    m_agoraAPI.channelInviteRefuse(channelID, account, 0, new Gson().toJson(agoraExtraBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AgoraExtraBean agoraExtraBean = null;
                try {
                    agoraExtraBean = new Gson().fromJson(extra, AgoraExtraBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Missing or unreadable extra data leaves the caller's name and picture unknown.
                if (agoraExtraBean == null) {
                    agoraExtraBean = new AgoraExtraBean();
                }
                String group_name = agoraExtraBean.getName();
                LogUtils.d(TAG_A, "来电人为:" + group_name);
                Intent intent = new Intent(getBaseContext(), AgoraAcceptActivity.class);
                // The caller's picture URL, account, channel, name from the extra data and uid are
                // passed to the accept screen under these keys.
                intent.putExtra("headuri", agoraExtraBean.getUrl());//String
                intent.putExtra("older_group_id", account);//String
                intent.putExtra("channel_id", channelID);//String
                intent.putExtra("base_activity_group_name", group_name);//String
                intent.putExtra("agora_uid", uid);//int
                // An empty account only shows an unknown-caller toast; the accept screen is not
                // started.
                if (T2Utils.isNotEmpty(account)) {
                    startActivity(intent);
                } else {
                    ToastUtils.showShortCenter(getApplicationContext(), "未知号码呼入");
                }

            }
        }

        /**
         * 对方接受呼叫
         */
        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            super.onInviteAcceptedByPeer(channelID, account, uid, extra);
            LogUtils.d(TAG_B, "信令 对方接受呼叫");
            AgoraCallUtils.onAcceptReceived(channelID, account, uid, extra);
        }

        /**
         * 对方是否拒绝接听
         */
        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            LogUtils.d(TAG_B, "信令 对方拒绝了你的呼叫" + "channelID:" + "==account:" + account + "==uid" + uid);
            AgoraCallUtils.onRejectReceived(channelID, account, uid, extra);
        }

        /**
         * 对方结束呼叫
         */
        @Override
        public void onInviteEndByPeer(final String channelID, final String account, final int uid, final String extra) {
            super.onInviteEndByPeer(channelID, account, uid, extra);
            LogUtils.d(TAG_B, "信令 对方结束了呼叫");
            // With no chat interface registered yet, the end event is packed into a Bundle and
            // redelivered through the handler 200 ms later. This gives the accept or chat screen
            // time to register before AgoraInviteUtils handles it.
            if (AgoraInviteUtils.chatInterface == null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("channelID", channelID);
                bundle.putString("account", account);
                bundle.putInt("uid", uid);
                bundle.putString("extra", extra);
                msg.setData(bundle);
                handler.sendMessageDelayed(msg, 200);
            } else {
                AgoraInviteUtils.onInviteEndByPeer(channelID, account, uid, extra);
            }

        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            LogUtils.d(TAG_B, "信令 本地结束呼叫");
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            super.onInviteFailed(channelID, account, uid, ecode, extra);
            LogUtils.d(TAG_B, "信令 呼叫失败");
            ToastUtils.showShortCenter(getBaseContext(), "呼叫失败,请重试");
            // A failed outgoing invite shows a retry toast and closes this activity.
            finish();
        }
    }

    /**
     * Created during activity construction with no explicit Looper, so it runs on that thread,
     * normally the main one. After the delay it forwards the saved end event to AgoraInviteUtils
     * whether or not a chat interface has appeared.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            Bundle data = msg.getData();
            // Only message data with these four keys, as packed in onInviteEndByPeer, is expected.
            // Missing keys come back as null or 0.
            if (data != null) {
                String channelID = data.getString("channelID");
                String account = data.getString("account");
                int uid = data.getInt("uid");
                String extra = data.getString("extra");
                AgoraInviteUtils.onInviteEndByPeer(channelID, account, uid, extra);
            }

        }
    };
}
