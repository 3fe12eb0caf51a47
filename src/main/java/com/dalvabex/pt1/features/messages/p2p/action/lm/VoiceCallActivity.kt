package com.dalvabex.pt1.features.messages.p2p.action.lm

/**
 * Log tag for the voice-call activity.
 */
private const val VoiceCallActivityTag = "VoiceCallActivity"
