/*
 * Commands the call layer carries out when VoiceHelper's instruction broadcasts arrive, such as
 * answering, muting, switching audio route or ending the call.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

interface VoiceInstructions {
    fun join()

    fun answer()

    fun call()

    fun refuse()

    fun mute()

    fun closeMute()

    fun changToReceiverMode()

    fun changToHornMode()

    fun hungUp()

    fun cancelByBusy(targetId: String)

    fun cancel()

    fun connectFailed()

    fun showAnswerNotification()

    fun showCallNotification()

    fun clear()
}
