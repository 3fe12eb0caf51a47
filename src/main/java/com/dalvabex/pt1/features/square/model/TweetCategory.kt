/*
 * Names the two tweet feeds, each with its display title.
 */
package com.dalvabex.pt1.features.square.model

enum class TweetCategory(val title: String) {
    RECENT("最新"),
    RECOMENDED("推荐")
}
