/*
 * Shows a paged list of contacts for one social page (fans, or otherwise likes), with the page
 * read from the fragment arguments into the view model before the list is built. Avatar and row
 * clicks open a profile or a chat, tagged with the matching data-collection page. The follow
 * button calls the contacts service and, on success, marks that row MUTUAL in place. The
 * give-noble button opens a confirmation dialog; when it succeeds, the host activity finishes with
 * result 9999.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.ContactListener
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.RelationshipStatus
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.fetchAndUseSuspend
import javax.inject.Inject

class FansAndLikesFragment : BaseDataSourceFragment<Contacts, FansAndLikesViewModel, FansAndLikesAdapter>(), ContactListener {



    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var personalProperty: PersonalProperty

    /**
     * Only Fans maps to Page.Fans; every other page value falls through to Page.Likes.
     */
    private fun toPage(): DataCollection.Page {
        return when (viewModel.page) {
            SocialContactPage.Fans -> DataCollection.Page.Fans
            else -> DataCollection.Page.Likes
        }
    }

    override fun onAvatarClickListener(contactId: String) {
        navigator.openUserProfile(requireContext(), contactId, toPage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject lateinit fields are already assigned
        // when base-class setup runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onGiveNobleClickListener(contactId: String) {
        // The noble id comes from the host activity's intent and defaults to 0 when the extra is
        // absent.
        val nobleId = requireActivity().intent.getIntExtra("nobleId", 0)
        // If no row in the adapter's current list has this user id, the dialog is not shown and
        // nothing happens.
        adapter?.currentList?.find { it.contactsInfo.userId == contactId }?.apply {
            SendNobleSureDialog(requireActivity(),
                    this,
                    nobleId,
                    login,
                    personalProperty,
                    serviceManager
            ) {
                showShortToast("赠送成功！")
                // Result code 9999 tells the calling activity that the gift was sent.
                requireActivity().setResult(9999)
                requireActivity().finish()
            }.show()
        }
    }

    override fun onItemClickListener(contactId: String) {
        navigator.openP2pChat(requireContext(), contactId,  null, null, toPage())
    }


    override fun initAdapter(): FansAndLikesAdapter {
        // The mode extra from the host activity's intent defaults to 1 when absent.
        return FansAndLikesAdapter(viewModel.page, this, requireActivity().intent.getIntExtra("mode", 1)).apply {
            followClickListener = { contact ->
                fetchAndUseSuspend({ serviceManager.contactsService.follow(contact.contactsInfo.userId) }) { val result = this
                    // The follow result is folded: a failure shows its message as a toast, and a
                    // success updates the matching row.
                    result.fold({ failure ->
                        showShortToast(failure.message) ?: Unit
                    }) {
                        adapter?.currentList?.apply {
                            this.indexOfFirst { item -> item.contactsInfo.userId == contact.contactsInfo.userId }.let { index ->
                                if (index == -1) return@apply
                                this[index]?.apply {
                                    // The status is changed on the existing item and only that row
                                    // is redrawn, so the list is not reloaded; for example, a
                                    // match at index 3 triggers notifyItemChanged(3).
                                    relationshipStatus = RelationshipStatus.MUTUAL
                                    adapter?.notifyItemChanged(index)
                                }
                            }
                        }
                        Unit
                    }
                }
            }
        }
    }

    override fun initViewModel(): FansAndLikesViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(FansAndLikesViewModel::class.java).apply {
            // This assigns page before the data source factory is created, because createFactory
            // reads the lateinit page.
            arguments?.getSerializable(PAGE_KEY)?.let { page = it as SocialContactPage } ?: SocialContactPage.Fans
        }
    }

    companion object {
        const val PAGE_KEY = "page"

        /**
         * Builds the fragment with the page stored under PAGE_KEY, which initViewModel later reads
         * back.
         */
        fun create(socialContactPage: SocialContactPage): FansAndLikesFragment {
            val fragment = FansAndLikesFragment()
            val bundle = Bundle()
            bundle.putSerializable(PAGE_KEY, socialContactPage)
            fragment.arguments = bundle
            return fragment
        }
    }
}
