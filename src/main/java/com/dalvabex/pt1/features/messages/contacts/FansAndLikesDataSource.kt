/*
 * Supplies paged Contacts lists to the Paging library, fetching fans or likes from the contacts
 * service depending on the page it was built with. loadInitial asks for page 0 and reports 1 as
 * the next key, and each loadAfter asks for the page in params.key and reports key + 1, so pages
 * are fetched as 0, 1, 2 in order. Request errors are routed to the shared failure handler.
 */
package com.dalvabex.pt1.features.messages.contacts

import androidx.paging.PageKeyedDataSource
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.Contacts

class FansAndLikesDataSource(
    private val page: SocialContactPage,
    private val serviceManager: ServiceManager,
    private val failureHandler: FailureHandler
) :
    PageKeyedDataSource<Int, Contacts>() {

    /**
     * Example: after loadInitial reported key 1, this fetches page 1 with requestedLoadSize items
     * and reports 2 for the next call.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Contacts>) {
        // Any page other than Fans falls into the likes branch.
        when (page) {
            SocialContactPage.Fans -> {
                serviceManager
                    .contactsService
                    .getFans(params.requestedLoadSize, params.key)
                    .subscribe(failureHandler::handleFailure, { data ->
                        callback.onResult(
                            data,
                            params.key + 1
                        )
                    })
            }
            else -> {
                serviceManager
                    .contactsService
                    .getLikes(params.requestedLoadSize, params.key)
                    .subscribe(failureHandler::handleFailure, { data ->
                        callback.onResult(
                            data,
                            params.key + 1
                        )
                    })
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Contacts>) {
        when (page) {
            SocialContactPage.Fans -> {
                serviceManager
                    .contactsService
                    .getFans(params.requestedLoadSize, 0)
                    .subscribe(failureHandler::handleFailure, { data -> callback.onResult(data, null, 1) })
            }
            else -> {
                serviceManager
                    .contactsService
                    .getLikes(params.requestedLoadSize, 0)
                    .subscribe(failureHandler::handleFailure, { data -> callback.onResult(data, null,1) })
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Contacts>) {
    }
}
