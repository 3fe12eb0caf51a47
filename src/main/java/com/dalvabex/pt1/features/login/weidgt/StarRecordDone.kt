/*
 * String callback that shows the message as the title, discards the helper's state and returns the
 * view to its initial state.
 */
package com.dalvabex.pt1.features.login.weidgt

class StarRecordDone(private val view: UserAudioMakeView) : (String) -> Unit {
    override fun invoke(message: String) {
        view.audioMakeListener?.onTitleChanged(message)
        view.audioHelper.release()
        view.reset()
        view.state = UserAudioMakeView.State.original
    }

}
