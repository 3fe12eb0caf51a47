/*
 * Builds the topic paging factory for the base data-source view model. It falls back to
 * Account.empty() when no account is logged in, and gives each factory a new
 * ViewModelFailureHandler.
 */
package com.dalvabex.pt1.features.topic

import com.dalvabex.pt1.api.shirley.TopicApi
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login

class TopicsViewModel(val topicApi: TopicApi, val login: Login) :
    BaseDataSourceViewModel<Topic, TopicsDataSourceFactory>() {
    override fun createFactory(): TopicsDataSourceFactory {
        return TopicsDataSourceFactory(login.currentAccount ?: Account.empty(), topicApi, ViewModelFailureHandler())
    }
}
