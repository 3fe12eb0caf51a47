package com.dalvabex.pt1.support.aliyun

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.features.login.Login
import java.util.UUID

/**
 * Uploads files to Aliyun OSS under "<category dir>/<uuid>.<ext>", at the endpoint Constants.ApiUrls.oss.
 * The STS token comes from the app's own token call (BeesAPI.getOssToken); callbacks are delivered on
 * the main thread.
 */
class OSSHelper(private val context: Context, private val login: Login, private val beesAPI: BeesAPI) {

    enum class FileType { IMAGE, AUDIO, VIDEO }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val client: OSSClient by lazy {
        OSSClient(context, Constants.ApiUrls.oss, object : OSSFederationCredentialProvider() {
            // Runs on the SDK's worker thread; a failed token call gives null and the SDK fails the upload.
            override fun getFederationToken(): OSSFederationToken? =
                    when (val token = beesAPI.getOssToken()) {
                        is Either.Right -> OSSFederationToken(token.value.accessKeyId, token.value.accessKeySecret,
                                token.value.securityToken, token.value.expiration.toLong())
                        is Either.Left -> null
                    }
        }, ClientConfiguration().apply {
            // an endpoint that the client takes for an address is sent its own host name as the Host header
            ipWithHeader = Uri.parse(Constants.ApiUrls.oss).host
        })
    }

    fun uploadAsync(category: DataCategory, uri: Uri, callback: (UploadResult<*>) -> Unit) {
        val request = try {
            val ext = context.contentResolver.getContentFileExtension(uri)
            val key = category.getDataDir(login.currentAccount.userId) + "/" + UUID.randomUUID() + "." + ext
            PutObjectRequest(BUCKET, key, uri)
        } catch (e: Exception) {
            callback(UploadResult.UriError(uri, e))
            return
        }
        // an endpoint that is no OSS host (a custom domain, as the backend stand-in) holds the objects at "<endpoint>/<key>",
        // where the client uploads them
        val objectUrl = if (OSSUtils.isOssOriginHost(Uri.parse(Constants.ApiUrls.oss).host)) client.presignPublicObjectURL(BUCKET, request.objectKey)
        else Constants.ApiUrls.oss.trimEnd('/') + "/" + request.objectKey
        client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                deliver(UploadResult.Success(objectUrl), callback)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                deliver(when {
                    serviceException != null -> UploadResult.ServiceError(objectUrl, serviceException)
                    clientException != null -> UploadResult.ClientError(objectUrl, clientException)
                    else -> UploadResult.OtherError(objectUrl, Exception("upload failed"))
                }, callback)
            }
        })
    }

    /**
     * Uploads every uri; when all have finished, the callback gets the uploaded ones as
     * (photo, index in uris), in the order of uris.
     */
    fun uploadAsync(category: DataCategory, uris: List<Uri>, callback: (List<Pair<PhotoResource, Int>>) -> Unit) {
        val results = arrayOfNulls<UploadResult<*>>(uris.size)
        var pending = uris.size
        if (pending == 0) callback(emptyList())
        uris.forEachIndexed { index, uri ->
            uploadAsync(category, uri) { result ->
                results[index] = result
                if (--pending == 0) {
                    callback(results.withIndex().mapNotNull { (i, r) ->
                        (r as? UploadResult.Success)?.let { PhotoResource(it.objectUrl) to i }
                    })
                }
            }
        }
    }

    private fun deliver(result: UploadResult<*>, callback: (UploadResult<*>) -> Unit) {
        result.log()
        mainHandler.post { callback(result) }
    }

    companion object {
        // a placeholder for the app's bucket, in the lower case the client requires of bucket names
        private const val BUCKET = "your-oss-bucket"
    }
}
