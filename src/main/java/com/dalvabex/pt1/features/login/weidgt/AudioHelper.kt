/*
 * Records microphone audio to a cache file with a new MediaRecorder for each take, and plays that
 * file, an asset or a URL through one reused MediaPlayer. startRecording stores the output path in
 * filePath, and playRecording later reads it back. isRecording and isPlaying track the two engines
 * and gate the calls: canPlay needs a filePath and no active recording, and each play variant
 * returns early while the player is already playing. Playback results arrive asynchronously
 * through the prepared, error and completion listeners, and each of these stops and resets the
 * shared player.
 */
package com.dalvabex.pt1.features.login.weidgt

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.media.MediaRecorder
import com.dalvabex.pt1.Constants
import java.io.File
import java.io.IOException

class AudioHelper(private val context: Context) {
    /**
     * Null between takes; startRecording creates a new instance, and stopRecording or a failed
     * start releases it and sets it back to null.
     */
    private var recorder: MediaRecorder? = null
    /**
     * One player serves every source, so each play path calls stop and reset before setDataSource,
     * because a MediaPlayer only accepts a data source once it has been reset.
     */
    private val player: MediaPlayer =  MediaPlayer()
    /**
     * Lazy, so context.cacheDir is first read on the first recording; startRecording creates the
     * directory if it is missing.
     */
    private val path: File by lazy { File(context.cacheDir, "audios/recording") }
    /**
     * Goes true only after player.start succeeds and goes false on every stop, error and
     * completion path. Unlike isRecording, it has a public setter.
     */
    var isPlaying = false
    var isRecording = false
        private set

    /**
     * Absolute path of the last successful take. It is null before any recording, after a failed
     * start and after release, and that null makes canPlay false.
     */
    var filePath: String? = null
        private set
    /**
     * The player keeps its source and position, so startPlayback can resume it without preparing
     * again.
     */
    fun pausePlaying() {
        if (isPlaying) {
            player.pause()
            isPlaying = false
            isRecording = false
        }
    }
    /**
     * Ends any recording, then resets the player to idle and forgets the file, so nothing can be
     * played until a new take succeeds. The player is reset, not released, so the helper stays
     * usable.
     */
    fun release() {
        stopRecording()
        player.stop()
        player.reset()
        isPlaying = false
        isRecording = false
        filePath = null
    }
    /**
     * Unlike pausePlaying, this resets the player to idle, so the next playback needs a fresh play
     * call; isPlaying ends false on every path.
     */
    fun stopPlayback() {
        try {
            player.stop()
            player.reset()
            isPlaying = false
        } catch (e: IOException) {
            isPlaying = false
        } finally {
            isPlaying = false
        }
    }
    /**
     * Does nothing unless a recording is active. MediaRecorder.stop throws when no valid audio was
     * captured, for example when stop comes right after start.
     */
    fun stopRecording() {
        if (isRecording && recorder != null) {
            try {
                recorder?.setOnErrorListener(null)
                recorder?.setOnInfoListener(null)
                recorder?.setPreviewDisplay(null)
                recorder?.stop()
            }
            catch (e: Exception) {
                // stop() failed: swap in a fresh recorder, which is released below
                recorder?.release()
                recorder = null
                recorder = MediaRecorder()
                isRecording = false
            }
            // Runs after either branch, so the recorder, or the replacement created in the catch,
            // is released and nulled, and isRecording ends false.
            recorder?.release()
            recorder = null
            isRecording = false
        }
    }

    /**
     * Example: after a take and stopRecording, filePath is set and isRecording is false, so this
     * returns true; during a take it returns false.
     */
    fun canPlay(): Boolean {
        return kotlin.run { filePath != null && !isRecording }
    }

    /**
     * Resumes the player in place with no prepare step, so it depends on an earlier play call
     * having prepared the player, as after pausePlaying. An IOException passes its message, or an
     * empty string, to the callback.
     */
    fun startPlayback(onErrorCallback: ((String) -> Unit)?) {
        if (!canPlay()) {
            return
        }

        isPlaying =  try {
            player.start()
            true
        } catch (e: IOException) {
            onErrorCallback?.invoke(e.message?: "")
            false
        }
    }

