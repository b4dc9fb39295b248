package cn.alralin.doctor_mobile.receiver;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import cn.alralin.doctor_mobile.util.CacheUtils;
import cn.alralin.doctor_mobile.util.LogUtils;

/**
 * The tones of the call screens, played by Android's ToneGenerator (no sound files): the
 * incoming-call ring and the ringback while dialling repeat until stop(); "no answer", "busy" and
 * "rejected" play once. Any thread may call it; one tone plays at a time.
 */
public class AVChatSoundPlayer {

    private static final String TAG = "AVChatSoundPlayer";
    private static final int VOLUME = 80;

    public enum RingerTypeEnum {
        /** 呼叫中: ringback heard by the caller, until stop(). */
        CONNECTING,
        /** 无人接听: once. */
        NO_RESPONSE,
        /** 对方忙: once. */
        PEER_BUSY,
        /** 对方拒绝: once. */
        PEER_REJECT,
        /** 来电: the incoming-call ring, until stop(). */
        RING
    }

    private static volatile AVChatSoundPlayer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ToneGenerator toneGenerator;
    private RingerTypeEnum playing;
    /** Counts plays, so that a delayed release only ends the play that scheduled it. */
    private int generation;

    private AVChatSoundPlayer() {
    }

    public static AVChatSoundPlayer instance() {
        if (instance == null) {
            synchronized (AVChatSoundPlayer.class) {
                if (instance == null) {
                    instance = new AVChatSoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Stops what is playing and starts the tone of type.
     */
    public synchronized void play(RingerTypeEnum type) {
        stopLocked();
        if (type == RingerTypeEnum.RING && isRingerSilent()) {
            LogUtils.d(TAG, "ringer is silent, no ring");
            return;
        }
        int stream = type == RingerTypeEnum.RING ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL;
        try {
            toneGenerator = new ToneGenerator(stream, VOLUME);
        } catch (RuntimeException e) {
            // The audio system can refuse a tone generator (e.g. when it is busy).
            LogUtils.w(TAG, "no tone generator: " + e.getMessage());
            toneGenerator = null;
            return;
        }
        playing = type;
        final int myGeneration = ++generation;
        int duration = durationMs(type);
        if (duration < 0) {
            // Repeating tones go on by themselves until stopTone().
            toneGenerator.startTone(toneOf(type));
        } else {
            toneGenerator.startTone(toneOf(type), duration);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (AVChatSoundPlayer.this) {
                        if (generation == myGeneration) {
                            stopLocked();
                        }
                    }
                }
            }, duration + 200);
        }
        LogUtils.d(TAG, "play " + type);
    }

    /**
     * Stops the tone that is playing, if any.
     */
    public synchronized void stop() {
        if (playing != null) {
            LogUtils.d(TAG, "stop " + playing);
        }
        stopLocked();
    }

    private void stopLocked() {
        generation++;
        playing = null;
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private static int toneOf(RingerTypeEnum type) {
        switch (type) {
            case RING:
                return ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL;
            case CONNECTING:
                return ToneGenerator.TONE_SUP_RINGTONE;
            case NO_RESPONSE:
                return ToneGenerator.TONE_SUP_CONGESTION;
            case PEER_BUSY:
                return ToneGenerator.TONE_SUP_BUSY;
            case PEER_REJECT:
            default:
                return ToneGenerator.TONE_PROP_NACK;
        }
    }

    /** How long a tone plays in ms; -1 for the ones that repeat until stop(). */
    private static int durationMs(RingerTypeEnum type) {
        switch (type) {
            case RING:
            case CONNECTING:
                return -1;
            case NO_RESPONSE:
            case PEER_BUSY:
                return 3000;
            case PEER_REJECT:
            default:
                return 1500;
        }
    }

    private static boolean isRingerSilent() {
        Context context = CacheUtils.getContext();
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
