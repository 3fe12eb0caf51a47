/*
 * Declares the controls an audio-making widget exposes: setters for progress, duration, label,
 * icon and hint, plus calls that start and stop recording and playback.
 */
package com.dalvabex.pt1.features.square.widget;

import androidx.annotation.DrawableRes;

/**
 * 声音制作的控制行为
 */

public interface PubAudioMakeControl {

    //显示制作的进度
    void showProgress(int progress);

    /**
     * Has an empty default body, so implementers that show no separate recording progress can
     * ignore it.
     */
    default void showRecordProgress(int progress) {}

    //设置声音的长度
    void setDuration(int duration);

    //设置标度
    void setLabel(String label);

    //设置图标
    default void setIcon(@DrawableRes int icon) {}

    //设置提示文字
    void setHint(String hint);


    default void reset() {}//重置到准备状态

    void startRecording();//开始录制

    void stopRecording();//停止录制

    void startPlaying();//开始播放

    void stopPlaying();//停止播放

    default void pausePlaying() {}
}
