/*
 * Opens Matisse for video selection after asking for storage and camera permissions, then hands
 * the chosen files to a PickerFinishListener. withActivity must run before show, because it sets
 * the lateinit activity and RxPermissions that show uses. show opens the gallery once the camera
 * and at least one storage permission are granted. onActivityResult turns the returned paths into
 * File objects when the request code matches.
 */
package com.dalvabex.pt1.base.widgets.picture

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.util.AppLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class VideoPicker(
    private val mediaOption: MediaPickerConfig.VideoConfig,
    iPickerListener: PickerFinishListener) : ImagePickerLauncher {
    var pickerListener = iPickerListener
        private set
    private val tag: String = javaClass.simpleName

    /**
     * The grant flags build up across requestEach emissions, because each permission arrives as
     * its own event. The flags are never reset.
     */
    private var cameraGranted = false
    private var storageGranted = false
    /**
     * show resets launched, so Matisse opens at most once per show call even after the flags are
     * already true.
     */
    private var launched = false
    private lateinit var activity: FragmentActivity
    private lateinit var rxPermissions: RxPermissions

    private fun openMatisse() {
        val creator = Matisse.from(activity)
            .choose(mediaOption.supportedMimeTypes(), false)
        creator.countable(true)
        creator.maxSelectable(mediaOption.maxCount)
        creator.restrictOrientation(-1)
        creator.imageEngine(GlideImageEngine())
        creator.capture(mediaOption.showCamera)
        // CaptureStrategy receives showCamera as its public-storage flag and the provider
        // authority for captured files.
        creator.captureStrategy(CaptureStrategy(mediaOption.showCamera, mediaOption.provider))
        creator.forResult(mediaOption.requestCode)
    }

    override fun withActivity(activity: FragmentActivity): ImagePickerLauncher {
        this.activity = activity
        rxPermissions = RxPermissions(activity)
        return this
    }

    @SuppressLint("CheckResult")
    override fun show() {
        launched = false
        rxPermissions
            .requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe { permission ->
                if (permission.granted) {

                    if (permission.name == Manifest.permission.CAMERA) {
                        cameraGranted = true
                    }
                    // Either storage permission alone marks storage as granted.
                    if (permission.name == Manifest.permission.WRITE_EXTERNAL_STORAGE
                        || permission.name == Manifest.permission.READ_EXTERNAL_STORAGE
                    ) {
                        storageGranted = true
                    }
                    // With READ, WRITE and CAMERA granted in that order, the third emission sets
                    // cameraGranted and opens Matisse. A later show opens it on the first granted
                    // emission.
                    if (cameraGranted && storageGranted && !launched) {
                        openMatisse()
                        launched = true
                    }
                    AppLog.logInfo(tag, permission.name + " is granted.")
                } else if (permission.shouldShowRequestPermissionRationale) {
                    AppLog.logInfo(tag, permission.name + " is denied. More info should be provided.")
                } else {
                    AppLog.logInfo(tag, permission.name + " is denied.")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, cancellations and a null intent are ignored, and the listener is
        // not called.
        if (requestCode == mediaOption.requestCode && resultCode == Activity.RESULT_OK && null != data) {
            val selected: List<String?> = Matisse.obtainPathResult(data)
            val files = ArrayList<File>()
            for (item in selected) {
                AppLog.logInfo(tag, "selected video path = $item")
                // A path is added only while the activity is active. The listener still fires
                // afterwards, possibly with an empty list.
                activity.runIfActive {
                    if (null != item) {
                        files.add(File(item))
                    }
                }
            }
            pickerListener.pickerFinish(files)
        }
    }
}
