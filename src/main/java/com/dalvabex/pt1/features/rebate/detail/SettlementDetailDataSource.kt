/*
 * Loads daily settlement records page by page for the paging library. The first load asks for page
 * 0 and names page 1 as the next key. Each later load asks for the given key and passes on the key
 * plus one. No earlier pages are requested. A failed request goes only to the failure handler.
 */
package com.dalvabex.pt1.features.rebate.detail

import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.rebate.SettlementRecord

class SettlementDetailDataSource(
    private val account: Account,
    private val beesAPI: BeesAPI,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, SettlementRecord>() {
    private fun handleFailure(failure: Failure) = failureHandler.handleFailure(failure)

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, SettlementRecord>
    ) {
        // For key 2, this requests page 2 and passes 3 as the next key.
        beesAPI.settlementDaily(account, params.key)
            .subscribe(
                { handleFailure(it) },
                {
                    callback.onResult(it, params.key + 1)
                }
            )
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SettlementRecord>
    ) {
        beesAPI.settlementDaily(account, 0).subscribe({
            handleFailure(it)
        }, {
            // The null previous key marks page 0 as the start, so the paging library never needs
            // loadBefore.
            callback.onResult(it, null, 1)
        })
    }

    /**
     * Left empty because the initial load reports no previous key.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, SettlementRecord>
    ) {
    }
}
