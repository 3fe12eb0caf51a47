/*
 * Handles the outcome of a room cover upload: a success sends the new object URL to the server for
 * this room, and any other result is reported as an operation failure.
 */
package com.dalvabex.pt1.features.chatroom

import android.net.Uri
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.support.aliyun.UploadResult

internal class UploadRoomCoverLambda(
    private val model: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val uri: Uri
) : (UploadResult<*>) -> Unit {
    override fun invoke(uploadResult: UploadResult<*>) {
        when (uploadResult) {
            is UploadResult.Success -> {
                // With no logged-in account the success is dropped: no server update runs and no
                // failure is raised.
                val account = controller.login.currentAccount ?: return
                model.fetchAndShow({
                    controller.hiveAPI.updateRoomCover(
                        model.roomId,
                        uploadResult.objectUrl,
                        account
                    )
                }, {
                    // Publishing the upload result is the second block handed to fetchAndShow,
                    // after the cover update request.
                    model.uploadResultLiveData.value = uploadResult
                })
            }
            else -> {
                model.triggerFailure(Failure.OperationFailed(uploadResult.prompt))
            }
        }
    }
}
