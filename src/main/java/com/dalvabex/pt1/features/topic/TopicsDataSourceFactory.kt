/*
 * Supplies the Paging library with Int-keyed topic data sources. Each create() call builds a fresh
 * TopicsDataSource that shares the same account, topic API and failure handler.
 */
package com.dalvabex.pt1.features.topic

import androidx.paging.DataSource
import com.dalvabex.pt1.api.shirley.TopicApi
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account

class TopicsDataSourceFactory(private val account: Account, private val topicApi: TopicApi,
                              private val defaultFailureHandler: FailureHandler) : DataSource.Factory<Int, Topic>() {
    override fun create(): DataSource<Int, Topic> {
        return TopicsDataSource(account, topicApi, defaultFailureHandler)
    }
}
