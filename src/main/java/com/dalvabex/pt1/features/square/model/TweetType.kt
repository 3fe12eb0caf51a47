/*
 * Separates the two kinds of feed item, a tweet or a banner.
 */
package com.dalvabex.pt1.features.square.model

enum class TweetType {
    Tweet, Banner
}
