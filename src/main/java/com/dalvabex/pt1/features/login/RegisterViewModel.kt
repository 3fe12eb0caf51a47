/*
 * Collects registration input, submits it through beesAPI, then polls login until the new account
 * becomes the current user. A successful register records the channel, posts true to
 * loadingController and hands the Account to callback, which schedules a timer task that onCleared
 * cancels. sendReport is a separate synchronous call that picks a share-code report or a plain
 * client report.
 */
package com.dalvabex.pt1.features.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.report.ReportApi
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.support.share.ClientReport
import com.dalvabex.pt1.support.share.ShareHelper
import com.dalvabex.pt1.support.share.ShareReport
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.util.Timer
import java.util.TimerTask

class RegisterViewModel(
    private val beesAPI: BeesAPI,
    private val reportApi: ReportApi,
    val login: Login,
    private val applicationContext: Context
) : BaseViewModel() {

    var phone: String? = null
        set(value) {
            field = value
            // Posts true while phone is null or blank, so loadingState tracks whether a phone
            // number is present rather than a request in progress; postValue lets the setter run
            // off the main thread.
            loadingState.postValue(isPhoneBlank())
        }

    var password: String? = null

    var openId: String? = null

    var nickname: String? = null

    var avatar: Avatar? = null

    /**
     * Kept as fields so callback can cancel an earlier schedule before replacing it, and onCleared
     * can cancel the current one.
     */
    private var timer: Timer ?= null
    private var task: TimerTask ?= null

    val loadingState = MutableLiveData<Boolean>()

    fun isPhoneBlank() = phone.isNullOrBlank()

    var gender = Gender.defaultGender()
    /**
     * Sent to register as country; it defaults to the default country's calling code.
     */
    var type = CountryCode.DEFAULT.callingCode
    fun submitRegister() {
        // The request is skipped when phone or password is null, but empty strings still pass;
        // orEmpty below only satisfies the types.
        if (phone != null && password != null) {
            fetchAndShow({
                beesAPI.register(
                    phone.orEmpty(),
                    gender,
                    password.orEmpty(),
                    nickname.orEmpty(),
                    avatar?.url.orEmpty(),
                    openId = openId,
                    country = type
                )
            }, {
                // The reported channel depends only on whether openId is null or empty.
                if (openId.isNullOrEmpty()) {
                    TalkingDataHelper.replaceRegister(registerChannel = "手机号")
                } else {
                    TalkingDataHelper.replaceRegister(registerChannel = "微信")
                }
                // Posted before polling starts; a later failure posts false.
                loadingController.postValue(true)
                callback.invoke(it)
            })
        }
    }

    // Retries the login every 3 seconds until it succeeds, giving up with a failure after 5 attempts
    private val callback: (Account) -> Unit? = {
        var repeat = 0
        task?.cancel()
        timer?.cancel()
        timer = Timer()
        task = object : TimerTask(){
            // Runs on the Timer's background thread, first after 1000 ms and then every 3000 ms;
            // repeat is local to each callback call, so a new account restarts the count.
            override fun run() {
                AppLog.logInfo("loginJob", "repeat=======$repeat")
                // Stops once login reports it.userId as the current user.
                if (login.isCurrentUser(it.userId)) {
                    task?.cancel()
                    timer?.cancel()
                } else if (repeat < 5){
                    login.loginIm(it)
                    repeat++
                }else{
                    task?.cancel()
                    timer?.cancel()
                    loadingController.postValue(false)
                    triggerFailure(Failure.CustomFailure("登录失败"))
                }
            }
        }

        timer?.schedule(task!!,1000,3000)
    }



    /**
     * Cancelling both keeps a pending task from running after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        AppLog.logInfo("loginJob","loginJob--cancel")
        task?.cancel()
        timer?.cancel()
    }

    /**
     * Calls reportApi on the caller's thread and returns its Either unchanged; both reports carry
     * the same device, token, phone and gender values, and the share code is added only when
     * ShareHelper returns a non-blank one.
     */
    fun sendReport(androidId: String, mac: String):Either<Failure, Unit> {
        val shareCode = ShareHelper.getShareCode(applicationContext)
        return if (shareCode.isNullOrBlank()) {
            reportApi.clientReport(ClientReport(androidId,mac,login.getToken(),"Android",phone.orEmpty(),gender,"v1.5.27","vivo"))
        }else{
            reportApi.sendShareCode(ShareReport(androidId,mac,shareCode,login.getToken(),"Android",phone.orEmpty(),gender,"v1.5.27","vivo"))
        }
    }
}
