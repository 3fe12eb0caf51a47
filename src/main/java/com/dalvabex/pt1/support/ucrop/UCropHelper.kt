/*
 * Launches uCrop to crop a photo and turns a photo into a size-capped file in the app cache. The
 * flow starts with goCrop or goCropAvatar, which start uCrop with a request code. handleCrop then
 * reads uCrop's output from the returned Intent, decodes it and writes a compressed copy.
 * compressBitmap applies the same compression to a Bitmap already in memory, and generateCameraUri
 * gives a camera app a content URI to write to. Both compressing functions run on
 * Dispatchers.Default, suspend the caller until done, and report IoError or EmptyData through
 * Either instead of throwing.
 */
package com.dalvabex.pt1.support.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.graphics.scale
import com.dalvabex.pt1.Constants.FilePaths
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.util.LogUtil
import com.yalantis.ucrop.UCrop
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun compressBitmap(
        activity: Activity,
        bitmap: Bitmap,
        compressedFileName: String = FilePaths.instance.compressedPhotoPath,
        dstWidth: Int = 1080,
        dstHeight: Int = 1080,
        compressQuality: Int = 80
): Either<Failure, Uri> {
    return CoroutineScope(Dispatchers.Default).async {
        val destinationUri = Uri.fromFile(File(activity.cacheDir, compressedFileName))
        // Scaling ignores aspect ratio: a 2000x1000 bitmap and a 1200x800 one both become
        // 1080x1080, while a 1000x900 bitmap is kept as is.
        val compressBitmap = if (bitmap.width > dstWidth || bitmap.height > dstHeight) bitmap.scale(dstWidth,dstHeight) else bitmap
        val compressPhotoFile = File(destinationUri.path)
        try {
            // use closes the stream even when compress throws; only IOException is caught, so the
            // Left result covers a failed open or write.
            BufferedOutputStream(FileOutputStream(compressPhotoFile)).use { os ->
                compressBitmap.compress(FilePaths.instance.photoFormat, compressQuality, os)
                os.flush()
            }

            LogUtil.log("Log.TAG_MEDIA", "Compressed photo path = ${compressPhotoFile.absolutePath}\nsize = ${compressPhotoFile.length()} bytes")
            // The result is a file URI into cacheDir, so with the default name each call
            // overwrites the previous compressed photo.
            Either.Right(destinationUri)
        } catch (e: IOException) {
            Either.Left(Failure.IoError)
        }
    }.await()
}

fun generateCameraUri(context: Context): Uri {
    val imagePath = File(Environment.getExternalStorageDirectory(), "images/camera")
    if (!imagePath.exists()) imagePath.mkdirs()
    val outputImage = File(imagePath, FilePaths.instance.cameraPhotoPath)
    LogUtil.log("Log.TAG_MEDIA", "camera path = ${outputImage.absolutePath}")
    // The authority must match the FileProvider authority declared for this package, and the file
    // must lie under a path that provider exposes, or getUriForFile throws
    // IllegalArgumentException.
    return FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", outputImage)
}

fun goCrop(activity: Activity, sourceUri: Uri, aspectRatio: Float =1f ,fileName : String = FilePaths.instance.photoPath,requestCode: Int = 10007) {
    LogUtil.log("Log.TAG_MEDIA", "goCrop requestCode = $requestCode")
    // The crop is written to this cache file; uCrop reports back through the activity's
    // onActivityResult with requestCode, and that Intent is what handleCrop reads. The ratio is
    // aspectRatio:1, so 1f gives a square.
    val destinationUri = Uri.fromFile(File(activity.cacheDir, fileName))
    UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(aspectRatio, 1f)
            .start(activity, requestCode)
}
//裁剪作为头像
fun goCropAvatar(activity: Activity, sourceUri: Uri, aspectRatio : Float =1f, fileName: String = FilePaths.instance.avatarPath, requestCode: Int = 10008) = goCrop(activity,sourceUri,aspectRatio,fileName,requestCode)

suspend fun handleCrop(
        activity: Activity,
        data: Intent,
        compressedFileName: String = FilePaths.instance.compressedPhotoPath,
        dstWidth: Int = 1080,
        dstHeight: Int = 1080,
        compressQuality: Int = 80
): Either<Failure, Uri> =
        CoroutineScope(Dispatchers.Default).async {
            // A null output means the Intent carries no crop result, which is reported as
            // EmptyData without touching any file.
            val resultUri = UCrop.getOutput(data)
            if (resultUri != null) {
                val destinationUri = Uri.fromFile(File(activity.cacheDir, compressedFileName))
                val bitmap = try {
                    MediaStore.Images.Media.getBitmap(activity.contentResolver, resultUri)
                } catch (e: IOException) {
                    // return@async leaves the async block with IoError, so nothing is scaled or
                    // written when the cropped image cannot be decoded.
                    return@async Either.Left(Failure.IoError)
                }
                val compressBitmap = if (bitmap.width > dstWidth || bitmap.height > dstHeight) bitmap.scale(dstWidth,dstHeight) else bitmap
                val compressPhotoFile = File(destinationUri.path)
                try {
                    BufferedOutputStream(FileOutputStream(compressPhotoFile)).use { os ->
                        compressBitmap.compress(FilePaths.instance.photoFormat, compressQuality, os)
                        os.flush()
                    }

                    LogUtil.log("Log.TAG_MEDIA", "Compressed photo path = ${compressPhotoFile.absolutePath}\nsize = ${compressPhotoFile.length()} bytes")
                    Either.Right(destinationUri)
                } catch (e: IOException) {
                    Either.Left(Failure.IoError)
                }
            } else {
                Either.Left(Failure.EmptyData)
            }
        }.await()
