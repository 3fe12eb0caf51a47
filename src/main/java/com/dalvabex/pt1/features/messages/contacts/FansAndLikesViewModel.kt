/*
 * Holds the selected social page and builds the paging data source factory from the service
 * manager, that page and a failure handler. Called as a function with a contact list, it ignores
 * the list and refreshes.
 */
package com.dalvabex.pt1.features.messages.contacts

import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.Contacts

class FansAndLikesViewModel (val serviceManager: ServiceManager) : BaseDataSourceViewModel<Contacts, FansAndLikesDataSourceFactory>(), (List<Contacts>) -> Unit {

    /**
     * Must be assigned before createFactory runs; otherwise reading it throws.
     */
    lateinit var page: SocialContactPage

    override fun invoke(contacts: List<Contacts>) {
        refresh()
    }

    override fun createFactory(): FansAndLikesDataSourceFactory {
        return FansAndLikesDataSourceFactory(serviceManager, page, ViewModelFailureHandler())
    }
}
