/*
 * User profile whose noble, level and decorated avatar are resolved from ids through
 * MetaData.apiPolicy.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData

data class UserBasicInfo(
    val id: String,
    val nickName: String,
    val avatar: Avatar,
    val gender: Gender,
    val age: Int,
    private val nobleId: Int,
    private val lvLevel: Int,
    private val avatarBoxId: Int = 0,
    val isSupervisor: Boolean = false,
    val isCelebrity: Boolean = false,
    val fans: Int = 0,
    val declaration: String = "",
    val celebrity: String = "",
    val fansLevel: Int? = null,
    val fansTitle: String? = null,
    val isOnLive: Boolean = false,
    val roomId: String = "0"
) {
    /**
     * Looked up only on first access, unlike level and avatarBox, which call apiPolicy during
     * construction.
     */
    val noble: NobleLevel by lazy { MetaData.apiPolicy.getNobleLevelById(nobleId) }

    val level: Level = MetaData.apiPolicy.createLevel(lvLevel)

    /**
     * Falls back to DecorationProduct.empty when no product matches; it must stay above
     * decoratedAvatar, which reads it during initialization.
     */
    private val avatarBox: DecorationProduct = MetaData.apiPolicy.getShowProductById(avatarBoxId) ?: DecorationProduct.empty

    val decoratedAvatar: Avatar = DecoratedAvatar.create(avatarBox.displayName, avatar)
}
