/*
 * Names the two kinds of per-entity extra an animation can carry.
 */
package com.dalvabex.pt1.domain

enum class AnimationEntityExtraType {
    DRAW, REPLACE
}
