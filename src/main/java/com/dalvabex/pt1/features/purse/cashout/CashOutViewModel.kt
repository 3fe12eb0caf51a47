/*
 * Holds the cash-out screen's state in LiveData and runs the pre-withdraw checks against two APIs.
 * check() first asks for the name-verification state. Only a passed verification leads on to the
 * settlement query, and only a complete settlement record leads to queryCashOut, which posts the
 * withdraw record to the cash-out LiveData. A failed or missing verification posts false and a
 * pending review posts true, while an incomplete settlement record posts false on the other
 * LiveData. requestCashOut is a suspend call that the caller runs itself, outside the
 * fetch-and-show helpers.
 */
package com.dalvabex.pt1.features.purse.cashout

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.purse.CashOutChannel
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.dalvabex.pt1.util.fetchAndUseSuspend

class CashOutViewModel(val login: Login, private val beesApi: BeesAPI, private val aliceApi: AliceAPI) :
    BaseViewModel() {
    private val cashOutLiveData = MutableLiveData<CashOut>()
    val channelLiveData = MutableLiveData<CashOutChannel>()

    lateinit var personalProperty: PersonalProperty
    private val verifyLiveData = MutableLiveData<Boolean>()
    private val bindLiveData = MutableLiveData<Boolean>()

    /**
     * 默认提现微信
     */
    init {
        // postValue delivers on the main thread later, so observers first see WX when that
        // dispatch happens, not at construction.
        channelLiveData.postValue(CashOutChannel.WX)
    }

    fun getVerifyLiveData(): MutableLiveData<Boolean> = this.bindLiveData
    fun getBindLiveData(): MutableLiveData<Boolean> = this.verifyLiveData

    fun getCashOutLiveData(): MutableLiveData<CashOut> = this.cashOutLiveData

    fun queryCashOut() {
        // Without a signed-in account nothing is queried and the LiveData keeps its last value.
        if (login.getCurrentAccount() == null) return
        fetchAndShowSuspend({ aliceApi.queryWithdraw(login.getCurrentAccount()!!) }, {
            cashOutLiveData.postValue(it)
        })
    }

    suspend fun requestCashOut(
        amount: Long,
        channel: CashOutChannel
    ) = aliceApi.applyWithdraw(this.login.getCurrentAccount(), amount, channel)

    fun check() {
        fetchAndShowSuspend(
            {
                beesApi.queryNameVerify(this.login.getCurrentAccount()!!)
            },
            { nameVerify: NameVerify ->
                when (nameVerify.verifyState) {
                    VerifyState.PASS -> {
                        // The settlement result is folded; on success the bank record decides
                        // between prompting to bind it and loading the withdraw record.
                        fetchAndUseSuspend(this@CashOutViewModel, {
                            this.aliceApi.getUserSettle(login.getCurrentAccount()!!)
                        }, {
                            it.fold({

                            }, { bank ->
                                if (bank.isIncomplete())
                                    getBindLiveData().postValue(false)
                                else
                                    queryCashOut()
                            })
                        })
                    }
                    VerifyState.FAILED -> {
                        getVerifyLiveData().postValue(false)
                    }
                    VerifyState.NOT_VERIFY -> {
                        getVerifyLiveData().postValue(false)
                    }
                    VerifyState.REVIEWING -> getVerifyLiveData().postValue(true)
                }
            })
    }
}
