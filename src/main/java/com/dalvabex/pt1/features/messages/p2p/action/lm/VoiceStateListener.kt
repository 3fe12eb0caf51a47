/*
 * Receives voice call state changes from VoiceHelper. Every method has a default that only logs
 * the change, so an implementation overrides just the states it reacts to.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import com.dalvabex.pt1.util.AppLog

interface VoiceStateListener {
    /**
     * Called for any VoiceCallError; the helper does not change its call state for errors.
     */
    fun error(error: VoiceCallError, targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to error")
    }

    fun connecting(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to connecting")
    }

    fun connected(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to connected")
    }

    fun refuse(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to refuse")
    }

    fun waitForOwn(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to waitForOwn")
    }

    fun waitForTarget(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to waitForTarget")
    }

    fun idle() {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to idle")
    }

    fun prepareToCall(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to prepareToCall")
    }

    fun cancel(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to cancel")
    }

    fun hangUp(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to hangUp")
    }

    /**
     * The only callback without a targetId; by the time it runs, the helper has already set its
     * targetId to the caller.
     */
    fun prepareAccept() {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to prepareAccept")
    }

    /**
     * targetId here is the caller named in the message, which can differ from the current partner
     * when a call is already running.
     */
    fun newCallIn(targetId: String) {
        AppLog.logInfo(VoiceHelperTag, "voice call state changed to newCallIn")
    }
}
