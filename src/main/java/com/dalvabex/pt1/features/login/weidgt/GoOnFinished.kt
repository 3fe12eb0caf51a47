/*
 * String callback that ignores its message and ends the recording view.
 */
package com.dalvabex.pt1.features.login.weidgt

class GoOnFinished(private val view: UserAudioMakeView): (String) -> Unit {
    override fun invoke(message: String) {
        view.finishRecord()
    }

}
