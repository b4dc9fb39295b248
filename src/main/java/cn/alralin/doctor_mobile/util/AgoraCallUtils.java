/*
 * Relays call-state events to one AgoraCallInterface receiver kept in a static field, so code with
 * no reference to that receiver can reach it through static calls. Each relay method uses the
 * field with no null check, so an instance must be constructed before any event is relayed.
 */
package cn.alralin.doctor_mobile.util;

import cn.alralin.doctor_mobile.itf.AgoraCallInterface;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraCallUtils {
    public static AgoraCallInterface chatInterface;


    /**
     * Assigns the static field through this, so the most recently built instance's receiver serves
     * every later static call.
     */
    public AgoraCallUtils(AgoraCallInterface chatInterface){
        this.chatInterface=chatInterface;
    }

    public static void onAcceptReceived(String channelID, String account, int uid, String extra) {
        chatInterface.onCallUserAccept(channelID,account,uid,extra);
    }

    public static void onRejectReceived(String channelID, String account, int uid, String extra) {
        chatInterface.onCallUserReject(channelID,account,uid,extra);
    }

    public static void onCallFailed(String channelID, String account, int uid, String extra) {
        chatInterface.onCallCallfailed(channelID,account,uid,extra);
    }

    public static void onCalluserFirstRemoteVideoDecoded(int uid, int elapsed) {
        chatInterface.onCallUserFirstRemoteVideoDecoded(uid,elapsed);
    }

    public static void onUserOffline(int uid, int reason) {
        chatInterface.onCallUserOffline(uid,reason);
    }

    public static void onLeavChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
        chatInterface.onCallLeavChannel(rtcStats);
    }

}
