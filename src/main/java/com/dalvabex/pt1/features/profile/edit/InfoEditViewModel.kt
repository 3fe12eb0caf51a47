/*
 * Backs the profile edit screen by keeping the editable profile fields in LiveData, uploading the
 * avatar and photos through OSSHelper, and sending hobby and profile changes through BeesAPI.
 * Upload callbacks and suspend calls write their results back into these LiveData fields.
 * loadingController is set true before each remote step and false once it returns. Photo and hobby
 * lists are changed by copying the current value into a new list and publishing that copy.
 * saveInfo sends whatever the fields hold when it is called, then asks Login to refresh the user
 * info.
 */
package com.dalvabex.pt1.features.profile.edit

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.getRightOrNull
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.HobbyMethod
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.NameCheckResponse
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.aliyun.UploadResult
import com.dalvabex.pt1.util.AppLog
import java.io.File

class InfoEditViewModel(
    private val beesApi: BeesAPI,
    private val ossHelper: OSSHelper,
    private val login: Login
) : BaseViewModel() {

    suspend fun checkName(name: String): Either<Failure, NameCheckResponse> =
            beesApi.checkNickName(name).apply {
                // post the check result on success
                ifRight {
                    checkNameResult.postValue(it)
                }
            }

    fun upLoadAvatar(it: File) {
        loadingController.postValue(true)
        // The callback clears the spinner first. Only a Success result sets avatarData to the
        // uploaded object URL, and any other result raises a custom failure.
        ossHelper.uploadAsync(DataCategory.AVATAR, Uri.fromFile(it)) { uploadResult ->
            loadingController.postValue(false)
            if (uploadResult is UploadResult.Success) {
                AppLog.logInfo("InfoEditViewModel", "upLoadAvatar-------------url====${uploadResult.objectUrl}")
                avatarData.postValue(Avatar(uploadResult.objectUrl))
            } else {
                triggerFailure(Failure.CustomFailure("头像上传失败！"))
            }
        }
    }

    fun upLoadPhotos(files: ArrayList<File>) {
        loadingController.postValue(true)
        try {
            // Each callback result is a pair whose first item is the PhotoResource. Fewer results
            // than files means some uploads failed, so 5 files with 3 results reports 2 failures.
            ossHelper.uploadAsync(DataCategory.PROFILE_PHOTO, files.map { Uri.fromFile(it) }) {
                loadingController.postValue(false)
                addPhotos(it.map { it.first })
                if (files.size - it.size > 0) {
                    triggerFailure(Failure.CustomFailure("有${files.size - it.size}张照片上传失败！"))
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the upload call itself are logged and the spinner is cleared,
            // but no failure is shown to the user.
            AppLog.logInfo("InfoEditViewModel", "upLoadPhotos-------------Exception====${e.message}")
            loadingController.postValue(false)
        }
    }

    private fun addPhotos(photos: List<PhotoResource>){
        // A null current value counts as empty, and a fresh list is set on the main thread rather
        // than the old one being changed.
        Handler(Looper.getMainLooper()).post {
            val oldValue = mutableListOf<PhotoResource>().apply { photosData.value?.let { addAll(it) }}
            oldValue.addAll(photos)
            photosData.value = oldValue
        }
        loadingController.postValue(false)
    }

    /**
     * The index must be within the current list. This sets the value directly, so it must be
     * called on the main thread, as LiveData requires.
     */
    fun removePhoto(index: Int){
        val oldValue = (photosData.value ?: emptyList()).run {  MutableList(size){ get(it) } }
        oldValue.removeAt(index)
        photosData.value = oldValue
    }

    suspend fun deleteHobby(hobby: Hobby) {
        loadingController.postValue(true)
        // Without a logged-in account, Account.empty() is sent. Every entry equal to hobby is
        // dropped from hobbiesData, but only when the server call succeeds.
        beesApi.updateUserHobby(login.currentAccount ?: Account.empty(), hobby, HobbyMethod.REMOVE).run {
            loadingController.postValue(false)
            ifRight {
                val hobbies = (hobbiesData.value ?: emptyList()).run { MutableList(size){ get(it) } }.apply {
                    removeAll { it == hobby }
                }
                hobbiesData.postValue(hobbies)
            }
        }
    }


    suspend fun updateHobbies(newHobbies: List<Hobby>) {
        loadingController.postValue(true)
        val hobbies = (hobbiesData.value ?: emptyList()).run { MutableList(size){ get(it) } }
        // Hobbies in newHobbies that are not already held are kept only if their ADD call
        // succeeds. Held hobbies that are absent from newHobbies are then removed the same way, so
        // held [A,B] with new [B,C] sends ADD C and then REMOVE A, giving [B,C].
        newHobbies.filter {!hobbies.contains(it)}.forEach {hobby ->
           beesApi.updateUserHobby(login.currentAccount ?: Account.empty(), hobby, HobbyMethod.ADD).ifRight {  hobbies.add(hobby) }
        }
        hobbies.filter { !newHobbies.contains(it) }
                .forEach {hobby ->
                    beesApi.updateUserHobby(login.currentAccount ?: Account.empty(), hobby, HobbyMethod.REMOVE)
                            .ifRight {  hobbies.remove(hobby) }
                }
        loadingController.postValue(false)
        hobbiesData.postValue(hobbies)
    }

    suspend fun saveInfo(): Boolean {
        loadingController.postValue(true)
        // Both requests run even if the first one fails, and a missing nickname or birthday is
        // sent as an empty string.
        val infoResult = beesApi.updateUserInfo(login.currentAccount ?: Account.empty(),
                nickname = nicknameData.value ?: "",
                birthday = birthdayData.value?.printDate() ?: "").getRightOrNull()

        val mediaResult = beesApi.updateUserMedia(login.currentAccount ?: Account.empty(),
                avatar = avatarData.value,
                declaration = introductionData.value,
                photo = photosData.value).getRightOrNull()
        loadingController.postValue(false)

        // refresh user info
        login.refreshUserInfo()

        // return success only if both updateInfo and updateMedia success
        return infoResult != null && mediaResult != null
    }

    val checkNameResult = MutableLiveData<NameCheckResponse>()
    val nicknameData = MutableLiveData<String>()
    val avatarData = MutableLiveData<Avatar>()
    val birthdayData = MutableLiveData<Time>()
    val photosData = MutableLiveData<List<PhotoResource>>()
    val hobbiesData = MutableLiveData<List<Hobby>>()
    val introductionData = MutableLiveData<String>()
}
