package com.dalvabex.pt1.base.widgets.picture

import android.content.Context
import java.io.File

/**
 * Whether picked images are cropped (square, one by one) before they are passed on, and the
 * request code UCrop answers under. Cropped files go to the app's cache.
 */
class CropOption(
    context: Context,
    val enable: Boolean = true,
    val requestCode: Int = 10003
) {
    val outDir = File(context.cacheDir, "crop")
    val hideBottomControls = true
    val freeStyleCrop = false
    val aspectRatioX = 1f
    val aspectRatioY = 1f

    fun createOutputFileName() = "crop_${System.currentTimeMillis()}.jpg"
}
