/*
 * Ordered list of level stages, with one shared empty instance.
 */
package com.dalvabex.pt1.domain

class LVRoad(
    val stages: List<LVStage>
) {
    companion object {
        private val EMPTY = LVRoad(emptyList())
        fun empty() = EMPTY
    }

    /**
     * Takes the level of the last stage as listed. An empty road, such as empty(), reports 10000.
     */
    val topLevel: Int
        get() = stages.lastOrNull()?.lv?.level ?: 10000

    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is LVRoad) {
        false
    } else {
        this.stages == other.stages
    }

    override fun hashCode() = stages.hashCode()

    override fun toString() = "LVRoad(stages=$stages)"
}
