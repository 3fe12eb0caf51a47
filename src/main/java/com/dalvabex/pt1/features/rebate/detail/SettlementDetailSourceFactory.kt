/*
 * Supplies settlement records for the rebate detail list by handing a fresh
 * SettlementDetailDataSource to the paging library on request, passing along the account, API
 * client and failure handler it was built with.
 */
package com.dalvabex.pt1.features.rebate.detail

import androidx.paging.DataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.rebate.SettlementRecord

class SettlementDetailSourceFactory(private val account: Account, private val beesAPI: BeesAPI, private val defaultFailureHandler: FailureHandler)
    : DataSource.Factory<Int, SettlementRecord>() {

    /**
     * The paging library calls this for each new source it needs, such as after invalidation, so
     * every call builds a new instance sharing the same three dependencies.
     */
    override fun create(): DataSource<Int, SettlementRecord> {
        return SettlementDetailDataSource(account, beesAPI,defaultFailureHandler)
    }
}
