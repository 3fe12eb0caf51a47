/*
 * Feeds search results for one keyword to the Paging library: loadInitial requests page 0 and
 * hands back 1 as the next key, and each loadAfter requests the page in its key and hands back key
 * + 1, so pages run 0, 1, 2. Users are mapped to list items, and failures go to the
 * FailureHandler.
 */
package com.dalvabex.pt1.features.search.v1

import androidx.paging.PageKeyedDataSource

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler

class SearchResultDataSource(
    private val api: BeesAPI,
    private val keyword: String,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, SearchResultUserItem>() {

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SearchResultUserItem>) {
        // A blank keyword returns without calling the callback, so no page loads.
        if (keyword.isBlank()) return
        api.search(keyword, 0, params.requestedLoadSize).subscribe(::handleFailure) { users ->
            callback.onResult(users.map(SearchResultUserItemMapper::toSearchResultUserItem), null, 1)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchResultUserItem>) {
        if (keyword.isBlank()) return
        val page = params.key
        api.search(keyword, page, params.requestedLoadSize).subscribe(::handleFailure) { users ->
            callback.onResult(users.map(SearchResultUserItemMapper::toSearchResultUserItem), page + 1)
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchResultUserItem>) {}
}
