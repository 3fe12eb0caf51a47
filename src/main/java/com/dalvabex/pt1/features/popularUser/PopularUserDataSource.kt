/*
 * Loads popular users from BeesAPI one page at a time for the paging library, using the page
 * number as the key. loadInitial fetches page 0 and returns 1 as the next key, and loadAfter
 * returns its key plus one. Errors go to the shared FailureHandler instead of the callback.
 */
package com.dalvabex.pt1.features.popularUser

import android.util.Log
import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.User

class PopularUserDataSource(
    private val beesAPI: BeesAPI,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, User>() {

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, User>) {
        beesAPI.getPopularUsers(params.key, params.requestedLoadSize)
            .subscribe({
                Log.e("Log.TAG_", "ChatRoomsListDataSource load initial failed: $it")
                handleFailure(it)
            }, {
                // Key 1 yields page 1 with next key 2, and the page size follows
                // requestedLoadSize.
                callback.onResult(it, params.key + 1)
            })
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, User>) {
        beesAPI.getPopularUsers(0, params.requestedLoadSize)
            .subscribe({
                Log.e("Log.TAG_", "ChatRoomsListDataSource load initial failed: $it")
                handleFailure(it)
            }, {
                // A null previous key tells the paging library there is nothing before page 0, so
                // loadBefore is not called.
                callback.onResult(it, null, 1)
            })
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, User>) {

    }
}
