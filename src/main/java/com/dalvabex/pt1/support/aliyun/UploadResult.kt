/*
 * Each outcome of an OSS upload is a sealed subtype carrying a log description, a prompt for the
 * user, the object URL and the related exception. Callers can show prompt to the user and call
 * log() to record the outcome. The base log writes an exception entry, while Success and
 * ServiceError override it.
 */
package com.dalvabex.pt1.support.aliyun

import android.net.Uri
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.dalvabex.pt1.util.AppLog

/**
 * T narrows the exception type so ServiceError and ClientError expose their SDK-specific fields
 * without casting.
 */
sealed class UploadResult<T : Exception>(val desc: String, val prompt: String, val objectUrl: String, val exception: T) {
    open fun log() {
        AppLog.logException("Log.TAG_OSS", "[$desc]: $objectUrl : ${exception.localizedMessage}", exception)
    }

    /**
     * A new Exception() only fills the required field, and log is overridden to write an info
     * entry instead of an exception.
     */
    class Success(objectUrl: String) : UploadResult<Exception>("上传成功", "上传成功", objectUrl, Exception()) {
        override fun log() {
            AppLog.logInfo("Log.TAG_OSS", "[$desc]: $objectUrl")
        }
    }

    /**
     * Puts the service errorCode into the prompt and logs each diagnostic field that
     * ServiceException offers.
     */
    class ServiceError(objectUrl: String, exception: ServiceException) : UploadResult<ServiceException>("上传OSS服务异常", "上传失败，发生了服务异常（${exception.errorCode}），请稍后重试或联系客服", objectUrl, exception) {
        override fun log() {
            AppLog.logException("Log.TAG_OSS", """
                [$desc]: $objectUrl : ${exception.localizedMessage}
                StatusCode: ${exception.statusCode}
                RequestId: ${exception.requestId}
                ErrorCode: ${exception.errorCode}
                HostId: ${exception.hostId}
                RawMessage: ${exception.rawMessage}
                PartEtag: ${exception.partEtag}
                PartNumber: ${exception.partNumber}
            """.trimIndent(), exception)
        }
    }

    class ClientError(objectUrl: String, exception: ClientException) : UploadResult<ClientException>("上传本地异常", "上传失败：${exception}。\n请确认网络连接等是否正常后再重试", objectUrl, exception)

    class OtherError(objectUrl: String, exception: Exception) : UploadResult<Exception>("其它上传异常", "上传失败: $exception", objectUrl, exception)

    class UriError(uri: Uri, exception: Exception) : UploadResult<Exception>("选择图片异常", "${uri.path}不存在", "", exception)
}
