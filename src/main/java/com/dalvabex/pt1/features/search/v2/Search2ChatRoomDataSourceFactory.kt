/*
 * Builds chat room search data sources, each fixed to the query value current when create runs.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.paging.DataSource
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.domain.ChatRoom

class Search2ChatRoomDataSourceFactory(
    @Suppress("MemberVisibilityCanBePrivate") private val hiveAPI: HiveAPI,
    @Suppress("MemberVisibilityCanBePrivate") private val failureHandler: FailureHandler
): DataSource.Factory<Int, ChatRoom>() {
    /**
     * Only create reads this, so a new value affects results only once the current data source is
     * invalidated and the paging library builds a new one.
     */
    var query: String = String.empty()

    override fun create(): DataSource<Int, ChatRoom> {
        return Search2ChatRoomDataSource(
            hiveAPI,
            query,
            failureHandler
        )
    }
}
