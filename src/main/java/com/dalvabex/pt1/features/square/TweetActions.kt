/*
 * Callbacks a tweet view calls for a user's action on one tweet; only liking suspends, so its
 * caller waits for the result.
 */
package com.dalvabex.pt1.features.square

import com.dalvabex.pt1.features.square.model.Tweet

interface TweetActions {

    fun onTweetReport(tweet: Tweet)

    /**
     * 删除
     */
    fun onTweetDelete(tweet: Tweet)

    /**
     * 点击头像
     */
    fun onTweetAuthorClick(tweet: Tweet)

    fun onTweetPhotoClick(tweet: Tweet, index: Int)

    /**
     * 点赞, 成功时返回 true
     */
    suspend fun onTweetLike(tweet: Tweet, position: Int): Boolean

    fun onTweetChat(tweet: Tweet)
}
