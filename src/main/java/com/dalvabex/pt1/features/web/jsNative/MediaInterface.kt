/*
 * Connects a web page to native media features. The page calls the @JavascriptInterface methods to
 * pick images or videos, record audio or play audio, and results go back to it as named actions
 * through callJsFunction and callJsFunctionWithData. Picked files pass from mediaHelper's picker
 * listener into uploadFiles, which uploads them through ossHelper and sends their URLs back as
 * chooseResult. attach must run before any audio method, because it creates audioHelper, and
 * onActivityResult must be forwarded so mediaHelper can finish a pick.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.base.widgets.picture.CropOption
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.MediaType
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.features.login.weidgt.AudioHelper
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.aliyun.UploadResult
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.requestPermissions
import com.tencent.smtt.sdk.WebView
import java.io.File
import org.json.JSONObject

class MediaInterface (
    private val mediaHelper: MediaHelper,
    private val ossHelper: OSSHelper
): IWebInterface {
    /**
     * The getter reads name, which is declared below it; this still works because the getter only
     * runs when called, after construction.
     */
    override val platform: String
        get() = name
    override var webView: WebView? = null
    override var activity: BaseActivity? = null
    private val name = "Media"
    private val chooseResultAction = "chooseResult"
    private val recordErrorAction = "recordError"
    private val recordStartAction = "recordStart"
    private val recordResultAction = "recordResult"
    private val playFinishAction = "playFinish"
    private val playStartAction = "playStart"
    /**
     * Until attach has run, any audio method here throws UninitializedPropertyAccessException.
     */
    lateinit var audioHelper: AudioHelper

    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
        // attach needs a non-null activity, because audioHelper is built from it with !!.
        audioHelper = AudioHelper(activity!!)
    }

    @JavascriptInterface
    fun chooseImage(maxCount: Int) {
        // JavaScript interface calls arrive off the main thread, so the picker is opened on the UI
        // thread; with no activity nothing happens.
        activity?.runOnUiThread {
            mediaHelper.choose(
                activity,
                MediaPickerConfig.ImageConfig(
                    activity!!,
                    maxCount = maxCount,
                    cropOption = CropOption(activity!!, false),
                    pickerListener = object : PickerFinishListener {
                        override fun pickerFinish(files: ArrayList<File>) {
                            // Chosen files are uploaded before anything reaches the page, so
                            // chooseResult carries uploaded URLs, not local paths.
                            uploadFiles(files, MediaType.IMAGE)
                        }

                    }))
        }
    }

    @JavascriptInterface
    fun chooseVideo(maxCount: Int) {
        activity?.runOnUiThread {
            mediaHelper.choose(
                activity,
                MediaPickerConfig.VideoConfig(
                    maxCount = maxCount,
                    pickerListener = object : PickerFinishListener {
                        override fun pickerFinish(files: ArrayList<File>) {
                            uploadFiles(files, MediaType.VIDEO)
                        }

                    }))
        }
    }

    override fun destroy() {
        //调用之前确保停止各种录音播放等
        audioHelper.release()
        super.destroy()
    }

    @JavascriptInterface
    fun goOn(){
        audioHelper.startPlayback{
            // JSONObject.quote turns the message into a quoted JS string; playback errors reuse
            // the recordError action.
            callJsFunctionWithData(recordErrorAction, JSONObject.quote(it))
        }
    }

    @JavascriptInterface
    fun play(url: String){
        // The three callbacks are, in order, playback start, error and finish.
        audioHelper.play(url, {
            callJsFunction(playStartAction)
        },{
            callJsFunctionWithData(recordErrorAction, JSONObject.quote(it))
        }, {
            callJsFunction(playFinishAction)
        })
    }

    /**
     * 播放暂停
     */
    @JavascriptInterface
    fun pursePlay(){
        audioHelper.pausePlaying()
    }


    @JavascriptInterface
    fun resest(){
        audioHelper.release()
    }

    @JavascriptInterface
    fun startRecord(){
        activity?.runOnUiThread {
            // Both the microphone and storage permissions must be granted. recordStart is sent to
            // the page just before recording begins, and a denial is handed to the activity as a
            // PermissionRequired failure.
            requestPermissions(activity!!, {
                callJsFunction(recordStartAction)
                audioHelper.startRecording{
                    callJsFunctionWithData(recordErrorAction, JSONObject.quote(it))
                }
            }, {
                Failure.PermissionRequired("麦克风", "录音").apply {
                    activity?.handleFailure(this)
                }
            }, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    @JavascriptInterface
    fun stopPlay(){
        audioHelper.stopPlayback()
    }

    @JavascriptInterface
    fun stopRecord(){
        // Recording is stopped before filePath is read; when filePath is null, no upload runs and
        // the page gets no result.
        audioHelper.stopRecording()
        audioHelper.filePath?.let {
            activity?.runOnUiThread {
                LoadingTip.show(activity)
                ossHelper.uploadAsync(
                    DataCategory.WEB_VOICE,
                    Uri.fromFile(File(it))
                ) {
                    LoadingTip.hide()
                    when (it) {
                        is UploadResult.Success -> {
                            // The object URL is sent wrapped in single quotes as the action's
                            // data.
                            callJsFunctionWithData(recordResultAction, "'${it.objectUrl}'")
                        }
                        else -> {
                            activity?.let { act->
                                shortToast(act, it.exception.message ?: "录制音频失败")
                            }
                        }
                    }
                    // The helper is released after both success and failure.
                    audioHelper.release()
                }
            }
        }
    }

    fun uploadFiles(files: ArrayList<File>, mediaType: MediaType) {
        LoadingTip.show(activity)
        try {
            ossHelper.uploadAsync(
                if (mediaType == MediaType.IMAGE) {
                    DataCategory.WEB_PICTURE
                } else {
                    DataCategory.WEB_VIDEO
                },
                files.map { Uri.fromFile(it) }
            ) { urlSuccess ->
                LoadingTip.hide()
                // urlSuccess lists only the uploads that succeeded, each as a pair whose first is
                // a PhotoResource. For example, with 5 files and 3 successes, chooseResult gets 3
                // URLs and the failure reports 2.
                sendResult(urlSuccess.map { it.first })
                if (files.size - urlSuccess.size > 0) {
                    activity?.handleFailure(
                        Failure.CustomFailure("有${files.size - urlSuccess.size}张照片上传失败！")
                    )
                }
            }
        } catch (e: Exception) {
            // This catch only covers exceptions thrown while uploadAsync is being started, not
            // failures reported later through the callback.
            AppLog.logInfo("InfoEditViewModel", "upLoadPhotos-------------Exception====${e.message}")
            LoadingTip.hide()
            activity?.handleFailure(
                Failure.CustomFailure(e.message ?: "文件上传异常")
            )
        }
    }

    private fun sendResult(resources: List<PhotoResource>) {
        activity?.runOnUiThread {
            val strings = resources.map { it.url }
            // URLs are joined with commas, so two results a and b reach the page as 'a,b'.
            val s = strings.joinToString(",") { it.toString() }

            callJsFunctionWithData(chooseResultAction, "'$s'")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // mediaHelper receives every activity result after the base handling has run.
        mediaHelper.onActivityResult(requestCode, resultCode, data)
    }
}
