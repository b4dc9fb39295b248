/*
 * A callback contract: two callbacks take an integer uid, and one takes channel, account, uid and
 * a reason string.
 */
package cn.alralin.doctor_mobile.itf;

/**
 * 接听视屏接口
 */
public interface AgoraAcceptInterface {
    void onAcceptUserOffline(int uid, int reason);

    void onAcceptReceived(int uid);

    void onAcceptInviteEndByPeer(String channelName, String account, int uid, String reason);
}
