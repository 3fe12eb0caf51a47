/*
 * Hosts a one-to-one message view inside the chat room, with a follow bar for the other user. On
 * view creation it builds a ProfileViewModel for the account in the arguments and hides the follow
 * bar once that user is followed. It then adds a DDMessageFragment that receives the same
 * arguments bundle plus session settings. The public methods query follow and blacklist state and
 * trigger follow, report and changeBlank; they depend on onViewCreated having set profileViewModel
 * first.
 */
package com.dalvabex.pt1.features.chatroom.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.netease.nim.uikit.business.session.activity.SessionMode
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.messages.ChatP2pSessionCustomization
import com.dalvabex.pt1.features.messages.p2p.DDMessageFragment
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_messages_p2p.*

class ChatRoomP2pFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId(): Int = R.layout.fragment_messages_p2p

    // Assigned in onViewCreated; the public methods below throw
    // UninitializedPropertyAccessException if called before that.
    lateinit var profileViewModel: ProfileViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
        // A missing account argument leaves an empty target id.
        vm.targetId = arguments?.getString("account") ?: ""
        observe(this, vm.isFollowTheUser) {
            // Null means follow state is not loaded yet, so the bar keeps its current visibility.
            it ?: return@observe
            if (it) followLayout.setGone()
            else followLayout.setVisible()
        }
        profileViewModel = vm
        val fragment = DDMessageFragment()
        val argument = arguments
        // Writes into this fragment's own arguments bundle, which is then handed to the child
        // unchanged, so both share one Bundle.
        argument?.run {
            putSerializable("mode", SessionMode.Simplify)
            putSerializable("customization", ChatP2pSessionCustomization())
            putString("account", profileViewModel.targetId)
            putSerializable("fromPage", DataCollection.Page.ChatRoom)
        }
        fragment.arguments = argument
        fragment.setContainerId(R.id.message_fragment_container)
        // After recreation the child manager may already hold a restored fragment there; adding
        // only when the container is empty avoids a duplicate.
        if (childFragmentManager.findFragmentById(R.id.content) == null) {
            childFragmentManager.beginTransaction().add(R.id.content, fragment).commit()
        }
        follow.setOnClickListener {
            profileViewModel.followUser()
        }
    }


    // An unknown blacklist state counts as not blacklisted.
    fun isInMyBlacklist(): Boolean = profileViewModel.isInMyBlack.value ?: false

    fun isFollowingUser(): Boolean = profileViewModel.isFollowTheUser.value ?: false

    fun follow() {
        profileViewModel.followUser()
    }

    fun report() {
        navigator.openReport(requireContext(), profileViewModel.targetId, ViolationType.USER)
    }

    fun toggleBlank() {
        profileViewModel.changeBlank()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
