package com.dalvabex.pt1.features.messages.p2p.action

import java.io.Serializable

/**
 * 聊天页更多图标
 */
data class P2pAction(val iconId: Int, val titleResId: Int) : Serializable
