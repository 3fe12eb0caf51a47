/*
 * Shows a message input above the soft keyboard and hands sent text to a callback. In
 * onViewCreated it wires the send button, the IME send action and a throttled tap on the root that
 * hides the keyboard. It then registers a keyboard observer, focuses the field, restores the
 * pending text and opens the keyboard. When the keyboard shows, the input bar is lifted by its
 * height, and that height is saved to keyBoardConfig. When it hides, the bar drops back, the
 * field's text goes into the companion's pendingText and the fragment leaves by back press, so
 * unsent text carries over to the next instance.
 */
package com.dalvabex.pt1.features.chatroom.donate

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import android.widget.FrameLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.square.KeyBoardConfig
import com.dalvabex.pt1.util.KeyboardVisibilityObserver
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_message_input.*

class EditMessageFragment : BaseFragment() {

    companion object {
        /**
         * This lives in the companion object, so it is shared by all instances and outlives any
         * single fragment.
         */
        private var pendingText: String = ""
        fun setPendingText(text: String) {
            pendingText = text
        }

        /**
         * The callback is kept only in this instance's field. With none set, sendMessage still
         * clears non-blank text and hides the keyboard.
         */
        fun newInstance(msgCall: (msg: String) -> Unit): EditMessageFragment {
            return EditMessageFragment().apply {
                this.messageCallback = msgCall
            }
        }
    }

    private var messageCallback: ((msg: String) -> Unit)? = null


    override fun layoutId() = R.layout.fragment_message_input

    private val inputMethodManager by lazy {
        baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    // Built lazily on the activity. Its listener is removed both in onDestroyView and when the
    // keyboard hides.
    private val softKeyBoardListener by lazy { KeyboardVisibilityObserver(requireActivity()) }
    @Inject
    lateinit var keyBoardConfig: KeyBoardConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so keyBoardConfig is assigned before the base
        // class runs its setup.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        softKeyBoardListener.removeListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        sendMessageButton.setOnClickListener {
            sendMessage()
        }
        // Only IME_ACTION_SEND is consumed; any other action returns false so default handling
        // goes on. Exceptions from sendMessage are caught on this path but not on the button path.
        messageInputEdit.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    try {
                        sendMessage()
                    } catch (e: Exception) {
                    }
                    true
                }
                else -> false
            }
        }
        // Taps on the root hide the keyboard at most once per 500 ms.
        root.setOnClickListener(ThrottledClickListener(root, 500, this@EditMessageFragment))

        softKeyBoardListener.setListener(object : KeyboardVisibilityObserver.KeyboardListener {
            override fun onKeyboardHidden(height: Int) {
                messageInputBar.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, 0, 0);gravity = Gravity.BOTTOM }


                // Unregistered first so this runs once. The saved text is empty after a successful
                // send but keeps any blank input.
                softKeyBoardListener.removeListener()

                setPendingText(messageInputEdit.text.toString())
                requireActivity().onBackPressed()
            }

            override fun onKeyboardShown(height: Int) {
                // A keyboard of 800 px gives the bar an 800 px bottom margin, keeping it just
                // above the keys.
                keyBoardConfig.setHeight(height)
                messageInputBar.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, 0, height);gravity = Gravity.BOTTOM }
            }

        })
        showInputWithPendingText()

    }

    // Blank text, such as spaces only, is neither sent nor cleared. The keyboard is hidden in
    // every case.
    fun sendMessage() {
        val message = messageInputEdit.text.toString()
        if (!message.isBlank()) {
            messageCallback?.invoke(message)
            messageInputEdit.text?.clear()
        }
        hideKeyboard()
    }

    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(messageInputEdit.windowToken, 0)
    }

    fun showInputWithPendingText() {
        messageInputEdit.requestFocus()
        messageInputEdit.setText(pendingText)
        // Puts the caret after the restored text, or at 0 when the text is null.
        messageInputEdit.setSelection(messageInputEdit.text?.length ?: 0)
        inputMethodManager.showSoftInput(messageInputEdit, 0)
    }

    // Ignores clicks that follow the previous one within the given delay
    private class ThrottledClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: EditMessageFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = view.lastClickTime
            // With delay 500, clicks at 1000 and 1400 ms let only the first through; a click at
            // 1600 passes. Checkable views always pass. The time is kept through the lastClickTime
            // extension property.
            if (currentTime - lastClickTime > delay || view is Checkable) {
                view.lastClickTime = currentTime
                view.apply {
                    fragment.hideKeyboard()
                }
            }
        }
    }
}
