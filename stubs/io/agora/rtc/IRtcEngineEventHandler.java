// Stand-in for Agora's io.agora.rtc.IRtcEngineEventHandler: the callbacks RtcEngine makes. Every
// callback does nothing unless the app overrides it. RtcEngine never makes the remote-user ones
// (onUserJoined, onUserMuteAudio, onUserOffline): no remote user joins a stand-in channel.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** The volume of one speaker in an onAudioVolumeIndication report (uid 0 is the local user). */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    public void onAudioMixingFinished() {
    }
}
