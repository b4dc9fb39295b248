// Stand-in for the Agora RTC SDK (no vendor code): a video engine without media. There is one
// engine per application (the last create() sets the event handler). It tracks the channel this
// device is in and the stand-in peer there, and raises the channel events on the main thread,
// each session's events on the handler that was current when joinChannel was called.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_REFUSED = 5;
    private static final int USER_OFFLINE_QUIT = 0;
    /** Size of the stand-in peer's video. */
    private static final int PEER_WIDTH = 640, PEER_HEIGHT = 480;

    private static RtcEngine engine;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Channel name to the uid of the stand-in peer who is in it. */
    private final Map<String, Integer> peers = new HashMap<>();
    private IRtcEngineEventHandler handler;
    /** The handler that saw the current session; it also gets onLeaveChannel. */
    private IRtcEngineEventHandler sessionHandler;
    private String channel;
    private long joinedAt;

    private RtcEngine(Context app) {
        this.app = app;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (engine == null || engine.app != app) {
            engine = new RtcEngine(app);
        }
        engine.handler = handler;
        return engine;
    }

    /** A plain surface; the stand-in has no video to render into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    // There is no camera, microphone or encoder behind this stand-in, so the media settings below
    // have nothing to act on: each is accepted and answers 0 (success).

    public int enableVideo() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** Joins a channel: onJoinChannelSuccess, then the peer's first frame if a peer is there. */
    public int joinChannel(String key, final String channelName, String optionalInfo, int uid) {
        final IRtcEngineEventHandler h = handler;
        if (channelName == null || channelName.isEmpty()) {
            main.post(() -> h.onError(ERR_INVALID_ARGUMENT));
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -ERR_REFUSED;
        }
        channel = channelName;
        sessionHandler = h;
        joinedAt = SystemClock.elapsedRealtime();
        final int myUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        main.post(() -> h.onJoinChannelSuccess(channelName, myUid, elapsed()));
        Integer peer = peers.get(channelName);
        if (peer != null) {
            peerArrives(peer);
        }
        return 0;
    }

    /** Leaves the channel; onLeaveChannel reports the whole seconds spent in it. */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler h = sessionHandler;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        peers.remove(channel);
        channel = null;
        sessionHandler = null;
        main.post(() -> h.onLeaveChannel(stats));
        return 0;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void peerArrives(final int peerUid) {
        final IRtcEngineEventHandler h = sessionHandler;
        main.post(() -> {
            h.onUserJoined(peerUid, elapsed());
            h.onFirstRemoteVideoDecoded(peerUid, PEER_WIDTH, PEER_HEIGHT, elapsed());
        });
    }

    /**
     * Stand-in hook (the service reports this from outside): the stand-in peer with this uid enters
     * the channel. The signaling stand-in calls it when an invite is accepted; a test may too. If
     * this device is in the channel it gets onUserJoined and onFirstRemoteVideoDecoded now,
     * otherwise when it joins.
     */
    public static void peerJoins(String channelName, int peerUid) {
        if (engine == null) {
            return;
        }
        engine.peers.put(channelName, peerUid);
        if (channelName.equals(engine.channel)) {
            engine.peerArrives(peerUid);
        }
    }

    /**
     * Stand-in hook (the service reports this from outside): the stand-in peer hangs up and leaves
     * the channel. If this device is in the channel it gets onUserOffline(uid, 0).
     */
    public static void peerLeaves(String channelName) {
        if (engine == null) {
            return;
        }
        final Integer peerUid = engine.peers.remove(channelName);
        if (peerUid != null && channelName.equals(engine.channel)) {
            final IRtcEngineEventHandler h = engine.sessionHandler;
            engine.main.post(() -> h.onUserOffline(peerUid, USER_OFFLINE_QUIT));
        }
    }
}
