/*
 * A callback contract for call events. The channel-leave callback receives the Agora RTC engine's
 * RtcStats. The remaining callbacks receive a uid together with either integer timing and reason
 * values or channel, account and reason strings. An implementer must provide every method, since
 * none has a default body.
 */
package cn.alralin.doctor_mobile.itf;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AgoraCallInterface {

    public void onCallLeavChannel(IRtcEngineEventHandler.RtcStats stats);

    public void onCallUserFirstRemoteVideoDecoded(int uid, int elapsed);

    public void onCallUserOffline(int uid, int reason);

    public void onCallCallfailed(String channelName, String account, int uid, String reason);

    public void onCallUserAccept(String channelName, String account, int uid, String reason);

    public void onCallUserReject(String channelName, String account, int uid, String reason);

    public void onCallInviteEndByPeer(String channelName, String account, int uid, String reason);
}
