/*
 * Starts a uCrop session for a local image file and returns the path where the cropped result will
 * be written. The output directory, file name, aspect ratio, free-style cropping and bottom
 * controls all come from CropOption.
 */
package com.dalvabex.pt1.base.widgets.picture

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File

class ImageCropper constructor(
    private val activity: Activity,
    private val cropOption: CropOption
) {

    /**
     * Returns before any cropping takes place. The file at the returned path appears only after
     * the activity gets a successful result for requestCode.
     */
    fun cropImage(sourceFilePath: String, requestCode: Int): String {
        val sourceUri = Uri.fromFile(File(sourceFilePath))

        if (!cropOption.outDir.exists()) {
            cropOption.outDir.mkdirs()
        }
        // A new name from createOutputFileName is used on each call, so the caller must keep the
        // returned path to find the result later.
        val cutFile = File(cropOption.outDir, cropOption.createOutputFileName())
        val temFilePath = cutFile.absolutePath
        val destinationUri = Uri.fromFile(cutFile)
        UCrop.of(sourceUri, destinationUri).run {
            val options = UCrop.Options()
            options.setAllowedGestures(1, 2, 3)
            options.setHideBottomControls(cropOption.hideBottomControls)
            options.setFreeStyleCropEnabled(cropOption.freeStyleCrop)
            withOptions(options)
            withAspectRatio(cropOption.aspectRatioX, cropOption.aspectRatioY)
            start(activity, requestCode)
        }
        return temFilePath
    }


}
