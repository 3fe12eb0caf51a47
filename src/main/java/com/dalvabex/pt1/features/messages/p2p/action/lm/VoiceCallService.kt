package com.dalvabex.pt1.features.messages.p2p.action.lm

/**
 * Log tag, also used by NotificationClickReceiver.
 */
const val VoiceCallServiceTag = "VoiceCallService"

const val VOICE_REQUEST_CHANNEL_ID = "voice_request"

const val VOICE_ANSWER_CHANNEL_ID = "voice_answer"
