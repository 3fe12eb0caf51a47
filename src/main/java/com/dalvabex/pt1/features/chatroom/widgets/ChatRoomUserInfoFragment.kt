/*
 * Shows a profile card for one chat-room user, built from a ChatRoomUserInfo passed in the
 * fragment arguments. The card first fills in from that object, then asks the server for the full
 * user and updates the avatar, text, skills and the object's noble and level fields. When the user
 * is not the logged-in account, the card also sets up donate, follow and message buttons. The user
 * info is read in onCreate and the activity-scoped view model is fetched in onViewCreated, and
 * both must be set before rendering starts.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.ChatRoomViewModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.fetchAndUse
import com.dalvabex.pt1.util.fetchAndUseSuspend
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_profile_info.*
import org.jetbrains.anko.textColorResource

class ChatRoomUserInfoFragment : BaseFragment() {

    @Inject internal lateinit var navigator: Navigator

    @Inject lateinit var login: Login

    @Inject lateinit var metaData: MetaData

    @Inject lateinit var userTagDisplayHelper: UserSpanBuilder

    @Inject internal lateinit var beesAPI: BeesAPI

    @Inject internal lateinit var chatRoomStateModel: ChatRoomStateModel
    /**
     * Set in onViewCreated; the donate click handler needs it.
     */
    private lateinit var chatRoomViewModel: ChatRoomViewModel

    /**
     * Read once in onCreate and changed later by the render methods.
     */
    private lateinit var userInfo: ChatRoomUserInfo
    /**
     * Fires once at most: the donate click clears it after calling it.
     */
    var donateCallback: (() -> Unit)? = null

    private fun renderUserInfo() {
        renderBasicInfo()
        renderDetailInfo()
        // On your own card the action buttons are removed, and the divider stays invisible so it
        // still takes up its space.
        if (login.isCurrentUser(userInfo.userId)) {
            guestInfoDivider.setInvisible()
            guestInfoButtons.setGone()
        } else {
            renderDonateButton()
            renderFollowButton()
            renderMessageButton()
        }
    }

    private fun renderBasicInfo() {
        if (userInfo.avatar.url.isNotBlank()) {
            guestInfoAvatar.loadAvatar(userInfo.avatar)
        } else {
            guestInfoAvatar?.setImageResource(userInfo.gender.getDefaultAvatarRes())
        }

        guestInfoAvatar?.setOnClickListener {
            navigator.openUserProfile(requireContext(), userInfo.userId, DataCollection.Page.ChatRoom)
        }

        guestInfoNickName.text = userInfo.nickName
        tags.text = userTagDisplayHelper.buildChatRoomUserSpan(userInfo, 108)

        // Sets a noble from metadata by the current id; a successful detail fetch overwrites it.
        userInfo.noble = metaData.getNobleLevelById(userInfo.noble.id)
    }

    private fun renderDetailInfo() {
        // With no logged-in account, an empty account stands in so the request is still sent.
        val account = this.login.getCurrentAccount() ?: Account.empty()
        fetchAndUse({ beesAPI.getUser(userInfo.userId, account.token) }) { val result = this
            // A failed detail fetch leaves the basic info as it is
            result.fold({ }) { profile ->
                guestInfoAvatar.loadAvatar(profile.getDecoratedAvatar())
                // The same value is copied to the clipboard when this view is tapped.
                guestInfoGreatNumber?.text = "ID："+profile.profile.motto
                guestInfoGreatNumber?.setOnClickListener {
                    context?.let { KeyboardUtils.copyToClipboard(it, profile.profile.motto) };
                    showShortToast("已复制到剪贴板")
                }
                // Writes server values back into the shared userInfo, so later clicks such as
                // donate use the updated noble and level.
                userInfo.noble = profile.info.noble
                userInfo.lv = profile.info.level

                guestInfoDeclaration?.text = profile.profile.declaration

                renderSkills(profile)
            }
        }
    }

    private fun renderDonateButton() {
        val controller = this.chatRoomStateModel.seatController

        // Donating is offered only to users who hold a seat, according to the room's seat
        // controller.
        if (controller.isUserOnSeat(userInfo.userId).not()) {
            guestInfoDonateButton.setGone()
            return
        }

        guestInfoDonateButton.setOnClickListener {
            // Selecting the user in the shared view model comes before the callback, so whatever
            // the callback opens can read the target.
            chatRoomViewModel.selectUser(userInfo)
            donateCallback?.invoke()
            donateCallback = null
        }
    }

    private fun renderFollowButton() {
        // Only an explicit false shows the follow action; any other value makes the button show
        // the followed state with no click handler.
        fetchAndUseSuspend({ chatRoomStateModel.isFollowingUser(userInfo.userId) }) { val followed = this
            if (followed == false) {
                guestInfoFollowButton.text = context?.getText(R.string.profile_info_follow)
                guestInfoFollowButton.setOnClickListener {
                    fetchAndUseSuspend({ chatRoomStateModel.followUser(userInfo.userId) }) { val result = this
                        // On failure the button stays unchanged and the failure message is shown
                        // as a toast.
                        result.fold({ failure -> showShortToast(failure.message.toString()) ?: Unit }) {
                            guestInfoFollowButton.textColorResource = R.color.text_followed
                            guestInfoFollowButton.text = context?.getText(R.string.profile_info_followed)
                            Unit
                        }
                    }
                }
            } else {
                guestInfoFollowButton.textColorResource = R.color.text_followed
                guestInfoFollowButton.text = context?.getText(R.string.profile_info_followed)
            }
        }
    }

    private fun renderMessageButton() {
        guestInfoMessageButton.setOnClickListener {
            launch {
                ChatRoomFragment.sendOpenChatPanel(userInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // Throws if the arguments are missing; they must hold a ChatRoomUserInfo under the
        // "UserInfo" key.
        userInfo = arguments!!.getParcelable<ChatRoomUserInfo>("UserInfo")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the host activity, so this fragment gets the same ChatRoomViewModel instance
        // as other fragments in that activity, and failures from it are routed to handleFailure.
        chatRoomViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[ChatRoomViewModel::class.java].apply {
            this@ChatRoomUserInfoFragment.observeFailure(failureLiveData, ::handleFailure)
        }

        super.onViewCreated(view, savedInstanceState)

        // Called after super so that the synthetic view references point to this view.
        renderUserInfo()
    }

    private fun renderSkills(profile: User) {
        val skills = profile.info.skillCareers

        // ifEmpty is inline, so this return leaves renderSkills completely and hides the skills
        // section when the user has no skill careers.
        skills.ifEmpty {
            guestInfoSkills?.setGone()
            return
        }

        // Skipped when the fragment is detached, because inflating a view needs a context.
        context?.also { context ->
            guestInfoSkills?.setVisible()

            for (it in skills) {
                val skillDescription = it.skill.description

                // Each skill gets its own inflated item that shows only its description text.
                val skillItem = View.inflate(context, R.layout.host_info_skill_item, null)
                skillItem.findViewById<TextView>(R.id.skillLabel).text = skillDescription;
                guestInfoSkillsContainer?.addView(skillItem)
            }
        }
    }

    /**
     * The views used throughout, such as guestInfoAvatar, come from this layout.
     */
    override fun layoutId(): Int = R.layout.layout_profile_info

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
