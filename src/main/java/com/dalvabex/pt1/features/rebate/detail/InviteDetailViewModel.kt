/*
 * Supplies the invite list's data source factory to the base paged-list view model. The account is
 * read once, when the factory is built, so every source it creates uses that same account. Load
 * failures go to a ViewModelFailureHandler.
 */
package com.dalvabex.pt1.features.rebate.detail

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.rebate.InviteRecord

class InviteDetailViewModel(private val beesAPI: BeesAPI,
                            private val login: Login)
    : BaseDataSourceViewModel<InviteRecord, InviteDetailSourceFactory>() {
    // Falls back to an empty account when nobody is logged in
    override fun createFactory(): InviteDetailSourceFactory =
        InviteDetailSourceFactory(login.getCurrentAccount() ?: Account.empty(), beesAPI,
            ViewModelFailureHandler()
        )
}
