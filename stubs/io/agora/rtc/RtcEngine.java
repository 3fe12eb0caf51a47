// Stand-in for Agora's io.agora.rtc.RtcEngine (voice calls go through Agora's servers and the
// device's microphone, which this build does not have). It keeps the engine's state for the local
// user and makes the callbacks the real engine makes, on the main thread:
// - joinChannel / leaveChannel: onJoinChannelSuccess(channel, uid, elapsed) and onLeaveChannel; no
//   remote user ever joins. A uid of 0 gets a local one.
// - muteAllRemoteAudioStreams only keeps the flag: no remote user is heard anyway.
// - enableAudioVolumeIndication: while in a channel, every interval ms onAudioVolumeIndication with
//   the local user (uid 0); no microphone is captured, so the level is 0.
// - audio mixing plays the file through MediaPlayer (that is the real work here) and reports
//   onAudioMixingStateChanged (play, paused, stopped, error) and onAudioMixingFinished at its end.
// Methods return 0 on success and a negative error code otherwise, as the real engine does.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;

    private final Context context;
    private final IRtcEngineEventHandler handler;
    /**
     * Callbacks are posted through this main-thread handler, whereas the real engine calls its
     * event handler on a thread of its own.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private String channel;
    private int localUid;
    private long joinedAt;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private boolean speakerphone;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int volumeInterval;
    private MediaPlayer mixer;
    private int mixingCycle;
    private int mixingVolume = 100;

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (channel == null || volumeInterval <= 0) {
                return;
            }
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.uid = 0;
            local.volume = 0;
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, 0);
            main.postDelayed(this, volumeInterval);
        }
    };

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("RtcEngine.create: no app id");
        }
        if (instance == null) {
            instance = new RtcEngine(context, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    /**
     * The token and optionalInfo are ignored. The real engine sends the token to Agora's servers,
     * which may refuse the join; here any non-empty channel name is joined.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_REFUSED;
        }
        final long started = SystemClock.elapsedRealtime();
        channel = channelName;
        localUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = started;
        final String joined = channelName;
        final int uid = localUid;
        main.post(() -> handler.onJoinChannelSuccess(joined, uid, (int) (SystemClock.elapsedRealtime() - started)));
        if (volumeInterval > 0) {
            main.removeCallbacks(volumeReport);
            main.postDelayed(volumeReport, volumeInterval);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        stopAudioMixing();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        localUid = 0;
        main.removeCallbacks(volumeReport);
        main.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    /**
     * Only the flag is kept, while the real engine switches audio between loudspeaker and
     * earpiece; the mixing MediaPlayer here plays on its default route either way.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    /**
     * smooth and reportVad are ignored, so vad stays 0 in every report, unlike the real engine,
     * which smooths the levels and fills vad for the local user when asked.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = Math.max(interval, 0);
        main.removeCallbacks(volumeReport);
        if (channel != null && volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
        return 0;
    }

    /**
     * loopback and replace are ignored. The real engine mixes the file into what the channel hears
     * unless loopback is set; here the file only plays on the device.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || filePath.isEmpty() || cycle == 0 || cycle < -1) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        releaseMixer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (Exception e) {
            player.release();
            main.post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_ERROR,
                    Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_OPEN));
            return 0;
        }
        mixer = player;
        mixingCycle = cycle;
        applyMixingVolume();
        player.setOnCompletionListener(mp -> {
            if (mixer != mp) {
                return;
            }
            if (mixingCycle == -1 || --mixingCycle > 0) {
                mp.seekTo(0);
                mp.start();
                return;
            }
            releaseMixer();
            handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED,
                    Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_NO_ERROR);
            handler.onAudioMixingFinished();
        });
        player.start();
        main.post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY,
                Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_NO_ERROR));
        return 0;
    }

    public int stopAudioMixing() {
        if (mixer == null) {
            return 0;
        }
        releaseMixer();
        main.post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED,
                Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_NO_ERROR));
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixer == null) {
            return -Constants.ERR_NOT_READY;
        }
        mixer.pause();
        main.post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PAUSED,
                Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_NO_ERROR));
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixer == null) {
            return -Constants.ERR_NOT_READY;
        }
        mixer.start();
        main.post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY,
                Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_NO_ERROR));
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingVolume = volume;
        applyMixingVolume();
        return 0;
    }

    /** Length of the mixing file in ms, or a negative error code when nothing is mixing. */
    public int getAudioMixingDuration() {
        return mixer != null ? mixer.getDuration() : -Constants.ERR_NOT_READY;
    }

    /** Position in the mixing file in ms, or a negative error code when nothing is mixing. */
    public int getAudioMixingCurrentPosition() {
        return mixer != null ? mixer.getCurrentPosition() : -Constants.ERR_NOT_READY;
    }

    public int setAudioMixingPosition(int pos) {
        if (mixer == null) {
            return -Constants.ERR_NOT_READY;
        }
        mixer.seekTo(pos);
        return 0;
    }

    private void applyMixingVolume() {
        if (mixer != null) {
            float v = mixingVolume / 100f;
            mixer.setVolume(v, v);
        }
    }

    private void releaseMixer() {
        if (mixer != null) {
            MediaPlayer player = mixer;
            mixer = null;
            player.release();
        }
    }
}
