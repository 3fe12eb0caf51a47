/*
 * Violation record identified by id and title. Type and remark are mutable extras, defaulting to
 * USER and an empty string, and equality ignores them.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyString

class Violation(
    val violationId: String,
    val title: String
) {

    var violationType = ViolationType.USER
    var remark: String = String.emptyString()


    override fun equals(other: Any?): Boolean {
        return this === other || other is Violation && violationId == other.violationId &&
                title == other.title
    }

    override fun hashCode(): Int {
        return violationId.hashCode() * 31 + title.hashCode()
    }

    override fun toString(): String {
        return "Violation(" +
                "violationId=$violationId, " +
                "title=$title" +
                ")"
    }

    companion object {
        /**
         * Shared instance. Any Violation built with the same id and title equals it, whatever its
         * type or remark.
         */
        val EMPTY = Violation(violationId = String.emptyString(), title = String.emptyString())
    }

}
