/*
 * Supplies the list's data source factory, built from the current login account, the API and a new
 * ViewModelFailureHandler.
 */
package com.dalvabex.pt1.features.purse.wallet

import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login

class AccountDetailViewModel(
    private val aliceAPI: AliceAPI,
    private val login: Login
) :
    BaseDataSourceViewModel<AccountDetail, AccountDetailDataSourceFactory>() {
    /**
     * The account is read once, here, and the factory keeps it, so a later login change does not
     * reach factories already built.
     */
    override fun createFactory(): AccountDetailDataSourceFactory {
        // With no logged-in account, history is loaded for Account.empty() instead.
        return AccountDetailDataSourceFactory(
            login.getCurrentAccount() ?: Account.empty(),
            aliceAPI,
            ViewModelFailureHandler()
        )
    }
}
