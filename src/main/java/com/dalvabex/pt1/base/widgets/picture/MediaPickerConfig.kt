package com.dalvabex.pt1.base.widgets.picture

import android.content.Context
import com.zhihu.matisse.MimeType

/**
 * What MediaHelper.choose picks, and with which picker.
 */
sealed class MediaPickerConfig {
    abstract fun createPicker(): ImagePickerLauncher

    /**
     * Images, through ImagePicker: cropped when cropOption says so, then compressed.
     */
    class ImageConfig(
        activity: Context,
        val maxCount: Int = 1,
        val cropOption: CropOption = CropOption(activity, false),
        val pickerListener: PickerFinishListener,
        val requestCode: Int = 10001,
        val compressOption: CompressOption = CompressOption()
    ) : MediaPickerConfig() {
        val mimeTypes: Set<MimeType> = MimeType.ofImage()
        val isAutoRotate = true
        val isShowCamera = true
        val provider = PROVIDER

        override fun createPicker(): ImagePickerLauncher = ImagePicker(this, pickerListener)
    }

    /**
     * Videos, through VideoPicker, passed on as picked.
     */
    class VideoConfig(
        val maxCount: Int = 1,
        val pickerListener: PickerFinishListener,
        val requestCode: Int = 10002
    ) : MediaPickerConfig() {
        val isAutoRotate = true
        val showCamera = true
        val provider = PROVIDER

        fun supportedMimeTypes(): Set<MimeType> = MimeType.ofVideo()

        override fun createPicker(): ImagePickerLauncher = VideoPicker(this, pickerListener)
    }

    companion object {
        /**
         * The FileProvider authority the manifest declares, where the camera writes its photo.
         */
        private const val PROVIDER = "com.dalvabex.pt1.provider"
    }
}
