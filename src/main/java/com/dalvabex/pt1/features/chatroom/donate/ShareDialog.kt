/*
 * Shows a bottom sheet that shares a link for the room through the Umeng share helper, to WeChat
 * or to WeChat moments, or closes without sharing. The user id and room live only in the fragment
 * arguments and are read back through getters. Each of the three buttons dismisses the sheet after
 * its action.
 */
package com.dalvabex.pt1.features.chatroom.donate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.support.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDialog() : BaseBottomSheetFragment() {
    // Both values ride in the arguments, so the system can re-create a shown sheet.
    constructor(userId: String, room: ChatRoom) : this() {
        arguments = Bundle().apply { putString("userId", userId); putParcelable("room", room) }
    }

    /**
     * Both getters read the arguments on each access and throw if the arguments or the key are
     * missing, so they work only after the secondary constructor has set them.
     */
    val userId get() = requireArguments().getString("userId")!!
    val room get() = requireArguments().getParcelable<ChatRoom>("room")!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root view's layout parameters are not
        // resolved against a container.
        return View.inflate(requireContext(), R.layout.dialog_share_chat_room, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button ignores repeated clicks within 500 ms
        val wechat = requireView().findViewById<ImageView>(R.id.wechat)
        wechat.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // With clicks at 1000 ms and 1300 ms, the gap of 300 is not over 500, so the second
            // click is dropped and the stored time stays 1000. A click at 1600 then passes. A
            // click exactly 500 ms later is also dropped.
            if (currentTimeMillis - wechat.getLastClickTime() > 500L || wechat is Checkable) {
                wechat.setLastClickTime(currentTimeMillis)
                ShareHelper.sharePopularizeLink(requireActivity(), userId, room, media = SHARE_MEDIA.WEIXIN)
                // The sheet is dismissed right after sharePopularizeLink returns.
                dismiss()
            }
        }

        val friend = requireView().findViewById<ImageView>(R.id.friend)
        friend.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - friend.getLastClickTime() > 500L || friend is Checkable) {
                friend.setLastClickTime(currentTimeMillis)
                ShareHelper.sharePopularizeLink(requireActivity(), userId, room, media = SHARE_MEDIA.WEIXIN_CIRCLE)
                dismiss()
            }
        }

        val cancel = requireView().findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cancel.getLastClickTime() > 500L || cancel is Checkable) {
                cancel.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
