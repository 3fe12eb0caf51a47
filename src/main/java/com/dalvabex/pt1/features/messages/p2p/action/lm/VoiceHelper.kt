package com.dalvabex.pt1.features.messages.p2p.action.lm

/**
 * Log tag shared by the voice call classes, including VoiceStateListener.
 */
const val VoiceHelperTag = "VoiceHelper"

/**
 * Public keys are shared across the package; the private ones below are file-only.
 */
const val targetId_key = "targetId"
const val model_key = "model"
private const val mute_key = "mute_key"
private const val error_key = "error_key"
private const val duration_key = "durationr_key"
private const val hf_key = "hf_key"
