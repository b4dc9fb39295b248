// Stand-in for the Agora RTC SDK (no vendor code): the events RtcEngine raises. Every method is
// a concrete no-op, so a subclass overrides only what it needs and may call super.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a finished channel session. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }
}
