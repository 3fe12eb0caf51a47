/*
 * Loads an account's history page by page for a paged list, keyed by page numbers that start at 0.
 * loadInitial fetches page 0, and each loadAfter fetches the key it is given and passes on the
 * next one. On failure the error is logged and sent to the failure handler, and the callback is
 * not invoked.
 */
package com.dalvabex.pt1.features.purse.wallet

import android.util.Log
import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account

class AccountDetailDataSource(
    private val account: Account,
    private val aliceAPI: AliceAPI,
    private val failureHandler: FailureHandler, private val accountType: Int
) : PageKeyedDataSource<Int, AccountDetail>() {
    /**
     * params.key is the next key handed over by the previous load.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, AccountDetail>) {
        val page = params.key
        aliceAPI.getAccountHistory(account, page, accountType).fold({ error ->
            Log.e(
                "Log.TAG_AccountDetailDS",
                "InvitationsDataSource load initial failed: $error"
            )
            handleFailure(error)
        }, { data ->
            Log.d(
                "Log.TAG_AccountDetailDS",
                "InvitationsDataSource load initial get ${data.size} chatRooms with param ${params.requestedLoadSize}"
            )
            // The next key is one past the loaded page, so after page 2 the following load
            // requests page 3.
            callback.onResult(data, page + 1)
        })
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, AccountDetail>
    ) {
        val page = 0
        aliceAPI.getAccountHistory(account, page, accountType).fold({ error ->
            Log.e(
                "Log.TAG_AccountDetailDS",
                "InvitationsDataSource load initial failed: $error"
            )
            handleFailure(error)
        }, { data ->
            Log.d(
                "Log.TAG_AccountDetailDS",
                "InvitationsDataSource load initial get ${data.size} chatRooms with param ${params.requestedLoadSize}"
            )
            // A null previous key means nothing comes before page 0; the next key is 1, so
            // loadAfter picks up at the second page.
            callback.onResult(data, null, page + 1)
        })
    }

    /**
     * Left empty, so pages are only added after the first one.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, AccountDetail>
    ) {
    }

    private fun handleFailure(failure: Failure) = failureHandler.handleFailure(failure)
}
