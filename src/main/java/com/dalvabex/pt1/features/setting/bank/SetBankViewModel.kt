package com.dalvabex.pt1.features.setting.bank

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.features.login.Login

class SetBankViewModel constructor(private val login: Login, private val aliceAPI: AliceAPI) : BaseViewModel() {
    private val banks = ArrayList<BankItem>()

    /**
     * bank name list in spinner select box.
     */
    val bankNames = MutableLiveData<List<String>>()

    /**
     * Selected bank info in spinner select box.
     */
    val selectedBank = MutableLiveData<BankItem>()

    /**
     * Fires when the BankInfo was saved to server.
     */
    val submitSuccess = MutableLiveData<Boolean>()


    fun submitBankInfo(bankNumber: String, bankUserName: String, bankPhone: String) {
        // When not logged in nothing is sent and submitSuccess is never posted.
        if (!login.isLoggedIn()) return
        val account = login.getCurrentAccount()
        // An incomplete form is refused with its first missing field and nothing is sent.
        val bank = selectedBank.value ?: return triggerFailure(BankInputError.BankNotSelectedError())
        when {
            bankUserName.isBlank() -> return triggerFailure(BankInputError.AccountNameEmptyError())
            bankNumber.isBlank() -> return triggerFailure(BankInputError.CardNumberEmptyError())
            bankPhone.isBlank() -> return triggerFailure(BankInputError.PhoneEmptyError())
        }
        val bankInfo = BankInfo(account, bank.bankName, bank.bankId, bankNumber, bankUserName, bankPhone)
        fetchAndShowSuspend({
            aliceAPI.setUserSettle(bankInfo)
        }) {
            submitSuccess.postValue(true)
        }
    }

    fun loadBankList() {
        // Once names are loaded, the list is not fetched again; observers get the cached names.
        if (bankNames.value != null) {
            // Re-emit the cached bank names.
            bankNames.value = bankNames.value
            return
        }

        // Bind bank list to select box.
        fetchAndShowSuspend({ aliceAPI.getBankList() }) { banks: List<BankItem> ->
            this.banks.clear()
            this.banks.addAll(banks)

            // Names keep the order of banks, so spinner position i matches banks[i] in selectBank.
            val bankNameList = ArrayList<String>()
            banks.forEach {
                bankNameList.add(it.bankName)
            }
            bankNames.value = bankNameList
        }
    }

    fun selectBank(i: Int) {
        // An index at or past the end of the list leaves the selection unchanged.
        if (i >= banks.size) return
        selectedBank.value = banks[i]
    }
}
