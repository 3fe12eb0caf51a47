/*
 * Gives the paging library a new invite data source each time it asks, all built from the same
 * account, API and failure handler. A source cannot be reused once it is invalidated, so each one
 * must be created here.
 */
package com.dalvabex.pt1.features.rebate.detail

import androidx.paging.DataSource
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.rebate.InviteRecord

class InviteDetailSourceFactory(
    private val account: Account,
    private val beesAPI: BeesAPI,
    private val defaultFailureHandler: FailureHandler
) : DataSource.Factory<Int, InviteRecord>() {
    override fun create(): DataSource<Int, InviteRecord> =
        InviteDetailDataSource(account, beesAPI, defaultFailureHandler)
}
