/*
 * Shows a list of friends as RecyclerView rows and reports taps on them to a ContactListener. The
 * owner pushes a whole list through setData, which replaces the stored list and redraws every row,
 * and contacts exposes that same list for lookups. Each row forwards avatar and row taps with the
 * friend's userId. The mode given at construction decides, for all rows alike, whether the extra
 * button is shown; its taps are rate-limited before reaching onGiveNobleClickListener.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.graphics.Color
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.features.messages.ContactListener
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import kotlinx.android.synthetic.main.item_contact.view.*

class ContactsAdapter(
    private val contactListener: ContactListener,
    private val mode: Int
) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    private val contactList = mutableListOf<DDFriend>()

    // Returns the backing list itself, not a copy, so callers see the contents set by the latest
    // setData call.
    val contacts: List<DDFriend> get() = contactList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    // Earlier rows are dropped and an empty list clears the view; notifyDataSetChanged is used
    // because no per-item diff is computed.
    fun setData(newContacts: List<DDFriend>) {
        contactList.clear()
        contactList.addAll(newContacts)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(contactList[position])
    }

    inner class ContactViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateView(R.layout.item_contact)) {
        fun bind(friend: DDFriend) {
            itemView.apply {
                val contactsInfo = friend.contacts.contactsInfo
                avatar.loadAvatarCircle(contactsInfo.avatar, contactsInfo.gender)
                avatar.setOnClickListener { contactListener.onAvatarClickListener(contactsInfo.userId) }
                setOnClickListener { contactListener.onItemClickListener(contactsInfo.userId) }
                name.text = contactsInfo.name
                description.text = friend.contacts.contactsInfo.getDes()

                // Mode is fixed per adapter, so every row takes the same branch, and the else
                // branch hides the button on each bind.
                if (mode == 2) {
                    follow.setVisible()
                    follow.setBackgroundResource(R.drawable.login_cell_bg)
                    follow.text = "赠送"
                    follow.setTextColor(Color.WHITE)
                    // Ignore repeated clicks within 500 ms, unless the view is checkable
                    follow.setOnClickListener {
                        val currTimeOfClick = System.currentTimeMillis()
                        var clickOK = false
                        // Example: after an accepted tap at 1000 ms, a tap at 1300 ms gives 300,
                        // which is not over 500, so it is dropped; a tap at 1600 ms gives 600 and
                        // passes.
                        if (currTimeOfClick - it.lastClickTime > 500) {
                            clickOK = true
                        } else if(it is Checkable) {
                            clickOK = true
                        }

                        if (clickOK) {
                            // The stamp is updated only for accepted taps, so dropped taps do not
                            // extend the window.
                            it.lastClickTime = currTimeOfClick
                            contactListener.onGiveNobleClickListener(contactsInfo.userId)
                        }
                    }
                } else {
                    follow.setGone()
                }
            }
        }
    }
}
