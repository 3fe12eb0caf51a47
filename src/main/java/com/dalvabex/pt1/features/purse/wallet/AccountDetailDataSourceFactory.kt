/*
 * Builds history data sources for one account, API and failure handler, copying the current
 * account type into each source it creates. The type starts at 0.
 */
package com.dalvabex.pt1.features.purse.wallet

import androidx.paging.DataSource
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account

class AccountDetailDataSourceFactory(
    private val account: Account,
    private val aliceAPI: AliceAPI,
    private val defaultFailureHandler: FailureHandler
) : DataSource.Factory<Int, AccountDetail>() {
    private var accountType = 0

    /**
     * Only sources created after this call get the new type.
     */
    fun setAccountType(type: Int) {
        accountType = type
    }

    override fun create(): DataSource<Int, AccountDetail> =
        AccountDetailDataSource(account, aliceAPI, defaultFailureHandler, accountType)
}
