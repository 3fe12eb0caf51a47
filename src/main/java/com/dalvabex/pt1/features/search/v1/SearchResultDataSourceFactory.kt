/*
 * Supplies paging data sources for user search results, built from the API and failure handler.
 */
package com.dalvabex.pt1.features.search.v1

import androidx.paging.DataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.FailureHandler

class SearchResultDataSourceFactory constructor(
    private val beesAPI: BeesAPI,
    private val failureHandler: FailureHandler
) : DataSource.Factory<Int, SearchResultUserItem>() {

    /**
     * Read only when create runs, so a new value takes effect once the current source is
     * invalidated and replaced.
     */
    var keyword = ""

    override fun create(): DataSource<Int, SearchResultUserItem> {
        return SearchResultDataSource(beesAPI, keyword, failureHandler)
    }
}
