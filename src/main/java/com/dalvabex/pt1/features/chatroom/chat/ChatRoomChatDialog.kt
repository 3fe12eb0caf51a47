/*
 * Shows a user's chats inside a bottom sheet whose fragment_container holds a stack of child
 * fragments: the conversation list first, then optionally a stranger list or a system message
 * list, and then a one-to-one chat. Moving forward adds a child fragment to the back stack and
 * updates the header title and back button, and each back handler pops the stack and restores the
 * header to match. The public account and title fields let a caller open a chat straight away, and
 * they also mark whether a chat is on screen, which gates the more menu. The sheet is sized to 70%
 * of the screen height when it starts.
 */
package com.dalvabex.pt1.features.chatroom.chat

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.features.messages.ChatP2pSessionCustomization
import com.dalvabex.pt1.features.messages.system.SystemConversationFragment
import com.dalvabex.pt1.util.KeyboardUtils
import java.util.Objects

/**
 * 用户聊天界面
 */
class ChatRoomChatDialog : BaseBottomSheetFragment() {

    /**
     * Built on first use so its click handlers capture this dialog; every later call to
     * getConversationsFragment returns this same instance.
     */
    private val chatConversationsLazy: Lazy<ChatConversationsFragment> = lazy {
        ChatConversationsFragment().also {
            it.setOnStrangerClickListener {
                // Does nothing if the stranger list is already added or a child already has the
                // tag used here, so repeated taps don't stack copies.
                if (!getStrangerFragment().isAdded && childFragmentManager.findFragmentByTag("chatConversations") == null) {
                    childFragmentManager.beginTransaction()
                        .apply {
                            add(R.id.fragment_container, getStrangerFragment(), "chatConversations")
                            addToBackStack("chatGreetConversationFragment")
                            commit()
                        }
                    // The header switches to the stranger list title and shows back; the back
                    // handler set here pops one level and resets the header to the private chat
                    // title.
                    requireView()
                        .findViewById<TextView>(R.id.title)
                        .text = "打招呼"
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setVisible()
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setOnClickListener {
                            childFragmentManager.popBackStack()
                            requireView()
                                .findViewById<TextView>(R.id.title)
                                .text = "私聊"
                            requireView()
                                .findViewById<ImageView>(R.id.back)
                                .setGone()
                        }
                }
            }

            // Chats opened from the main list pass goBack false, so leaving them returns the
            // header to the private chat state.
            it.setOnItemClickListener { conversation ->
                showP2pChat(conversation.contactsInfo.userId, conversation.contactsInfo.name, false)
            }

            it.setOnSystemClickListener {
                // Same guard as the stranger branch, using the system list's own tag.
                if (!getSystemFragment().isAdded && childFragmentManager.findFragmentByTag("chatSystemConversation") == null) {
                    childFragmentManager.beginTransaction()
                        .apply {
                            add(R.id.fragment_container, getSystemFragment(), "chatSystemConversation")
                            addToBackStack("chatSystemConversationFragment")
                            commit()
                        }
                    requireView()
                        .findViewById<TextView>(R.id.title)
                        .text = "系统消息"
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setVisible()
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setOnClickListener {
                            childFragmentManager.popBackStack()
                            requireView()
                                .findViewById<TextView>(R.id.title)
                                .text = "私聊"
                            requireView()
                                .findViewById<ImageView>(R.id.back)
                                .setGone()
                        }
                }
            }
        }
    }
    /**
     * Chats opened from the stranger list pass goBack true, so leaving them restores the stranger
     * list header.
     */
    private val chatStrangerLazy: Lazy<ChatStrangerConversationFragment> = lazy {
        ChatStrangerConversationFragment().also {
            it.setItemClickHandler { conversation ->
                showP2pChat(conversation.contactsInfo.userId, conversation.contactsInfo.name, true)
            }
        }
    }

    private val chatSystemLazy: Lazy<SystemConversationFragment> = lazy {
        SystemConversationFragment()
    }

    /**
     * Set each time a chat is opened and not cleared on back, so the more menu also checks account
     * to know whether a chat is showing.
     */
    private var p2pFragment: ChatRoomP2pFragment? = null
    /**
     * When account and title are both non-blank before the view is created, the dialog opens
     * straight into that chat; both are reset on back and on dismiss.
     */
    var account = ""
    var title = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the superclass dialog is used; otherwise a BottomSheetDialog with the
        // full sheet style is created.
        return if (context == null)
            super.onCreateDialog(savedInstanceState)
        else BottomSheetDialog(context!!, R.style.full_bottom_sheet_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view holds the title, back and more header views and the fragment_container that
        // every child fragment is added to.
        return View.inflate(requireContext(), R.layout.layout_chat_conversations, null)
    }

