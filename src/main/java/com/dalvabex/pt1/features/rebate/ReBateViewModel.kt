/*
 * Loads the current user's inviter and invite income records as soon as the view model is created,
 * publishing each into LiveData that the getters and the inviteCode and diamonds properties read.
 * Both loads do nothing when there is no current account. bindCode sends an invite code and, on
 * success, reloads the inviter data. A stored flag records whether binding was skipped.
 */
package com.dalvabex.pt1.features.rebate

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.features.login.Login

class ReBateViewModel(private val login: Login, val beesAPI: BeesAPI) : BaseViewModel() {

    private val userInviterData = MutableLiveData<UserInviter>() // 当前用户邀请人的信息
    private val inviteIncomeRecords = MutableLiveData<InviteIncomeRecord>() // 用户获益返利纪录

    /**
     * Until these loads post values, inviteCode returns "" and diamonds returns zero.
     */
    init {
        fetchUserInviter()
        fetchInviteIncomeRecord()
    }

    /**
     * Reads the same preference that skipBindCode writes, so it stays false until skipping.
     */
    fun isBindCodeSkipped() = login.getPreferences("skip_bind_code").getBoolean("isSkip", false)

    fun skipBindCode() {
        login.getPreferences("skip_bind_code").edit().putBoolean("isSkip", true).apply()
    }

    private fun fetchUserInviter() =
        login.getCurrentAccount()?.let { fetchAndShowSuspend({ beesAPI.myInviter(it) }, { userInviterData.postValue(it) }) }

    private fun fetchInviteIncomeRecord() =
        login.getCurrentAccount()?.let { fetchAndShowSuspend({ beesAPI.inviteIncome(it) }, { inviteIncomeRecords.postValue(it) }) }

    fun getUserInviterData() : MutableLiveData<UserInviter> = userInviterData

    fun getInviteIncomeRecordData() : MutableLiveData<InviteIncomeRecord> = inviteIncomeRecords

    suspend fun bindCode(code: String): Either<Failure, Unit> {
        val currentAccount = login.getCurrentAccount()
        // Without an account, Account.empty() is still sent.
        val result = beesAPI.updateMyInviter(currentAccount ?: Account.empty(), code)
        // The inviter is reloaded only on success; a failure goes back to the caller unchanged.
        result.ifRight {
            fetchUserInviter()
        }
        return result
    }

    val inviteCode: String
        get() = userInviterData.value?.code ?: ""

    val diamonds: Diamonds
        get() = inviteIncomeRecords.value?.unsettleIncome ?: Diamonds.zero()
}
