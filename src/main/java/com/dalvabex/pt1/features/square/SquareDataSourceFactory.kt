/*
 * Builds SquareDataSource instances for paging, each capturing the query last set through
 * setCategory at the moment it is created. Changing the query therefore affects only data sources
 * created afterwards, such as after an invalidation.
 */
package com.dalvabex.pt1.features.square

import androidx.paging.DataSource

import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.model.TweetQuery

class SquareDataSourceFactory(
    private val socialAPI: SocialAPI,
    private val defaultFailureHandler: FailureHandler
) : DataSource.Factory<Int, Tweet>() {

    private var category: TweetQuery? = null

    fun setCategory(category: TweetQuery?) {
        this.category = category
    }

    override fun create(): DataSource<Int, Tweet> {
        return SquareDataSource(
            socialAPI,
            defaultFailureHandler,
            category
        )
    }
}