    /**
     * Clearing these means a later show starts from the conversation list unless the caller sets
     * them again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        account = ""
        title = ""
    }

    override fun onStart() {
        super.onStart()
        // Keeps the soft keyboard hidden when the sheet appears; requireNonNull throws if the
        // dialog or its window is missing.
        Objects.requireNonNull<Window>(Objects.requireNonNull<Dialog>(dialog).window).setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        val behavior: BottomSheetBehavior<*>
        val dialog = dialog as BottomSheetDialog?
        val bottomSheetInternal = dialog!!.delegate.findViewById<FrameLayout>(com.yalantis.ucrop.R.id.design_bottom_sheet)
        if (bottomSheetInternal != null) {
            (bottomSheetInternal.layoutParams as CoordinatorLayout.LayoutParams).height = (KeyboardUtils.getScreenHeight() * 0.7).toInt()
            behavior = BottomSheetBehavior.from(bottomSheetInternal)
            behavior.peekHeight = (KeyboardUtils.getScreenHeight() * 0.7).toInt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Direct entry: showP2pChat makes back visible, so it is hidden again here, and a directly
        // opened chat shows no back button.
        if (account.isNotBlank() && title.isNotBlank()) {
            showP2pChat(account, title, false)
            requireView()
                .findViewById<ImageView>(R.id.back)
                .setGone()
        } else {
            // Otherwise the conversation list becomes the first child; it is not added to the back
            // stack, so popping never removes it.
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, getConversationsFragment(), "chatStrangerConversation")
                .commit()
            requireView()
                .findViewById<ImageView>(R.id.back)
                .setGone()
        }
        requireView()
            .findViewById<ImageView>(R.id.more)
            .setOnClickListener {
                // The menu opens only while a chat is showing: account is blank after backing out,
                // and p2pFragment is null before any chat has been opened.
                if (account.isBlank()) {
                    return@setOnClickListener
                }
                if (p2pFragment == null) {
                    return@setOnClickListener
                }
                val content = layoutInflater.inflate(R.layout.menu_chat_more, null)
                // Touches outside dismiss the popup, which drops down below the more button.
                val popupWindow = PopupWindow(content, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                popupWindow.isOutsideTouchable = true
                popupWindow.showAsDropDown(requireView().findViewById(R.id.more))
                // The labels reflect the follow and blacklist state read from the chat fragment at
                // the moment the menu opens.
                content.findViewById<TextView>(R.id.follow).text =
                    resources.getString(if (p2pFragment?.isFollowingUser() == true) R.string.follow_already else R.string.follow)
                content.findViewById<TextView>(R.id.blank).text =
                    resources.getString(if (p2pFragment?.isInMyBlacklist() == true) R.string.blanked else R.string.blank)
                content.findViewById<TextView>(R.id.follow)
                    .setOnClickListener {
                        // Each menu action is handed to the chat fragment and then closes the
                        // popup.
                        p2pFragment?.follow()
                        popupWindow.dismiss()
                    }
                content.findViewById<TextView>(R.id.blank).setOnClickListener {
                    p2pFragment?.toggleBlank()
                    popupWindow.dismiss()
                }
                content.findViewById<TextView>(R.id.report).setOnClickListener {
                    p2pFragment?.report()
                    popupWindow.dismiss()
                }
            }
    }

    private fun showP2pChat(account: String, title: String, goBack: Boolean) {
        // Only one chat can be in the stack; a second request while one is added, or a child is
        // tagged p2p, is ignored and leaves account and title unchanged.
        if (p2pFragment?.isAdded == true || childFragmentManager.findFragmentByTag("p2p") != null) {
            return
        }

        childFragmentManager.beginTransaction()
            .apply {
                // The chat fragment receives the P2P session type, the peer account and a
                // customization object through its arguments.
                p2pFragment = ChatRoomP2pFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putSerializable("type", SessionTypeEnum.P2P)
                            putSerializable("account", account)
                            putSerializable("customization", ChatP2pSessionCustomization())
                        }
                    }
                add(R.id.fragment_container, p2pFragment!!, "p2p")
                addToBackStack("DDMessageFragment")
                requireView()
                    .findViewById<ImageView>(R.id.back)
                    .setOnClickListener {
                        childFragmentManager.popBackStack()
                        requireView()
                            .findViewById<TextView>(R.id.title)
                            .text = "私聊"
                        requireView()
                            .findViewById<ImageView>(R.id.back)
                            .setGone()
                    }
                commit()
            }
        // Recorded so the more menu knows a chat is open and onViewCreated can reopen it.
        this.account = account
        this.title = title
        requireView()
            .findViewById<TextView>(R.id.title)
            .text = title
        requireView()
            .findViewById<ImageView>(R.id.back)
            .setVisible()
        requireView()
            .findViewById<ImageView>(R.id.more)
            .setVisible()
        // This handler replaces any earlier back handler and is the one active while the chat is
        // shown.
        requireView()
            .findViewById<ImageView>(R.id.back)
            .setOnClickListener {
                // With goBack false, the header returns to the private chat title and back hides.
                // With goBack true, the header shows the stranger title, back stays visible, and
                // its handler is swapped for one that pops the stranger list next.
                if (!goBack) {
                    requireView()
                        .findViewById<TextView>(R.id.title)
                        .text = "私聊"
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setGone()
                } else {
                    requireView()
                        .findViewById<TextView>(R.id.title)
                        .text = "打招呼"
                    requireView()
                        .findViewById<ImageView>(R.id.back)
                        .setOnClickListener {
                            childFragmentManager.popBackStack()
                            requireView()
                                .findViewById<TextView>(R.id.title)
                                .text = "私聊"
                            requireView()
                                .findViewById<ImageView>(R.id.back)
                                .setGone()
                        }
                }
                // Both cases clear the open chat state, hide more and pop the chat off the stack.
                this.account = ""
                this.title = ""
                requireView()
                    .findViewById<ImageView>(R.id.more)
                    .setGone()
                childFragmentManager.popBackStack()
            }
    }

    /**
     * These accessors return the lazily built instances, so the same child fragments are reused on
     * every transition.
     */
    private fun getConversationsFragment(): ChatConversationsFragment = chatConversationsLazy.value

    private fun getStrangerFragment(): ChatStrangerConversationFragment = chatStrangerLazy.value

    private fun getSystemFragment(): SystemConversationFragment = chatSystemLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
