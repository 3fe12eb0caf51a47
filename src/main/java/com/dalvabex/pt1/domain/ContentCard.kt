package com.dalvabex.pt1.domain

/**
 * type is not a property, so the card does not keep it.
 */
open class ContentCard(open val position: Int, open val size: Int, open val title: String, open val des: String, type: Int)
