/*
 * Runs an image-selection flow. It asks for storage and camera permissions and opens a Matisse
 * gallery once both are granted. It can then crop each chosen image with UCrop one at a time and
 * compress the results before handing a list of files to the PickerFinishListener. withActivity
 * must run before show, because it sets the activity, permission helper, compressor and cropper
 * that later steps use. The host must forward onActivityResult here, and that method routes
 * gallery and crop results by request code.
 */
package com.dalvabex.pt1.base.widgets.picture

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig.ImageConfig
import com.dalvabex.pt1.util.AppLog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImagePicker(val mediaOption: ImageConfig, var pickerListener: PickerFinishListener) : ImagePickerLauncher {

    private val TAG = ImagePicker::class.java.simpleName

    private lateinit var target: FragmentActivity

    /**
     * Walks uCropFiles from the last index down; once it drops below 0, every selected file has
     * been handled.
     */
    private var uCropIndex = 0
    private lateinit var rxPermissions: RxPermissions
    private lateinit var imageCompress: ImageCompressor
    private lateinit var imageUCrop: ImageCropper

    /**
     * These two flags are not cleared by show, so a grant seen in an earlier call still counts in
     * a later one.
     */
    private var cameraGranted = false
    private var storageGranted = false
    /**
     * Reset by show and set after the gallery opens, so one request opens it at most once.
     */
    private var pickerLaunched = false

    // 裁剪后的图片 Uri 和待裁剪的文件路径
    private val cropUris = ArrayList<Uri>()
    /**
     * Holds the selected paths waiting to be cropped; cropUris gathers the outputs in the order
     * they finish.
     */
    private val uCropFiles = ArrayList<String>()

    override fun withActivity(activity: FragmentActivity): ImagePickerLauncher {
        target = activity
        rxPermissions = RxPermissions(target)
        // 初始化图片压缩器
        imageCompress = ImageCompressor(
            target,
            mediaOption.compressOption,
            object : CompressCallBack {
                override fun onCompressStart() {
                    // Compression is launched on Dispatchers.Default, so each callback is moved to
                    // the main thread before it reaches the caller's callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        mediaOption.compressOption.callBack.onCompressStart()
                    }
                }

                override fun onCompressSuccess(index: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        mediaOption.compressOption.callBack.onCompressSuccess(index)
                    }
                }

                override fun onCompressFailed(index: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        mediaOption.compressOption.callBack.onCompressFailed(index)
                    }
                }

                override fun onCompressFinish(files: ArrayList<File>) {
                    CoroutineScope(Dispatchers.Main).launch {
                        mediaOption.compressOption.callBack.onCompressFinish(files)
                        // When compression is on, this is where the flow ends, and the listener
                        // gets the compressed files.
                        pickerListener.pickerFinish(files)
                    }
                }
            },
        )

        // 初始化图片 UCrop 剪切器
        imageUCrop = ImageCropper(target, mediaOption.cropOption)
        return this
    }

    @SuppressLint("CheckResult")
    override fun show() {
        // Clears the previous run so new crop results are not appended to old ones.
        cropUris.clear()
        uCropFiles.clear()
        uCropIndex = 0
        pickerLaunched = false
        // requestEach emits one Permission per name, so accept runs once for each of the three.
        rxPermissions.requestEach(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
        ).subscribe(
            object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        if (permission.name == android.Manifest.permission.CAMERA) {
                            cameraGranted = true
                        }
                        // Either storage permission is enough to set storageGranted.
                        if (permission.name == android.Manifest.permission.WRITE_EXTERNAL_STORAGE || permission.name == android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                            storageGranted = true
                        }
                        // Both READ and WRITE grants can satisfy this test after the camera grant,
                        // so pickerLaunched keeps the gallery from opening twice.
                        if (cameraGranted && storageGranted && !pickerLaunched) {
                            openMatisse()
                            pickerLaunched = true
                        }
                        AppLog.logInfo(TAG, permission.name + " is granted.")
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        AppLog.logInfo(TAG, permission.name + " is denied. More info should be provided.")
                    } else {
                        AppLog.logInfo(TAG, permission.name + " is denied.")
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results that are cancelled or carry no Intent are ignored.
        if (requestCode == mediaOption.requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            // 选择图片
            val selectedPaths = Matisse.obtainPathResult(intent)
            for(path in selectedPaths) {
                AppLog.logInfo(TAG, "selected image URI = " + path)
                AppLog.logInfo(TAG, "selected image path = " + File(path).absolutePath + " size = " + File(path).length() + "B")
            }

            // 不需要裁剪
            if (!mediaOption.cropOption.enable) {
                val files = ArrayList<File>()
                for(path in selectedPaths) {
                    if (path != null) {
                        val file = File(path)
                        files.add(file)
                        AppLog.logInfo(TAG, "selected image path = " + file.absolutePath + " size = " + file.length() + "B")
                    }
                }
                // Compression runs off the main thread, and its finish callback calls the
                // listener.
                if (mediaOption.compressOption.isEnabled) {
                    // 压缩图片
                    CoroutineScope(Dispatchers.Default).launch {
                        imageCompress.compressFiles(files)
                    }
                } else {
                    // 不需要压缩，直接回调上一层
                    pickerListener.pickerFinish(files)
                }
                // 需要裁剪
            } else {
                uCropFiles.addAll(selectedPaths)
                // For example, three selected paths give index 2, so paths are cropped in the
                // order 2, 1, 0 and cropUris ends up reversed from the selection order.
                uCropIndex = uCropFiles.size - 1
                // 一个一个裁剪
                cropNextFile()
            }
        } else if (requestCode == mediaOption.cropOption.requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            // Crop results are matched by a request code equal to cropOption.requestCode, the same
            // value passed to cropImage.
            val uCropOutput = UCrop.getOutput(intent)
            if (uCropOutput != null) {
                handleCropResult(target, uCropOutput)
            }
        }
    }

    /**
     * 启动选择框架
     */
    private fun openMatisse() {
        // The request code must match the first branch of onActivityResult, or the selection is
        // never read.
        Matisse.from(target).choose(mediaOption.mimeTypes, false)
            .countable(true)
            .maxSelectable(mediaOption.maxCount)
            .restrictOrientation(-1)
            .imageEngine(GlideImageEngine())
            .capture(mediaOption.isShowCamera)
            .captureStrategy(CaptureStrategy(mediaOption.isShowCamera, mediaOption.provider))
            .forResult(mediaOption.requestCode)
    }

    /**
     * 开始裁剪
     */
    private fun cropNextFile() {
        val sourceFilePath = uCropFiles[uCropIndex]
        // GIF paths, and any path for which cropImage returns null, skip cropping and pass the
        // original file's Uri straight to handleCropResult. In the other cases, the output arrives
        // later through onActivityResult.
        if (sourceFilePath.endsWith("gif") || imageUCrop.cropImage(sourceFilePath, mediaOption.cropOption.requestCode) == null) {
            val destinationUri = Uri.fromFile(File(sourceFilePath))
            handleCropResult(target, destinationUri)
        }
    }

    private fun handleCropResult(activity: FragmentActivity, uCropOutput: Uri) {
        // If the Uri cannot be resolved to a path, the result is not recorded and the index is not
        // moved, so no further crop or callback follows.
        val destinationPath = PathResolver.getPath(activity, uCropOutput)
        if (destinationPath != null) {
            cropUris.add(uCropOutput)
            // The index is decremented before the check, so after index 0 is handled it becomes -1
            // and the flow moves on to finishing.
            uCropIndex--
            AppLog.logInfo(TAG, "uCrop image uri = $uCropOutput")
            AppLog.logInfo(TAG, "uCrop image path = " + destinationPath + " size = " + File(destinationPath).length())
            if (uCropIndex >= 0) {
                // 还有未裁剪的文件，继续裁剪
                cropNextFile()
            } else {
                // 裁剪完毕，启动压缩图片
                if (mediaOption.compressOption.isEnabled) {
                    // 压缩 Uri
                    CoroutineScope(Dispatchers.Default).launch {
                        // The compressor's finish callback, set in withActivity, delivers the
                        // files to the listener.
                        imageCompress.compressUris(cropUris)
                    }
                } else {
                    // Without compression, each crop Uri is resolved to a File, and Uris with no
                    // resolvable path are left out of the list.
                    val files = ArrayList<File>()
                    for(cropUri in cropUris) {
                        PathResolver.getPath(activity, cropUri)?.let { files.add(File(it)) }
                    }
                    pickerListener.pickerFinish(files)
                }
            }
        }
    }

}
