/*
 * Feeds a paged tweet list from SocialAPI, keyed by page number starting at 0, for the query fixed
 * at construction. Failures are logged and handed to the FailureHandler without calling the paging
 * callback. A tweet waiting in SharedTweetLiveData is shown once at the top of the first page of
 * the recommended category.
 */
package com.dalvabex.pt1.features.square

import android.util.Log

import androidx.paging.PageKeyedDataSource

import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.model.TweetCategory
import com.dalvabex.pt1.features.square.model.TweetQuery

class SquareDataSource(private val socialAPI: SocialAPI,
                       private val failureHandler: FailureHandler,
                       private val category: TweetQuery?) :
    PageKeyedDataSource<Int, Tweet>() {

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    /**
     * Fetches the page named by params.key and hands on key + 1, so after the initial load page 1
     * is requested, then 2, and so on; the first lambda receives a Failure, the second the fetched
     * list.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Tweet>) {

        socialAPI.getTweets(
            category,
            params.key,
            params.requestedLoadSize
        )
            .subscribe(
                { failure ->
                    Log.e("Log.TAG_", "SquareDataSource load initial failed: $failure")
                    handleFailure(failure)
                },
                { invitations ->
                    Log.d(
                        "Log.TAG_",
                        "SquareDataSource load initial get ${invitations.size} tweets with param ${params.requestedLoadSize}"
                    )
                    callback.onResult(invitations, params.key + 1)
                })
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Tweet>
    ) {

        // The first page is always 0, and the next key of 1 given to the callback then drives
        // loadAfter.
        socialAPI.getTweets(
            category,
            0,
            params.requestedLoadSize
        )
            .subscribe(
                { failure ->
                    Log.e("Log.TAG_", "SquareDataSource load initial failed: $failure")
                    handleFailure(failure)
                },
                { tweets ->
                    Log.d(
                        "Log.TAG_",
                        "SquareDataSource load initial get ${tweets.size} tweets with param ${params.requestedLoadSize}"
                    )

                    // A freshly published tweet is put on top of the recommended list once
                    if (SharedTweetLiveData.instance.tweetLiveData.value != null
                        && category?.tweetCategory == TweetCategory.RECOMENDED
                    ) {
                        // Copies the result into a new list so the pending tweet can be inserted
                        // at index 0, ahead of the fetched ones.
                        val retv = arrayListOf<Tweet>()
                        retv.addAll(tweets)
                        SharedTweetLiveData.instance.tweetLiveData.value?.let { retv.add(0, it)  }
                        callback.onResult(
                            retv,
                            null,
                            1
                        )
                        // Cleared after use so later initial loads don't repeat the tweet;
                        // SquareFragment.pubNewTweet ignores this null.
                        SharedTweetLiveData.instance.tweetLiveData.postValue(null)
                    } else {
                        callback.onResult(
                            arrayListOf<Tweet>().apply { addAll(tweets) },
                            null,
                            1
                        )
                    }
                })
    }

    /**
     * Never reached, because loadInitial passes null as the previous key, so the list only grows
     * downward.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Tweet>) {
    }
}
