/*
 * Fills the profile info tab from the `ProfileViewModel` scoped to the host activity, so it shares
 * one instance with the activity's other fragments. `onCreate` injects dependencies first, because
 * the view model factory comes from injection. It then observes the profile and failures. Each
 * profile emission refreshes the hobby tags, the declaration text and the gift list.
 */
package com.dalvabex.pt1.features.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ProfileInfoFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_profile_info

    private fun userHandler(user: User?) {
        // Null emissions are ignored, and the views keep whatever they showed before.
        user ?: return

        // Hobbies with empty titles are dropped; when none remain, the whole tag section is
        // hidden. For example, titles "" and "music" give one tag.
        user.info.hobbies.filter { !it.title.isEmpty() }.let { if (it.isEmpty()) null else it }.let { tags ->
            if (tags != null) {
                requireView().findViewById<LinearLayout>(R.id.personalityTagsLayout).setVisible()
                // A new tag adapter is built on every profile update, replacing the previous one.
                requireView().findViewById<TagFlowLayout>(R.id.personalityTags).adapter = PersonalityTagAdapter(tags, this)
            } else {
                requireView().findViewById<LinearLayout>(R.id.personalityTagsLayout).setGone()
            }
        }

        // An empty declaration falls back to a fixed placeholder sentence.
        requireView().findViewById<TextView>(R.id.describe).text = if (user.profile.declaration.isEmpty()) "他/她什么也不想说" else user.profile.declaration

        // A fresh gift adapter is attached on each update and filled from the profile's gifts.
        requireView().findViewById<RecyclerView>(R.id.gifts).adapter = ProfileGiftAdapter().apply {
            setGifts(user.info.gifts)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the `viewModelFactory` use below, which reads an injected field.
        appComponent.inject(this)
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ProfileViewModel::class.java).also {
            observe(it.profile, ::userHandler)
            observeFailure(it.failureLiveData, ::handleFailure)
        }
    }

    class PersonalityTagAdapter(list: List<Hobby>?, private val fragment: ProfileInfoFragment) : TagAdapter<Hobby>(list) {
        override fun getView(parent: FlowLayout?, position: Int, hobby: Hobby?): View {
            // The view is inflated without a parent; the flow layout adds the returned view
            // itself.
            val view = View.inflate(fragment.context, R.layout.item_personality_tag, null)
            view.findViewById<TextView>(R.id.text).apply {
                // A null hobby leaves the text empty.
                text = hobby?.title
            }

            return view
        }

    }

}
