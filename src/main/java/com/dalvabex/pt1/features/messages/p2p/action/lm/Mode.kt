/*
 * Tells whether this side places the call (request) or receives it (accept).
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

enum class Mode {
    request,
    accept
}
