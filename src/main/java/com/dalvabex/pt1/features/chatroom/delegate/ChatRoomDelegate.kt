/*
 * Provides a base for chat room parts that work against a ChatRoomFragment and its
 * ChatRoomStateModel. attach must be called first, because the lateinit fields and every accessor
 * built on them throw until it has run. It registers for the fragment's lifecycle and then calls
 * onAttached. Coroutines launched here run in a main-thread scope that is cancelled on ON_DESTROY.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class ChatRoomDelegate : LifecycleObserver, CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var parentView: View
    lateinit var chatRoomFragment: ChatRoomFragment
    lateinit var chatRoomStateModel: ChatRoomStateModel
    val baseActivity: BaseActivity
        get() = chatRoomFragment.baseActivity

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyEvent() {
        // The coroutines are cancelled before release, so subclasses free their resources after no
        // launched work is left running.
        cancel()
        release()
    }

    open fun release() {}

    abstract fun onAttached()

    fun attach(layout: View, chatRoomFragment: ChatRoomFragment, chatRoomStateModel: ChatRoomStateModel) {
        chatRoomFragment.lifecycle.addObserver(this)
        this.chatRoomFragment = chatRoomFragment
        this.chatRoomStateModel = chatRoomStateModel
        this.parentView = layout
        onAttached()
    }

    val roomCategory: ChatRoomCategory
        get() = chatRoomStateModel.roomCategory

    val chatRoom: ChatRoom
        get() = chatRoomStateModel.roomDetails

    fun showMessage(text: CharSequence) {
        // No toast is shown when the fragment is detached or has no activity.
        if (chatRoomFragment.isDetached) return
        chatRoomFragment.activity?.apply {
            shortToast(text)
        }
    }

    fun onFailure(failure: Failure) {
        chatRoomFragment.handleFailure(failure)
    }
}
