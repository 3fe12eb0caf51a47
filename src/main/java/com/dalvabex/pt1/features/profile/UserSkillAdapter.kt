/*
 * Recycler adapter for a user's skills. Each row shows an icon, title and description, plus an
 * optional photo that opens an image preview. A button opens the profile of the adapter's userId,
 * and it is hidden when userId belongs to the logged-in account. Photo and button clicks are
 * debounced through a last-click time stored per view, and Checkable views are exempt.
 */
package com.dalvabex.pt1.features.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.widgets.preview.ImagePreviewHelper
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.android.synthetic.main.list_item_user_skill.view.*

class UserSkillAdapter(
    val userId: String,
    val navigator: Navigator,
    val login: Login
) : BaseRecyclerViewAdapter<SkillInfo, UserSkillAdapter.UserSkillHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserSkillHolder {
        return UserSkillHolder(parent)
    }

    inner class UserSkillHolder(parent: ViewGroup) : BaseRecyclerViewAdapter.BaseViewHolder<SkillInfo>(parent.inflateView(R.layout.list_item_user_skill)) {
        override fun bind(item: SkillInfo, itemClickListener: (SkillInfo) -> Unit, position: Int) {
            itemView.apply {
                // With a null icon, the icon view is cleared.
                val skillIcon = item.icon
                if (skillIcon != null) {
                    itemView.icon.loadFromUrlRoundedCorner(skillIcon,100)
                } else {
                    itemView.icon.setImageDrawable(null)
                }
                title.text = item.title
                description.text = item.description
                // The !! is reached only after isNullOrEmpty returns false, so the URL is non-null
                // there. A null, empty or invalid URL hides the photo.
                val showPhoto = !item.skillInfoImg.isNullOrEmpty() && item.skillInfoImg!!.isValidUrl()
                if (showPhoto) {
                    // Visibility is set in both branches because holders are recycled; skipping
                    // either branch would leave the state of a previous row.
                    itemView.image.setVisible()
                    item.skillInfoImg?.let { img ->
                        itemView.image.loadFromUrlRoundedCorner(img,12)
                        image.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View) {
                                val now = System.currentTimeMillis()
                                val lastClickTime = image.lastClickTime
                                // Same 500 ms debounce as the button: if the last accepted tap was
                                // at 1000 ms, a tap at 1300 is dropped and one at 1501 passes.
                                if (now - lastClickTime <= 500L && image !is Checkable) {
                                    return
                                }
                                image.lastClickTime = now
                                // Outside an Activity context no preview opens, but the tap still
                                // counts as accepted because the time was already stored.
                                val activity = itemView.context as? Activity
                                activity?.let {
                                    // The preview gets a list holding only this photo, with 0 as
                                    // the second argument.
                                    ImagePreviewHelper.start(
                                        activity,
                                        0,
                                        arrayListOf(PhotoResource(img))
                                    )
                                }
                            }
                        })

                    }
                } else {
                    image.setGone()
                }
                toGet.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val now = System.currentTimeMillis()
                        val lastClickTime = toGet.lastClickTime
                        if (now - lastClickTime <= 500L && toGet !is Checkable) {
                            return
                        }
                        toGet.lastClickTime = now
                        // Every row targets the same userId given to the adapter, not anything
                        // taken from the skill item.
                        navigator.openUserProfile(itemView.context, userId, from = DataCollection.Page.Profile)
                    }
                })

                // This is set on every bind, so the button shows only when userId is not the
                // current user.
                if (login.isCurrentUser(userId)) {
                    toGet.setGone()
                } else {
                    toGet.setVisible()
                }
            }
        }
    }
}
