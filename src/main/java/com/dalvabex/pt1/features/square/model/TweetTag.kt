/*
 * Describes a tag category with its icon, colour, description and member tags, plus a mutable
 * isOpen flag. Equality, hashing and the string form are written by hand and cover all six
 * properties.
 */
package com.dalvabex.pt1.features.square.model

class TweetTag(
    val category: String,
    val icon: String,
    val tags: List<String>,
    val color: String,
    val desc: String,
    var isOpen: Boolean = false
) {
    /**
     * Compares all six properties, including the mutable isOpen. Toggling it makes a tag unequal
     * to a copy that was equal before.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TweetTag

        if (category != other.category) return false
        if (icon != other.icon) return false
        if (tags != other.tags) return false
        if (color != other.color) return false
        if (desc != other.desc) return false
        if (isOpen != other.isOpen) return false

        return true
    }

    /**
     * Uses the same six properties as equals. For example, isOpen adds 1 when true and 0 when
     * false, so flipping it changes the hash.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + (if (isOpen) 1 else 0)
        return result
    }

    /**
     * Prints every property in declaration order.
     */
    override fun toString(): String =
        "TweetTag(category=$category, icon=$icon, tags=$tags, color=$color, desc=$desc, isOpen=$isOpen)"
}
