/*
 * Builds a new FansAndLikesDataSource for the Paging library on each create call, passing along
 * the page type, service manager and failure handler it holds.
 */
package com.dalvabex.pt1.features.messages.contacts

import androidx.paging.DataSource
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.Contacts

class FansAndLikesDataSourceFactory(
    private val serviceManager: ServiceManager,
    private val page: SocialContactPage,
    private val failureHandler: FailureHandler
) :
    DataSource.Factory<Int, Contacts>() {

    /**
     * A fresh source is needed per call because an invalidated DataSource cannot be reused.
     */
    override fun create(): DataSource<Int, Contacts> {
        return FansAndLikesDataSource(page, serviceManager, failureHandler)
    }
}
