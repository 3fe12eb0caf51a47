/*
 * Loads topics for paging by page number: the first load asks for page 0 and marks page 1 as next,
 * and each later load asks for its key and hands on key plus one. Errors go to the failure
 * handler, and loading backward does nothing.
 */
package com.dalvabex.pt1.features.topic

import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.api.shirley.TopicApi
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account

class TopicsDataSource(private val account: Account,
                       private val topicApi: TopicApi,
                       private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, Topic>() {


    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Topic>) {
        // The first lambda handles a failure and the second gets the loaded topics.
        topicApi.getAllTopic(account, params.key, params.requestedLoadSize).subscribe(
            { handleFailure(it) },
            { callback.onResult(it, params.key + 1) }
        )
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Topic>) {
        // A null previous key tells paging that no pages come before page 0.
        topicApi.getAllTopic(account, 0, params.requestedLoadSize).subscribe(
            { handleFailure(it) },
            { callback.onResult(it, null, 1) }
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Topic>) {}
}
