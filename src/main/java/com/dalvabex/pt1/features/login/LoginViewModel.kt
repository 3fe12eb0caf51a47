/*
 * Sends SMS codes, remembers per phone the registered flag from the reply, and forwards login and
 * verification to the API. region is read when a call is made, so set it first.
 */
package com.dalvabex.pt1.features.login

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.CountryCode

class LoginViewModel(private val beesAPI: BeesAPI) : BaseViewModel() {

    private val smsSentByPhone = mutableMapOf<String, Boolean>()

    /**
     * Returns the registered flag from the last code sent to this phone, or false if none was
     * sent.
     */
    fun isCodeSent(phone: String): Boolean = smsSentByPhone[phone] ?: false

    val sendResult = MutableLiveData<SmsCodeResponse>()

    fun sendSmsCode(phone: String) {
        fetchAndShow({ beesAPI.smsCode(phone, region) }) {
            smsSentByPhone[phone] = it.registered
            sendResult.value = it
        }
    }

    suspend fun login(phone: String, code: String): Either<Failure, AuthResponse> {
        return beesAPI.authWX(phone,code)
    }

    var region: CountryCode = CountryCode.DEFAULT

    suspend fun register(phone: String, code: String): Either<Failure, Unit> {
        return beesAPI.smsCodeVerify(phone, code, region)
    }
}
