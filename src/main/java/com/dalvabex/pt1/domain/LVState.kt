/*
 * Pairs a level with an experience count, compared and hashed on both.
 */
package com.dalvabex.pt1.domain

class LVState(
    val lv: Level,
    val experience: Int
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is LVState) {
        false
    } else {
        this.lv == other.lv && this.experience == other.experience
    }


    /**
     * Same scheme as LVStage: level hash times 31, plus experience.
     */
    override fun hashCode() = (lv.hashCode() * 31) + experience

    override fun toString() = "LVState(lv=$lv, experience=$experience)"
}
