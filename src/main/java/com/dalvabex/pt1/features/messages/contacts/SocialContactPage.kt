/*
 * Three contact pages, each with the title shown on its tab.
 */
package com.dalvabex.pt1.features.messages.contacts

enum class SocialContactPage(val title: String) {
    Friend("好友"), Fans("粉丝"), Likes("关注")
}
