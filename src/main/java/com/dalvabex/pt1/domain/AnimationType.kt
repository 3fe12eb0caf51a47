/*
 * Lists the animation categories; None is the type of Animation.empty().
 */
package com.dalvabex.pt1.domain

enum class AnimationType {
    Noble, Gift, Entry, AVATAR_BOX, BOX, None
}
