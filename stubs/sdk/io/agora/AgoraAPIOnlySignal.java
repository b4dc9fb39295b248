// Stand-in for the Agora signaling SDK (no vendor code): login, channels and call invites between
// this device and a stand-in peer. There is one client per application (getInstance); the last
// callbackSet wins, and every callback arrives on the main thread, delivered to the callback that
// is current at that moment. The peer answers an invite after PEER_DELAY_MS as peerAnswer says;
// an accepting peer also enters the RTC channel (RtcEngine.peerJoins).
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgoraAPIOnlySignal {
    /** Stand-in setting: the peer accepts (the default), refuses, is busy, or never answers. */
    public static final String PEER_ACCEPTS = "accept", PEER_REJECTS = "reject", PEER_BUSY = "busy",
            PEER_SILENT = "none";
    /** Stand-in setting: how the stand-in peer answers the next invites. Static, so it outlives a test. */
    public static String peerAnswer = PEER_ACCEPTS;
    /** How long the stand-in peer rings before it answers. */
    private static final long PEER_DELAY_MS = 1000;

    private static final int ERR_BAD_TOKEN = 1;
    private static final int ERR_NOT_LOGGED_IN = 2;
    private static final int ERR_NO_ACCOUNT = 3;

    private static AgoraAPIOnlySignal instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack();
    private boolean online;
    private String account;
    private int uid;
    private int logins;
    private String channel;
    /** Channel name to the account of the stand-in peer who is in it. */
    private final Map<String, String> peerIn = new HashMap<>();
    /** Invites this device sent that the peer has not answered ("channel/account"). */
    private final Set<String> outgoing = new HashSet<>();
    /** Invites this device received and has not answered, to the inviter's uid. */
    private final Map<String, Integer> incoming = new HashMap<>();
    /** What this device sent to peers, one line each. */
    private final List<String> sent = new ArrayList<>();

    private AgoraAPIOnlySignal(Context app) {
        this.app = app;
    }

    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) {
            instance = new AgoraAPIOnlySignal(app);
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack cb) {
        callback = cb != null ? cb : new NativeAgoraAPI.CallBack();
    }

    /** Logs in with a token; uid 0 lets the service choose one (stable for the account). */
    public void login2(String appId, String account, String token, int uid, String deviceId,
                       int retrySec, int retryCount) {
        if (token == null || token.isEmpty() || account == null || account.isEmpty()) {
            online = false;
            main.post(() -> callback.onLoginFailed(ERR_BAD_TOKEN));
            return;
        }
        this.account = account;
        this.uid = uid != 0 ? uid : uidOf(account);
        online = true;
        final int u = this.uid;
        final int fd = ++logins;
        main.post(() -> callback.onLoginSuccess(u, fd));
    }

    public void logout() {
        if (!online) {
            return;
        }
        online = false;
        channel = null;
        outgoing.clear();
        incoming.clear();
        main.post(() -> callback.onLogout(0));
    }

    /** 1 while logged in, 0 otherwise. */
    public int isOnline() {
        return online ? 1 : 0;
    }

    public void channelJoin(final String channelID) {
        if (!online) {
            main.post(() -> callback.onChannelJoinFailed(channelID, ERR_NOT_LOGGED_IN));
            return;
        }
        channel = channelID;
        String peer = peerIn.get(channelID);
        final String[] accounts = peer == null ? new String[]{account} : new String[]{account, peer};
        final int[] uids = peer == null ? new int[]{uid} : new int[]{uid, uidOf(peer)};
        main.post(() -> {
            callback.onChannelJoined(channelID);
            callback.onChannelUserList(accounts, uids);
        });
    }

    public void channelLeave(final String channelID) {
        if (channelID == null || !channelID.equals(channel)) {
            return;
        }
        channel = null;
        peerIn.remove(channelID);
        main.post(() -> callback.onChannelLeaved(channelID, 0));
    }

    /** Invites the peer; the stand-in peer answers after PEER_DELAY_MS as peerAnswer says. */
    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        sent.add("invite " + channelID + " " + peer + " " + extra);
        if (!online || peer == null || peer.isEmpty()) {
            final int ecode = online ? ERR_NO_ACCOUNT : ERR_NOT_LOGGED_IN;
            main.post(() -> callback.onInviteFailed(channelID, peer, 0, ecode, extra));
            return;
        }
        final String key = channelID + "/" + peer;
        final String answer = peerAnswer;
        outgoing.add(key);
        if (PEER_SILENT.equals(answer)) {
            return;
        }
        main.postDelayed(() -> {
            if (!outgoing.remove(key)) {
                return; // ended by this device meanwhile
            }
            int peerUid = uidOf(peer);
            if (PEER_ACCEPTS.equals(answer)) {
                peerIn.put(channelID, peer);
                if (channelID.equals(channel)) {
                    callback.onChannelUserJoined(peer, peerUid);
                }
                RtcEngine.peerJoins(channelID, peerUid);
                callback.onInviteAcceptedByPeer(channelID, peer, peerUid, "{}");
            } else {
                callback.onInviteRefusedByPeer(channelID, peer, peerUid, "{\"type\":\"" + answer + "\"}");
            }
        }, PEER_DELAY_MS);
    }

    /** Cancels an invite this device sent; onInviteEndByMyself if it was still ringing. */
    public void channelInviteEnd(final String channelID, final String peer, final int uid) {
        sent.add("end " + channelID + " " + peer);
        if (outgoing.remove(channelID + "/" + peer)) {
            main.post(() -> callback.onInviteEndByMyself(channelID, peer, uid));
        }
    }

    /** Accepts a received invite: the inviter, already in the channel, enters the RTC channel. */
    public void channelInviteAccept(String channelID, String inviter, int uid) {
        sent.add("accept " + channelID + " " + inviter);
        Integer inviterUid = incoming.remove(channelID + "/" + inviter);
        if (inviterUid != null) {
            RtcEngine.peerJoins(channelID, inviterUid);
        }
    }

    /** Refuses a received invite; the extra (e.g. {"type":"busy"}) goes to the inviter. */
    public void channelInviteRefuse(String channelID, String inviter, int uid, String extra) {
        sent.add("refuse " + channelID + " " + inviter + " " + extra);
        if (incoming.remove(channelID + "/" + inviter) != null) {
            peerIn.remove(channelID);
        }
    }

    /** The uid the service gives an account that logs in with uid 0. */
    private static int uidOf(String account) {
        int h = account.hashCode() & 0x7fffffff;
        return h != 0 ? h : 1;
    }

    /**
     * Stand-in hook (the service delivers this from outside): a peer who has joined channelID
     * invites this device. The current callback gets onInviteReceived(channelID, account, uid,
     * extra), whether or not this device is logged in; extra is the caller's JSON, e.g.
     * {"name":"...","url":"..."}. uid 0 means the account's service uid.
     */
    public static void deliverInvite(final String channelID, final String account, int uid, final String extra) {
        final AgoraAPIOnlySignal s = instance;
        if (s == null) {
            return;
        }
        final int inviterUid = uid != 0 ? uid : uidOf(account);
        s.incoming.put(channelID + "/" + account, inviterUid);
        s.peerIn.put(channelID, account);
        s.main.post(() -> s.callback.onInviteReceived(channelID, account, inviterUid, extra));
    }

    /**
     * Stand-in hook (the service delivers this from outside): the inviter cancels an invite that
     * this device has not answered yet. The current callback gets onInviteEndByPeer.
     */
    public static void deliverInviteEnd(final String channelID, final String account) {
        final AgoraAPIOnlySignal s = instance;
        if (s == null) {
            return;
        }
        final Integer inviterUid = s.incoming.remove(channelID + "/" + account);
        if (inviterUid != null) {
            s.peerIn.remove(channelID);
            s.main.post(() -> s.callback.onInviteEndByPeer(channelID, account, inviterUid, "{}"));
        }
    }

    /**
     * Stand-in hook (what the peers received): the lines this device sent since the client was
     * made, in order: "invite ch account extra", "end ch account", "accept ch account",
     * "refuse ch account extra".
     */
    public static List<String> sentToPeers() {
        return instance == null ? new ArrayList<String>() : new ArrayList<>(instance.sent);
    }
}
