/*
 * The cp stages in order; PREPARING is the extension info default.
 */
package com.dalvabex.pt1.features.chatroom

enum class CpStage {
    PREPARING,
    CHOOSING,
    ANNOUNCING,
}