    /**
     * Ignored while a take is running. The source, the output format, the encoder and then the
     * output file must all be set before prepare, in that order, as MediaRecorder requires.
     */
    fun startRecording(onErrorCallback: ((String) -> Unit)?) {
        if (isRecording) {
            return
        }
        recorder = MediaRecorder()
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // The result of mkdirs is not checked, so a failure here shows up later as an exception
        // from prepare.
        if (!path.exists()) {
            path.mkdirs()
        }
        filePath = File(path, Constants.FilePaths.instance.recordingPath).absolutePath
        recorder?.setOutputFile(filePath)
        try {
            recorder?.prepare()
            recorder?.start()
            isRecording = true
        } catch (e: Exception) {
            isRecording = false
            filePath = null
            onErrorCallback?.invoke("录制失败")
            recorder?.release()
            recorder = null
            release()
        }
    }

    /**
     * Plays the last take only if canPlay allows it and nothing is already playing. prepareAsync
     * returns at once; playback and isPlaying begin in onPrepared, which then calls
     * onPreparedCallback.
     */
    fun playRecording(
        onPreparedCallback: (() -> Unit)?,
        onErrorCallback: ((String) -> Unit)?,
        onCompleteCallback: (() -> Unit)?
    ) {

        if (!canPlay()) {
            return
        }
        try {
            if (player.isPlaying) {
                return
            }
            player.stop()
            player.reset()
            player.setDataSource(filePath)
            player.prepareAsync()
            player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    player.start()
                    isPlaying = true
                    onPreparedCallback?.invoke()
                }

            })

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    onErrorCallback?.invoke("播放异常")
                    player.stop()
                    player.reset()
                    isPlaying = false
                    return true
                }
            })
            // The callback runs before isPlaying is cleared, so it still sees true; the reset
            // leaves the player ready for a new source.
            player.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    player.stop()
                    player.reset()
                    onCompleteCallback?.invoke()
                    isPlaying = false
                }

            })

        } catch (e: IOException) {
            // Reached when setDataSource cannot open filePath.
            e.printStackTrace()
            onErrorCallback?.invoke("播放异常")
            isPlaying = false
        }
    }

    /**
     * Reads only the asset's byte range, given by its start offset and length, from the shared
     * descriptor. It skips canPlay, so it also plays during a recording or with no filePath; its
     * error callback gets no message.
     */
    fun play(
        assert: AssetFileDescriptor,
        onPreparedCallback: (() -> Unit)? = null,
        onErrorCallback: (() -> Unit)? = null,
        onCompleteCallback: (() -> Unit)? = null
    ) {
        try {
            if (player.isPlaying) {
                return
            }
            player.stop()
            player.reset()
            player.setDataSource(assert.fileDescriptor, assert.startOffset, assert.length)
            player.prepareAsync()
            player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    player.start()
                    isPlaying = true
                    onPreparedCallback?.invoke()
                }

            })

            player.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    onErrorCallback?.invoke()
                    player.stop()
                    player.reset()
                    isPlaying = false
                    return true
                }
            })
            player.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    player.stop()
                    player.reset()
                    onCompleteCallback?.invoke()
                    isPlaying = false
                }

            })

        } catch (e: IOException) {
            // A failed setDataSource only clears the flag; no callback is invoked.
            isPlaying = false
        }
    }
    /**
     * Same flow as playRecording, but the source is any path or URL string and canPlay is not
     * checked.
     */
    fun play(
        url: String,
        onPreparedCallback: (() -> Unit)?,
        onErrorCallback: ((String) -> Unit)?,
        onCompleteCallback: (() -> Unit)?
    ) {
        try {
            if (player.isPlaying) {
                return
            }
            player.stop()
            player.reset()
            player.setDataSource(url)
            player.prepareAsync()
            player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    player.start()
                    isPlaying = true
                    onPreparedCallback?.invoke()
                }

            })

            player.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    onErrorCallback?.invoke("播放异常")
                    player.stop()
                    player.reset()
                    isPlaying = false
                    return true
                }
            })
            player.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    player.stop()
                    player.reset()
                    onCompleteCallback?.invoke()
                    isPlaying = false
                }

            })

        } catch (e: IOException) {
            // Synchronous setDataSource failures do not reach onErrorCallback; only asynchronous
            // errors do.
            isPlaying = false
        }
    }
}
