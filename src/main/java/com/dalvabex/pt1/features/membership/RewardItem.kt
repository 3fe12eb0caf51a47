/*
 * Holds one reward's display title, the icon address passed to loadFromUrl, and its quantity.
 */
package com.dalvabex.pt1.features.membership

data class RewardItem(val title: String, val icon: String, val count: Int)
