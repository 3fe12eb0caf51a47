/*
 * Microphone states, each of which returns its Chinese label from toString.
 */
package com.dalvabex.pt1.domain

enum class MicState(val desc: String) {
    UNKNOWN("未知"), DISABLED("禁用"), MUTED("启用"), OPEN("打开");

    override fun toString(): String {
        return desc
    }
}
