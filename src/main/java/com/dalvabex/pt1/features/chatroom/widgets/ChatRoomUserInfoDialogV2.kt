/*
 * Shows a ChatRoomUserInfo in a bottom sheet by hosting a ChatRoomUserInfoFragment in
 * R.id.mContainer. It passes the "UserInfo" argument read in onCreate on to that child, and the
 * child's donateCallback dismisses the sheet.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.ChatRoomUserInfo

class ChatRoomUserInfoDialogV2 : BaseBottomSheetFragment() {
    companion object {

    }

    private lateinit var userInfo: ChatRoomUserInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires an arguments Bundle; userInfo must be set here because onViewCreated reads it
        // later.
        userInfo = arguments!!.getParcelable("UserInfo")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(requireContext(), R.layout.dialog_chat_room_user_info_v2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val restoredFragment =
            childFragmentManager.findFragmentById(R.id.mContainer) as? ChatRoomUserInfoFragment
        // After recreation the FragmentManager restores the child by itself, but the lambda is not
        // saved, so only the callback is reattached; adding again would stack a second fragment.
        if (restoredFragment != null) {
            restoredFragment.donateCallback = {
                dismiss()
            }
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val userInfoFragment = ChatRoomUserInfoFragment()
        userInfoFragment.donateCallback = {
            dismiss()
        }

        val args = Bundle()
        args.putParcelable("UserInfo", userInfo)
        userInfoFragment.arguments = args
        transaction.add(R.id.mContainer, userInfoFragment).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
