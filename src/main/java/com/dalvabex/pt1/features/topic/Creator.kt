/*
 * Holds the display name and avatar reference of a topic's creator.
 */
package com.dalvabex.pt1.features.topic

data class Creator(val avatar:String, val name:String)
