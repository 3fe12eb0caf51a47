/*
 * Hands the paging library a new PopularUserDataSource on each create call, reusing the same
 * BeesAPI and FailureHandler, so popular users page by Int key.
 */
package com.dalvabex.pt1.features.popularUser

import androidx.paging.DataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.User

class PopularUseDataSourceFactory(
    private val beesAPI: BeesAPI,
    private val failureHandler: FailureHandler
) : DataSource.Factory<Int, User>() {

    override fun create(): DataSource<Int, User> {
        return PopularUserDataSource(beesAPI, failureHandler)
    }
}
