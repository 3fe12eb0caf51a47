/*
 * Shows the message as the title, then moves the view to finished-recording.
 */
package com.dalvabex.pt1.features.login.weidgt

class PlayRecordError(private val view: UserAudioMakeView): (String) -> Unit {
    override fun invoke(message: String) {
        view.audioMakeListener?.onTitleChanged(message)
        view.finishRecord()
    }

}
