/*
 * Pairs a level with an Int threshold, compared on both.
 */
package com.dalvabex.pt1.domain

class LVStage(
    val lv: Level,
    val threshold: Int
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is LVStage) {
        false
    } else {
        this.lv == other.lv && this.threshold == other.threshold
    }

    /**
     * Int arithmetic wraps on overflow. A level hash of 2 with threshold 100 gives 162.
     */
    override fun hashCode() = (lv.hashCode() * 31) + threshold

    override fun toString() = "LVStage(lv=$lv, threshold=$threshold)"
}
