/*
 * Declares the callbacks that report elapsed call time, a mute flag and hF during a call.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

interface InCallStateCallBack {

    fun totalTime(time:Long)

    fun hF(handsFree:Boolean)

    fun mute(mute:Boolean)

}
