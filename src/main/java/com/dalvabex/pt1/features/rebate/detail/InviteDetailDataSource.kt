/*
 * Loads invited users page by page for the paging library. The first load asks for page 0 and
 * names page 1 as the next key. Each later load asks for the key it is given and passes on the key
 * plus one. Earlier pages are never requested. A failed request goes only to the failure handler.
 */
package com.dalvabex.pt1.features.rebate.detail

import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.rebate.InviteRecord

class InviteDetailDataSource(
    private val account: Account,
    private val beesAPI: BeesAPI,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, InviteRecord>() {
    private fun handleFailure(failure: Failure) = failureHandler.handleFailure(failure)

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, InviteRecord>) {
        // For key 3, this requests page 3 and hands over 4 as the next key, so the keys step
        // upward until the paging library stops asking.
        beesAPI.queryInvitees(account, params.key)
            .subscribe(
                { handleFailure(it) },
                {
                    callback.onResult(it, params.key + 1)
                }
            )
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, InviteRecord>) {
        beesAPI.queryInvitees(account, 0).subscribe({
            handleFailure(it)
        }, {
            // A null previous key tells the paging library that nothing comes before page 0, so
            // loadBefore is not needed.
            callback.onResult(it, null, 1)
        })
    }

    /**
     * Left empty because the initial load reports no previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, InviteRecord>) {
    }
}
