/*
 * Binds paged Contacts rows for the social contact screens, where the mode and page passed in
 * decide what the row's follow button shows and where taps go. Every tap goes through the same 500
 * ms check against a last-click time stored on the tapped view. Row and avatar taps go to the
 * ContactListener. Follow taps are reported only through followClickListener, which the owner sets
 * after construction.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.graphics.Color
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.features.messages.ContactListener
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.RelationshipStatus

class FansAndLikesAdapter(
    val page: SocialContactPage,
    private val contactListener: ContactListener,
    private val mode: Int,//1代表关注与粉丝，其他代表贵族赠送
) : BasePagedListAdapter<Contacts, FansAndLikesAdapter.FansAndLikesHolder>(FansAndLikesDiffCallback()) {

    /**
     * Defaults to a no-op. It is invoked only from the blue button on a Fans-page row whose status
     * is FROM.
     */
    internal var followClickListener: (Contacts)->Unit = { _ -> }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansAndLikesHolder {
        return FansAndLikesHolder(parent)
    }

    inner class FansAndLikesHolder(parent: ViewGroup) :
        BaseViewHolder<Contacts>(parent.inflateView(R.layout.item_social_contact)) {
        /**
         * Holders are recycled, so each bind sets every listener, text and visibility again;
         * otherwise a row would keep another item's handlers.
         */
        override fun bind(item: Contacts, itemClickListener: (Contacts) -> Unit, position: Int) {

            itemView.setOnClickListener {
                //500ms内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // For example, with a stored time of 1000 a tap at 1400 (400 ms later) is dropped,
                // while a tap at 1600 passes and stores 1600. A Checkable view skips the check
                // entirely.
                if (currentTimeMillis - itemView.getLastClickTime() > 500L || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    contactListener.onItemClickListener(item.contactsInfo.userId)
                }

            }
            val avatar = itemView.findViewById<ImageView>(R.id.avatar)
            avatar.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // The avatar keeps its own last-click time, so a row tap just before does not
                // block an avatar tap.
                if (currentTimeMillis - avatar.getLastClickTime() > 500L || avatar is Checkable) {
                    avatar.setLastClickTime(currentTimeMillis)
                    contactListener.onAvatarClickListener(item.contactsInfo.userId)
                }

            }
            avatar.loadAvatarCircle(item.contactsInfo.avatar, item.contactsInfo.gender)
            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = item.contactsInfo.name
            val description = itemView.findViewById<TextView>(R.id.description)
            description.text = item.contactsInfo.signature
            if(mode == 1){
                val follow =
                    if (page == SocialContactPage.Fans) itemView.findViewById<TextView>(R.id.follow) else null
                if (follow != null) {
                    follow.visible()
                    when(item.relationshipStatus){
                        RelationshipStatus.FROM->{
                            follow.setBackgroundResource(R.drawable.bg_button_blue_shape)
                            follow.text = "+关注"
                            follow.setTextColor(Color.WHITE)
                            follow.setOnClickListener {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - follow.getLastClickTime() > 500L || follow is Checkable) {
                                    follow.setLastClickTime(currentTimeMillis)
                                    followClickListener.invoke(item)
                                }

                            }
                        }
                        else->{
                            follow.setBackgroundResource(R.drawable.bg_button_grey_shape)
                            follow.text = "已关注"
                            follow.setTextColor(Color.GRAY)
                            follow.setOnClickListener {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - follow.getLastClickTime() > 500L || follow is Checkable) {
                                    follow.setLastClickTime(currentTimeMillis)
                                }
                            }
                        }
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.follow).gone()
                }
            }else{
                itemView.findViewById<TextView>(R.id.follow).visible()
                itemView.findViewById<TextView>(R.id.follow).setBackgroundResource(R.drawable.bg_button_blue_shape)
                itemView.findViewById<TextView>(R.id.follow).text = "赠送"
                itemView.findViewById<TextView>(R.id.follow).setTextColor(Color.WHITE)
                itemView.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - itemView.getLastClickTime() > 500L || itemView is Checkable) {
                        itemView.setLastClickTime(currentTimeMillis)
                        contactListener.onGiveNobleClickListener(item.contactsInfo.userId)
                    }

                }
            }

        }

    }
}
