/*
 * Enumerates the kinds of avatar decoration a frame can be.
 */
package com.dalvabex.pt1.domain

enum class DecoratedAvatarType {
    SVGA, IMAGE, NONE
}
