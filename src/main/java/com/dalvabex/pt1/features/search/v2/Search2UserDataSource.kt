/*
 * Loads user search results page by page for the paging library, using an integer page number as
 * the key. Each load asks the API for one page of the query and passes on the number of the next
 * page. Failures go to the injected failure handler rather than to the paging callback.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.paging.PageKeyedDataSource

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.util.AppLog

class Search2UserDataSource(
    private val api: BeesAPI,
    private val query: String,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, User>() {

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, User>) {
        AppLog.logInfo("Log.TAG_SEARCH","Search2UserDataSource loadAfter query = $query page = ${params.key} ")
        // A blank query returns without calling the callback, so no page is delivered for it.
        if (query.isBlank()) return

        val page = params.key

        api.searchUsers(query, page, params.requestedLoadSize).subscribe(
            ::handleFailure,
            {
                // The next key is one past the page just loaded: after page 2 arrives, the
                // following request asks for page 3.
                callback.onResult(it, page + 1)
            }
        )
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, User>) {
        AppLog.logInfo("Log.TAG_SEARCH","Search2UserDataSource loadInitial query = $query page = 0 ")
        val page = 0
        if (query.isBlank()) return
        
        api.searchUsers(query, page, params.requestedLoadSize).subscribe(
            ::handleFailure,
            {
                // Page 0 gets no previous key, so the paging library never asks to load anything
                // before it.
                callback.onResult(it, null, page + 1)
            }
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, User>) {}
}
