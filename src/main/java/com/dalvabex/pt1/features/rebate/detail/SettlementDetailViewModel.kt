/*
 * Builds the paging factory for settlement details, binding it to the logged-in account. The base
 * view model takes the factory from createFactory and drives the paging from there.
 */
package com.dalvabex.pt1.features.rebate.detail

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.rebate.SettlementRecord

class SettlementDetailViewModel(private val beesAPI: BeesAPI, private val login: Login): BaseDataSourceViewModel<SettlementRecord, SettlementDetailSourceFactory>(){

    override fun createFactory(): SettlementDetailSourceFactory {

        // With no current account, an Account.empty() is used, so a factory is still built rather
        // than failing on null.
        val account = login.currentAccount?:Account.empty()

        return  SettlementDetailSourceFactory(account,beesAPI, ViewModelFailureHandler())
    }
}
