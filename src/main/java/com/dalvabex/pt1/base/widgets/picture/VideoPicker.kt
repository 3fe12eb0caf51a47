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

/**
 * Asks for storage and camera permissions, opens Matisse once both kinds are granted, and passes
 * the picked files to pickerListener.
 */
class VideoPicker(
    private val mediaOption: MediaPickerConfig.VideoConfig,
    iPickerListener: PickerFinishListener) : ImagePickerLauncher {
    var pickerListener = iPickerListener
        private set
    private val tag: String = javaClass.simpleName

    private var cameraGranted = false
    private var storageGranted = false
    /**
     * Stops Matisse opening twice: each permission result arrives separately, and either storage
     * permission sets storageGranted.
     */
    private var launched = false
    private lateinit var activity: FragmentActivity
    private lateinit var rxPermissions: RxPermissions

    private fun openMatisse() {
        val creator = Matisse.from(activity)
            .choose(mediaOption.supportedMimeTypes(), false)
        creator.b(true)
        creator.b(mediaOption.maxCount)
        creator.c(-1)
        creator.a(GlideImageEngine())
        creator.a(mediaOption.isAutoRotate)
        creator.a(CaptureStrategy(mediaOption.showCamera, mediaOption.provider))
        creator.a(mediaOption.requestCode)
    }

    override fun withActivity(activity: FragmentActivity): ImagePickerLauncher {
        this.activity = activity
        rxPermissions = RxPermissions(activity)
        return this
    }

    @SuppressLint("CheckResult")
    override fun show() {
        // Only launched is reset; the grant flags stay true, so a later show() opens Matisse on
        // the first granted result.
        launched = false
        rxPermissions
            .e(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .a { permission ->
                // a: permission name, b: granted, c: rationale should be shown
                if (permission.b) {

                    if (permission.a == Manifest.permission.CAMERA) {
                        cameraGranted = true
                    }
                    // Either storage permission alone counts as storage granted.
                    if (permission.a == Manifest.permission.WRITE_EXTERNAL_STORAGE
                        || permission.a == Manifest.permission.READ_EXTERNAL_STORAGE
                    ) {
                        storageGranted = true
                    }
                    if (cameraGranted && storageGranted && !launched) {
                        openMatisse()
                        launched = true
                    }
                    AppLog.logInfo(tag, permission.a + " is granted.")
                } else if (permission.c) {
                    AppLog.logInfo(tag, permission.a + " is denied. More info should be provided.")
                } else {
                    AppLog.logInfo(tag, permission.a + " is denied.")
                }
            }
    }

    /**
     * Ignores other request codes, cancelled picks and null data; otherwise pickerFinish is
     * called, even with an empty list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == mediaOption.requestCode && resultCode == Activity.RESULT_OK && null != data) {
            val selected: List<String?> = Matisse.a(data)
            val files = ArrayList<File>()
            for (item in selected) {
                AppLog.logInfo(tag, "selected video path = $item")
                // Null paths are dropped; the remaining files keep the order Matisse returned.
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
