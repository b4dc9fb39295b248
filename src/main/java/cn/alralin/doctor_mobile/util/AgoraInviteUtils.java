/*
 * Relays incoming-invite events to an AgoraAcceptInterface receiver kept in a static field that
 * the constructor sets, replacing any earlier receiver.
 */
package cn.alralin.doctor_mobile.util;

import cn.alralin.doctor_mobile.itf.AgoraAcceptInterface;

public class AgoraInviteUtils {

    public static AgoraAcceptInterface chatInterface;


    public AgoraInviteUtils(AgoraAcceptInterface chatInterface){
        this.chatInterface=chatInterface;
    }

    public static void onInviteReceived(int uid) {
        chatInterface.onAcceptReceived(uid);
    }

    public static void onUserOffline(int uid, int reason) {
        chatInterface.onAcceptUserOffline(uid,reason);
    }

    /**
     * Only this relay allows for no registered receiver: while the field is null, the peer's
     * end-of-invite event is dropped.
     */
    public static void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        if(chatInterface!=null){
            chatInterface.onAcceptInviteEndByPeer(channelID,account,uid,extra);
        }
    }
}
