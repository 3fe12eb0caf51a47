/*
 * Builds a new user search data source each time paging needs one, and hands it whichever query
 * was set last. setQuery does not change a source that already exists; it takes effect only after
 * that source is invalidated.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.paging.DataSource

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.User

class Search2UserDataSourceFactory(
    private val api: BeesAPI,
    private val failureHandler: FailureHandler
) : DataSource.Factory<Int, User>() {

    private var query: String = String.emptyString()

    fun setQuery(query: String) {
        this.query = query
    }

    override fun create(): DataSource<Int, User> = Search2UserDataSource(api, query, failureHandler)
}
