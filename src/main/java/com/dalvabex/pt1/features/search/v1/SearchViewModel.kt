/*
 * Drives a paged user search. Each search records the keyword, pushes it into the factory, and
 * then invalidates the current source so paging rebuilds with it.
 */
package com.dalvabex.pt1.features.search.v1

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

class SearchViewModel constructor(
    private val beesAPI: BeesAPI
) : BaseDataSourceViewModel<SearchResultUserItem, SearchResultDataSourceFactory>() {

    private val mutableKeyword = MutableLiveData<String>()
    val keyword: LiveData<String> get() = mutableKeyword

    fun search(keyword: String) {
        mutableKeyword.value = keyword
        // Set before invalidating, because the replacement source is created with whatever keyword
        // the factory holds.
        factory.keyword = keyword
        pagedListLiveData.value?.run {
            dataSource?.invalidate()
        }
        // Reported on every call, including repeats of the same keyword.
        TalkingDataHelper.reportSearchQuery(keyword)
    }

    override fun createFactory(): SearchResultDataSourceFactory {
        return SearchResultDataSourceFactory(beesAPI, ViewModelFailureHandler())
    }
}
