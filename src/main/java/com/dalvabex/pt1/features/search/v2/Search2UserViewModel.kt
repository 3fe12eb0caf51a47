/*
 * Links query input to the paged user search. When a query is submitted, it is stored, passed to
 * the data source factory, and the current data source is invalidated. Paging then builds a new
 * source that loads the new query from page 0.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.User

class Search2UserViewModel(private val api: BeesAPI) :
    BaseDataSourceViewModel<User, Search2UserDataSourceFactory>(), SearchKeywordListener {

    private val mutableQuery = MutableLiveData<String>()
    val query: LiveData<String>
        get() = mutableQuery

    override fun onQuerySubmitted(query: String) {
        mutableQuery.value = query
        factory.setQuery(query)
        pagedListLiveData.value?.dataSource?.invalidate()
    }

    override fun onQueryChanged(query: String) {
        // A query equal to the stored one is ignored, so repeating the same text does not reload
        // the results.
        if (query != mutableQuery.value) {
            onQuerySubmitted(query)
        }
    }

    override fun createFactory(): Search2UserDataSourceFactory {
        return Search2UserDataSourceFactory(api, ViewModelFailureHandler())
    }

}
