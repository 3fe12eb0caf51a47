/*
 * Makes a new ChatRoomsListDataSource on each create call, passing whatever category id is held at
 * that moment. setCategoryId must therefore run before create; until then the id stays -1.
 */
package com.dalvabex.pt1.features.rooms

import androidx.paging.DataSource

import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoom

class ChatRoomsListDataSourceFactory(
    private val hiveAPI: HiveAPI,
    private val account: Account,
    private val failureHandler: FailureHandler
) : DataSource.Factory<Int, ChatRoom>() {

    private var categoryId = -1

    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }

    override fun create(): DataSource<Int, ChatRoom> {
        return ChatRoomsListDataSource(account, categoryId, hiveAPI, failureHandler)
    }
}
