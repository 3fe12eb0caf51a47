/*
 * Value record for one box reward entry, compared and hashed on title, icon, grade and the
 * top-reward flag.
 */
package com.dalvabex.pt1.domain

class BoxIncoming(
    val title: String,
    val icon: String,
    val grade: ProductGrade,
    val isTopReward: Boolean
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is BoxIncoming) {
        false
    } else {
        this.title == other.title && this.icon == other.icon &&
                this.grade == other.grade && this.isTopReward == other.isTopReward
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = (31 * result) + icon.hashCode()
        result = (31 * result) + grade.hashCode()
        // The flag adds 1 when true and 0 when false, so two entries that differ only in it get
        // hashes 1 apart.
        result = (31 * result) + (if (isTopReward) 1 else 0)
        return result
    }

    override fun toString() =
        "BoxIncoming(title=$title, icon=$icon, grade=$grade, isTopReward=$isTopReward)"
}
