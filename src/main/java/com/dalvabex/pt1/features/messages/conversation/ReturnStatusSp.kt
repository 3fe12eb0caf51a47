package com.dalvabex.pt1.features.messages.conversation

import android.content.Context

/**
 * Built by ReturnStatusSp_Factory from the application context; nothing reads from it yet.
 */
class ReturnStatusSp(private val applicationContext: Context)
