/*
 * No-argument callback that moves the view into its finished-recording state.
 */
package com.dalvabex.pt1.features.login.weidgt

class PlayRecordComplete(private val view: UserAudioMakeView) : () -> Unit {
    override fun invoke() {
        view.finishRecord()
    }

}
