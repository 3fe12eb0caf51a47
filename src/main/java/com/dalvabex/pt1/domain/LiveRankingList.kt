/*
 * Wraps an AutoLoadedProperty that fetches a ranking list from UmbrellaAPI for one category,
 * scope, room and period, and reports each fetch through TalkingDataHelper. load and reload return
 * the property's value cast to the caller's item type.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.platform.AutoLoadedProperty
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveRankingList<T : RankingItem> (
    private val umbrellaAPI: UmbrellaAPI,
    val category: RankingListCategory,
    val scope: RankingScope = RankingScope.Global,
    val roomId: String = String.emptyString(),
    val period: PeriodLength = PeriodLength.WEEK
) {

    /**
     * Starts as an empty list for the category, and the report call sits inside the loader, so it
     * runs each time the loader runs.
     */
    val liveProperty = AutoLoadedProperty<RankingList<RankingItem>> (
        defaultValue = RankingList(category, emptyList()),
        lazy = true,
        loader = {
            TalkingDataHelper.reportShowRankingList(category, roomId)
            umbrellaAPI.getRankingList(category, scope, roomId, period)
        }
    )

    /**
     * The cast is unchecked because of type erasure, so a wrong T fails only when items are read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun load() : RankingList<T> {
        return liveProperty.get() as RankingList<T>
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun reload() : RankingList<T> {
        return liveProperty.reload() as RankingList<T>
    }

    /**
     * Each call launches on a new Default-dispatcher scope, so no caller scope cancels the
     * returned Job.
     */
    fun reloadAsync() = CoroutineScope(Dispatchers.Default).launch { reload() }

}
