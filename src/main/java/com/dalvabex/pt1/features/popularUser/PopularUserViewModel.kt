/*
 * Supplies the paged popular-user list by building a PopularUseDataSourceFactory around the
 * BeesAPI client and a fresh ViewModelFailureHandler.
 */
package com.dalvabex.pt1.features.popularUser

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.domain.User

class PopularUserViewModel(private val beesApi: BeesAPI) : BaseDataSourceViewModel<User, PopularUseDataSourceFactory>() {

    override fun createFactory(): PopularUseDataSourceFactory {
        return PopularUseDataSourceFactory(
            beesApi,
            ViewModelFailureHandler()
        )
    }
}
