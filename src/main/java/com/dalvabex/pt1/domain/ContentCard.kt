package com.dalvabex.pt1.domain

/**
 * A card with an icon for each state, a title, a description and its place in a sorted list.
 */
open class ContentCard(open val enableIcon: Int, open val disableIcon: Int, open val title: String, open val des: String, open val priority: Int) {
    open val description: String get() = des
}
