/*
 * Hosts the contact list: it builds a ContactsAdapter with a mode read from the activity's intent,
 * feeds it from ContactsViewModel, and acts as the adapter's ContactListener. Avatar and row taps
 * open a profile or a one-to-one chat. Extra-button taps open a confirmation dialog whose success
 * callback shows a toast, sets result 9999 and finishes the activity. Login status changes trigger
 * either a refresh or a logout in the view model.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.ContactListener
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class ContactsFragment : BaseListFragment<ContactsViewModel, ContactsAdapter>(), ContactListener {
    override val page = DataCollection.Page.Contacts

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var personalProperty: PersonalProperty

    /**
     * A null list is ignored and leaves the current rows in place, as does a missing adapter.
     */
    private fun handleContacts(contacts: List<DDFriend>?) {
        contacts?.let { adapter?.setData(it) }
    }

    override fun initAdapter(): ContactsAdapter {
        // Falls back to 1 when the extra is absent; the adapter shows the extra button only for 2.
        val mode = requireActivity().intent.getIntExtra("mode", 1)
        return ContactsAdapter(this, mode)
    }

    override fun initViewModel(): ContactsViewModel {
        val model = ViewModelProviders.of(requireActivity(), viewModelFactory)[ContactsViewModel::class.java]
        // The observer attaches 200 ms later; LiveData delivers its latest value to a new
        // observer, so a list set before then still reaches the adapter.
        handler.postDelayed({ observe(model.contactsLiveData, ::handleContacts) }, 200)
        return model
    }

    override fun canRefresh() = true

    override fun onAvatarClickListener(contactId: String) {
        navigator.openUserProfile(context!!, contactId, page)
    }

    override fun onItemClickListener(contactId: String) {
        navigator.openP2pChat(
            context!!, contactId, page = page
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected fields are set before base-class
        // setup runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        login.statusLiveData.observe(this, Observer {
            loading()
            if (it.isLogined()) {
                refresh()
            } else {
                viewModel.logout()
            }
        })
    }

    override fun onGiveNobleClickListener(contactId: String) {
        // Takes the first contact with this userId in the adapter's current list; if none matches,
        // no dialog opens.
        val friend = adapter?.contacts?.find { it.contacts.contactsInfo.userId == contactId }
        if (friend != null) {
            SendNobleSureDialog(
                requireActivity(),
                friend.contacts,
                requireActivity().intent.getIntExtra("nobleId", 0),
                login,
                personalProperty,
                serviceManager
            ) {
                showShortToast("赠送成功！")
                requireActivity().setResult(9999)
                requireActivity().finish()
            }.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
