/*
 * One reservation topic as listed and linked by tid to its web page.
 */
package com.dalvabex.pt1.features.topic

data class Topic(
    val avatar: String, val category: String, val date: String,
    val counter: Int, val creator: Creator, val tid: String,
    val room_id: Int, val title: String, val titles: List<String>
)
