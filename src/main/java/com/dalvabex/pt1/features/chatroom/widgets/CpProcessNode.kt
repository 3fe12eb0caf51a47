/*
 * Steps of the CpProcess indicator, plus UNk before any selection.
 */
package com.dalvabex.pt1.features.chatroom.widgets

enum class CpProcessNode {
    READY,
    HEAT,
    OVER,
    UNk
}
