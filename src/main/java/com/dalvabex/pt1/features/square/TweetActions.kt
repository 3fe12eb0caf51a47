package com.dalvabex.pt1.features.square

import com.dalvabex.pt1.features.square.model.Tweet

interface TweetActions {

    fun onTweetClick(tweet: Tweet)

    /**
     * 点赞
     */
    fun onTweetLike(tweet: Tweet)

    /**
     * 点击分享
     */
    fun onTweetShare(tweet: Tweet)

    fun onTweetItemClick(tweet: Tweet, tweetType: Int)

    /**
     * 检测tweet 的Index,
     */
    suspend fun checkTweetPosition(tweet: Tweet, position: Int): Boolean

    fun onTweetDelete(tweet: Tweet)
}
