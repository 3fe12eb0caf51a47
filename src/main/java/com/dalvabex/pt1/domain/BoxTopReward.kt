/*
 * Pairs a grade with its list of OpenBoxRound values. Equality compares the grade and then the
 * rounds list element by element, in order.
 */
package com.dalvabex.pt1.domain

class BoxTopReward(
    private val grade: ProductGrade,
    val rounds: List<OpenBoxRound>
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is BoxTopReward) {
        false
    } else {
        this.grade == other.grade && this.rounds == other.rounds
    }

    override fun hashCode(): Int {
        var result = grade.hashCode()
        result = 31 * result + rounds.hashCode()
        return result
    }

    override fun toString() =
        "BoxTopReward(grade=$grade, rounds=$rounds)"
}
