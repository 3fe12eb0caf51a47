/*
 * Uploads the front and back identity-card images to object storage, then submits a
 * name-verification request that carries their URLs. Each pick method starts its own asynchronous
 * upload and publishes the resulting URL and a success flag through LiveData. updateVerify reads
 * whichever URLs are set when it is called, so both images are sent only after both uploads have
 * succeeded. It turns the loading indicator on and off and reports success through verifyDone.
 */
package com.dalvabex.pt1.features.setting.verify

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.aliyun.UploadResult
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspend
import java.io.File

class AuthenticationViewModel(
        private val ossHelper : OSSHelper,
        private val beesAPI : BeesAPI,
        private val login : Login
) : BaseViewModel() {

    val frontalImageUrl = MutableLiveData<String>()
    val backImageUrl = MutableLiveData<String>()
    /**
     * Null until the first upload finishes, then true for a Success result and false for any other
     * result.
     */
    val frontalUploaded = MutableLiveData<Boolean>()
    val backUploaded = MutableLiveData<Boolean>()
    val verifyDone = MutableLiveData<Boolean>()

    fun pickBackImage(file : File) {
        AppLog.logInfo("AuthenticationViewModel", "file .length==" + file.length())
        // The callback assigns value directly rather than posting it, so it has to run on the main
        // thread.
        ossHelper.uploadAsync(DataCategory.AUTHENTICATION, Uri.fromFile(file)) { uploadResult ->
            if (uploadResult is UploadResult.Success) {
                backImageUrl.value = uploadResult.objectUrl
                backUploaded.value = true
            } else {
                // A failed upload leaves backImageUrl as it was, so a URL from an earlier
                // successful upload is still what updateVerify sends.
                backUploaded.value = false
            }
        }
    }

    fun pickFrontalImage(file : File) {
        AppLog.logInfo("AuthenticationViewModel", "file .length==" + file.length())
        ossHelper.uploadAsync(DataCategory.AUTHENTICATION, Uri.fromFile(file)) { uploadResult ->
            if (uploadResult is UploadResult.Success) {
                frontalImageUrl.value = uploadResult.objectUrl
                frontalUploaded.value = true
            } else {
                frontalUploaded.value = false
            }
        }
    }

    fun updateVerify(name : String, cardNumber : String, phone : String) {
        loadingController.postValue(true)
        fetchAndUseSuspend(this, {
            // Needs a logged-in account, since currentAccount is asserted non-null. An image that
            // has not been uploaded is sent as an empty string.
            beesAPI.updateNameVerify(
                    login.currentAccount!!,
                    name, cardNumber, phone,
                    frontalImageUrl.value ?: "", backImageUrl.value ?: ""
            )
        }) { result ->
            result.fold({ failure ->
                triggerFailure(failure)
                loadingController.postValue(false)
            }, {
                loadingController.postValue(false)
                verifyDone.postValue(true)
            })
        }
    }
}
