/*
 * Backs the tweet-publishing screen. Photos are uploaded to object storage and their URLs appended
 * to selectPhotosLiveData, and a voice clip is uploaded with its URL kept in voiceUrl.
 * publishTweet then builds a Tweet from those URLs plus location and login data and sends it
 * through the social API. Upload progress is shown through loadingController and errors through
 * triggerFailure. Uploads must finish before publishing for their URLs to be included.
 */
package com.dalvabex.pt1.features.square

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.square.model.Coordinate
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.aliyun.UploadResult
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.LocationHelper
import com.dalvabex.pt1.util.fetchAndUse

import java.io.File

class PubViewModel(
    private val ossHelper: OSSHelper,
    val login: Login,
    private val locationHelper: LocationHelper,
    private val socialApi: SocialAPI
) : BaseViewModel() {

    /**
     * publishTweet passes this list as the tweet's tags.
     */
    val photoUrls: MutableList<String> = ArrayList()

    /**
     * Set only by a successful voice upload and cleared by clearVoiceUrl; while it is null, the
     * tweet is published without audio.
     */
    private var voiceUrl: String? = null

    val selectPhotosLiveData = MutableLiveData<List<String>>()

    val pubResultLiveData = MutableLiveData<Pair<Boolean, Tweet>>()

    fun clearVoiceUrl() {
        voiceUrl = null
    }

    fun getSelectedPhotos(): List<String> = selectPhotosLiveData.value ?: emptyList()

    val voiceUploadedLiveData = MutableLiveData<Boolean>()

    /**
     * Blocks publishTweet from re-entering; it is reset after a validation failure and after
     * either API outcome.
     */
    private var submitting = false

    // Orders pairs by their Int second component
    private class PairSecondComparator<T> : Comparator<T> {
        /**
         * The unchecked casts throw ClassCastException unless both elements are Pairs with an Int
         * second; for example, ("b", 2) and ("a", 0) sort as ("a", 0), ("b", 2).
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Pair<*, *>).second as Int, (o2 as Pair<*, *>).second as Int)
        }
    }

    private fun appendUploadedPhotos(list: ArrayList<Pair<String, Int>>) {
        // Sorting makes the appended URLs follow each pair's Int rather than the list order; a
        // single item needs no sort.
        if (list.size > 1) {
            list.sortWith(PairSecondComparator())
        }
        // Copies the current selection so a new list is posted with the uploads appended after the
        // existing photos; a null value starts from empty.
        val items = ArrayList(selectPhotosLiveData.value ?: emptyList<String>())
        loadingController.postValue(false)
        items.addAll(list.map { it.first })
        selectPhotosLiveData.postValue(items)
    }

    fun uploadPhotos(files: ArrayList<File>) {
        loadingController.postValue(true)
        try {
            ossHelper.uploadAsync(
                DataCategory.PROFILE_PHOTO,
                files.map { Uri.fromFile(it) }
            ) {
                LoadingTip.reset()
                appendUploadedPhotos(ArrayList(it.map { it1 -> it1.first.url to it1.second }))
                // Files missing from the result count as failed, so 5 files with 3 results report
                // 2 failures.
                val failedCount = files.size - it.size
                if (failedCount > 0) {
                    triggerFailure(Failure.CustomFailure("有${failedCount}张照片上传失败！"))
                }
            }
        } catch (e: Exception) {
            // Clears the loading indicator when starting the upload throws; no failure is reported
            // to the user.
            loadingController.postValue(false)
        }
    }

    fun uploadVoice(uri: Uri, duration: Period) {
        Log.d("Log.TAG_MEDIA", "uploadProfileFile uri = $uri, duration = $duration")
        val category = DataCategory.TWEET_VOICE
        // Assigning value calls setValue, which LiveData only allows on the main thread, so this
        // line and the callback's reset both assume that thread.
        loadingController.value = true
        ossHelper.uploadAsync(category, uri) {
            loadingController.value = false
            // Any non-Success result reports false and leaves any earlier voiceUrl in place.
            if (it is UploadResult.Success) {
                voiceUrl = it.objectUrl
                voiceUploadedLiveData.postValue(true)
            } else {
                voiceUploadedLiveData.postValue(false)
            }
        }
    }

    val maxPhotoCount = 200

    fun publishTweet(content: String) {
        if (submitting) return
        submitting = true
        // Rejects a tweet with no selected photos and blank text, where whitespace-only counts as
        // blank; submitting is cleared so the user can retry.
        if (getSelectedPhotos().isEmpty() && content.isBlank()) {
            triggerFailure(Failure.CustomFailure("请选择图片或者文字"))
            submitting = false
            return
        }
        val tweet = Tweet(
            content = content,
            audioUrl = voiceUrl,
            coordinate = Coordinate(locationHelper.location.lng, locationHelper.location.lat),
            tags = photoUrls,
            photos = getSelectedPhotos(),
            pubUserName = login.user.profile.nickName,
            pubUserAvatar = login.user.profile.avatar.url ?: "",
            pubUserId = login.token
        )
        // Analytics are reported before the request, so they count attempts whatever the API
        // returns.
        TalkingDataHelper.reportPubTweet(
            userId = login.token,
            tweet = tweet,
            location = locationHelper.location,
            banbanGrade = login.user.info.banban ?: BanBanGrade.nullGrade
        )
        val account = login.currentAccount
        fetchAndUse({
            socialApi.pubTweet(
                account,
                tweet,
                login.user.info.banban ?: BanBanGrade.nullGrade
            )
        }) {
            // Both branches clear submitting so a later publish can start; on success, the posted
            // pair carries the locally built tweet, not a server copy.
            fold({ failure ->
                submitting = false
                triggerFailure(failure)
            }, {
                submitting = false
                pubResultLiveData.postValue(true to tweet)
            })
        }
    }
}
