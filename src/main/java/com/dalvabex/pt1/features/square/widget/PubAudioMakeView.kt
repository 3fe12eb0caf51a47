/*
 * Compound view that records a voice clip and then plays it back, all driven by one controller
 * button whose action depends on the State field. A click in original asks for microphone and
 * storage permission and then records. In recording a click stops; in finishRecord it starts
 * playback; in playing and playPurse it pauses and resumes through startPlaying and pausePlaying.
 * While recording or playing, a java.util.Timer ticks every 100 ms on its own thread, moving
 * recordTime up or playingTime down, and posts text and progress updates to the view's handler.
 * AudioHelper does the actual recording and playback, and the PubAudioMakeControl listener is told
 * of each step and tick.
 */
package com.dalvabex.pt1.features.square.widget

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.widgets.CircularProgressView
import com.dalvabex.pt1.features.login.weidgt.AudioHelper
import com.dalvabex.pt1.features.messages.p2p.action.lm.TimeUtils
import com.dalvabex.pt1.util.ActivityUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Timer
import java.util.TimerTask

class PubAudioMakeView : FrameLayout{
    /**
     * The maxTime and minTime attributes of the AudioMake styleable set the limits in
     * milliseconds. Property initializers have already run before this body, so defaultMaxTime and
     * defaultMinTime hold their values here, and the values read replace the 0 initializers.
     */
    constructor( context: Context,attrs: AttributeSet) : super(context, attrs){
        addView(View.inflate(context, R.layout.layout_audio_make,null))
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AudioMake,
            0, 0)
        maxRecordTime = a.getInt(R.styleable.AudioMake_maxTime,defaultMaxTime)
        minRecordTime = a.getInt(R.styleable.AudioMake_minTime,defaultMinTime)
        a.recycle()
        initViews()
    }

    //最大录制时间
    private var maxRecordTime = 0
    //最小录制时间
    private var minRecordTime = 0

    /**
     * Fallback limits in milliseconds, used when the layout omits maxTime or minTime.
     */
    private var defaultMaxTime = 60000
    private var defaultMinTime = 3000
    //当前录制
    var recordTime = 0
    //当前播放
    var playingTime = 0
    /**
     * Receives start and pause events, per-tick times in milliseconds, labels for errors and
     * too-short clips, and the final duration and file path. While it is null, nobody is told.
     */
    var audioMakeListener:PubAudioMakeControl ?= null

    /**
     * Each start or resume of recording or playback first cancels and nulls both, then creates new
     * ones. This keeps only one task ticking, since two live tasks would move the counters twice
     * per 100 ms.
     */
    private  var timer : Timer ?=null
    private  var timerTask: TimerTask ?=null
    //录制权限
    private var recordPermissionGranted = false
    //存储权限
    private var storagePermissionGranted = false
    //录制 播放工具
    lateinit var audioHelper : AudioHelper
    //音频Maker状态
    var state: State = State.original

    private fun  initViews(){
        val audioTip  = findViewById<TextView>(R.id.audioTip)
        audioTip.setVisible()
        val v  = findViewById<CircularProgressView>(R.id.controllerProgress)
        v.setInvisible()
        val duration = findViewById<TextView>(R.id.duration)
        duration.setInvisible()
        findViewById<TextView>(R.id.audioTip).text = "点击录音"
        // With recordTime 0 and the default maximum, this passes 0 and 60 seconds to
        // TimeUtils.getTimeString.
        findViewById<TextView>(R.id.duration).text = "$recordText/$maxTimeText"
        val ctx = context

        audioHelper = AudioHelper(ctx)
        // start and preparePlaying have no branch, so taps during those short states do nothing.
        // In playing the tap calls startPlaying, which pauses, and in playPurse it calls
        // pausePlaying, which resumes.
        findViewById<FrameLayout>(R.id.controller).setOnClickListener {
            when(state){
                State.original ->requestPermissions()
                State.recording ->stopRecording()
                State.finishRecord -> playRecording()
                State.playing ->startPlaying()
                State.playPurse ->pausePlaying()
            }
        }

        findViewById<ImageView>(R.id.controllerReset).setOnClickListener{
            reset()
        }
    }
    //申请录音 文件存储权限
    private fun requestPermissions(){
        // Requires the view to sit in a FragmentActivity; any other context throws
        // ClassCastException.
        val ctx = context as FragmentActivity
        // requestEach emits one result per permission, here two. Each granted one sets its flag,
        // and recording starts on an emission after which both flags are true.
        RxPermissions(ctx)
            .requestEach(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    if (permission.name == Manifest.permission.RECORD_AUDIO) {
                        //录音权限
                        recordPermissionGranted = true
                    }
                    if (permission.name == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                        permission.name == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        //文件存储权限
                        storagePermissionGranted = true
                    }
                    if (recordPermissionGranted && storagePermissionGranted){
                        //同时具备录音权限和储存权限
                        startRecording()
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //拒绝 ，稍候提示
                    val  error = Failure.PermissionRequired("麦克风", "录音")
                    // Denied while a rationale can still be shown: only a label is set.
                    audioMakeListener?.setLabel(error.message!!)
                } else {
                    //拒绝，跳转设置界面手动设置
                    val  error = Failure.PermissionRequired("麦克风", "录音")
                    // Denied with no rationale available: the label is set and the app settings
                    // screen is opened.
                    audioMakeListener?.setLabel(error.message!!)
                    ActivityUtils.openAppSettings(context)
                }
            }
    }
    //开始播放
    private fun playRecording(){
        // preparePlaying ignores clicks until AudioHelper calls the first callback, which switches
        // to playing and starts the countdown. The second callback passes a string to setLabel and
        // the third does not; both then end playback through onRecordFinished.
        state =State.preparePlaying
        audioMakeListener?.startPlaying()
        audioHelper.playRecording({
            findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_pause_rec)
            findViewById<CircularProgressView>(R.id.controllerProgress).setVisible()
            state = State.playing
            timerTask?.cancel()
            timer?.cancel()
            timerTask = null
            timer = null
            timer  = Timer()
             timerTask = object :TimerTask(){
                 override fun run() {
                     // Runs on the timer thread. At 0 the playback is wrapped up; otherwise time
                     // only counts while state is playing. Views are touched only inside
                     // handler.post, because Android views belong to the main thread, and handler
                     // is null while detached, which drops the update.
                     if (playingTime <= 0){
                         onRecordFinished()
                     }else if(state == State.playing){
                         playingTime -= 100
                         handler?.post(object : Runnable {
                             override fun run() {
                                 findViewById<TextView>(R.id.duration).text = "$playingText/$recordText"
                                 findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(playingProgress)
                             }

                         })
                         // Called directly on the timer thread, not the main thread.
                         audioMakeListener?.showProgress(playingTime)
                     }
                 }


           }
            timer?.schedule(timerTask,0,100)

            findViewById<TextView>(R.id.audioTip).text = "点击暂停"
        },{ path->
            audioMakeListener?.setLabel(path)
            onRecordFinished()
        },{
            onRecordFinished()
        })
    }
    //播放结束
    private  fun onRecordFinished(){
        // Reached from the timer thread and from AudioHelper callbacks, so all work is posted to
        // the main thread. It refills playingTime from recordTime so the next play starts at full
        // length. For example, 9000 and 9000 both pass 9 seconds to the duration text.
        handler?.post(object :Runnable{
            override fun run() {
                findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_play_rec)
                findViewById<CircularProgressView>(R.id.controllerProgress).setInvisible()
                findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(0)
                timerTask?.cancel()
                timer?.cancel()
                timerTask = null
                timer = null
                audioHelper.stopPlayback();
                findViewById<TextView>(R.id.audioTip).text = "点击播放"
                audioMakeListener?.reset()
                state = State.finishRecord
                playingTime = recordTime
                findViewById<TextView>(R.id.duration).text = "$playingText/$recordText"
            }
        })
    }
    //录音结束
    fun stopRecording(){
        // Called by a click, or by the timer once recordTime reaches maxRecordTime. If recordTime
        // is below minRecordTime, for example 2900 against 3000, only a label appears: state stays
        // recording and the timer keeps counting. Otherwise the duration and file path go to the
        // listener and state becomes finishRecord.
        handler?.post(object :Runnable{
            override fun run() {
                if (recordTime < minRecordTime){
                    audioMakeListener?.setLabel("录制时间太短")
                    return
                }
                findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_play_rec)
                findViewById<CircularProgressView>(R.id.controllerProgress).setInvisible()
                findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(0)
                timerTask?.cancel()
                timer?.cancel()
                audioHelper.stopRecording()
                timerTask = null
                timer = null
                playingTime = recordTime
                findViewById<TextView>(R.id.duration).text = "$playingText/$recordText"
                findViewById<TextView>(R.id.audioTip).text = "点击播放"
                audioMakeListener?.setDuration(recordTime)
                // The path reaches the listener through setHint, and only when it is non-null.
                deliverAudioPath()
                state = State.finishRecord
            }
        })
    }
    //开始录音
    private fun startRecording(){
        findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_pause_rec)
        audioMakeListener?.startRecording()
        findViewById<CircularProgressView>(R.id.controllerProgress).setVisible()
        // The first tick fires at once with delay 0 and is skipped, because only recording counts.
        // recordTime therefore starts moving on ticks after the assignment to recording below.
        state = State.start
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        timer = Timer()
        timerTask = object :TimerTask(){
            override fun run() {
                // With maxRecordTime 60000, this is reached after 600 counting ticks.
                if (recordTime >= maxRecordTime){
                    stopRecording()
                }else if (state == State.recording){
                    recordTime += 100
                    handler?.post(object : Runnable {
                        override fun run() {
                            findViewById<TextView>(R.id.duration).text = "$recordText/$maxTimeText"
                            findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(recordProgress)
                        }

                    })
                    audioMakeListener?.showRecordProgress(recordTime)
                }
            }
        }
        timer?.schedule(timerTask,0,100)
        findViewById<TextView>(R.id.duration).setVisible()
        findViewById<TextView>(R.id.audioTip).text = "点击停止"
        // On a recording error the message becomes the label, the helper is released and reset
        // returns everything to original.
        audioHelper.startRecording({ error ->
            audioMakeListener?.setLabel(error)
            audioHelper.release()
            reset()
            state = State.original
        })
        state = State.recording
    }
    private fun deliverAudioPath() {
        val audioPath = audioHelper.filePath
        if (audioPath!=null){
           audioMakeListener?.setHint(audioPath)
        }
    }
    /**
     * Stops the timer, recording and playback, releases the helper and zeroes recordTime.
     * playingTime is left as is and is refilled from recordTime when the next recording stops.
     */
    fun  reset(){
        findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_record)
        findViewById<CircularProgressView>(R.id.controllerProgress).setInvisible()
        findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(0)
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        audioHelper.stopRecording()
        audioHelper.stopPlayback()
        audioHelper.release()
        findViewById<TextView>(R.id.duration).setInvisible()
        recordTime = 0
        findViewById<TextView>(R.id.audioTip).text = "点击录音"
        findViewById<TextView>(R.id.duration).text = "$recordText/$maxTimeText"
        audioMakeListener?.stopPlaying()
        state = State.original
    }
    //暂停播放
    fun startPlaying(){
        findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_play_rec)
        findViewById<CircularProgressView>(R.id.controllerProgress).setVisible()
        audioHelper.pausePlaying()
        state = State.playPurse
        audioMakeListener?.pausePlaying()
        findViewById<TextView>(R.id.audioTip).text = "点击继续"
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
    }
    //继续播放
    private fun pausePlaying(){
        findViewById<ImageView>(R.id.controllerIcon).setImageResource(R.drawable.ic_pause_rec)
        findViewById<CircularProgressView>(R.id.controllerProgress).setVisible()
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        timer  = Timer()
        timerTask = object :TimerTask(){
            override fun run() {
                if (playingTime <= 0){
                    onRecordFinished()
                }else if(state == State.playing){
                    playingTime -= 100
                    handler?.post(object : Runnable {
                        override fun run() {
                            findViewById<TextView>(R.id.duration).text = "$playingText/$recordText"
                            findViewById<CircularProgressView>(R.id.controllerProgress).setProgress(playingProgress)
                        }

                    })
                    audioMakeListener?.showProgress(playingTime)
                }
            }
        }
        timer?.schedule(timerTask,0,100)
        // The completion callback ends playback through onRecordFinished.
        audioHelper.startPlayback({ path->
            onRecordFinished()
        })
        findViewById<TextView>(R.id.audioTip).text = "点击暂停"
        state = State.playing
    }
    //音频状态
    enum class State{
        recording,
        finishRecord,
        playing,
        /**
         * Transitional state while recording is being set up; clicks are ignored.
         */
        start,
        /**
         * Transitional state until AudioHelper reports that playback began.
         */
        preparePlaying,
        /**
         * Playback paused; the next click resumes it.
         */
        playPurse,
        /**
         * Idle with nothing recorded; the next click asks for permissions.
         */
        original
    }
    //最大时间
    private val maxTimeText:String
        get() {
            // Whole seconds of the limit, for example 60000 gives 60.
            return TimeUtils.getTimeString(maxRecordTime/1000)
        }
    //播放进度
    private val playingProgress:Int
        get() {
        // Remaining share of the clip scaled by 1000. For example, playingTime 4500 of recordTime
        // 9000 gives 500, and the value falls as playback advances.
        return (playingTime.toFloat() /recordTime * 1000).toInt()
    }
    //播放时间text
    private val playingText:String
        get() {
            return TimeUtils.getTimeString(playingTime/1000)
        }
    //录音进度
    private val recordProgress:Int
        get() {
            // Recorded share of the limit scaled by 1000. For example, 15000 of 60000 gives 250.
            return (recordTime.toFloat() /maxRecordTime * 1000).toInt()
        }
    //录音时间
    private val recordText:String
        get() {
            // Integer division drops the fraction, so 2900 ms shows as 2 seconds.
            return TimeUtils.getTimeString(recordTime/1000)
        }

}
