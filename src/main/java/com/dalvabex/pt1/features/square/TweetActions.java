package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.features.square.model.Tweet;

import kotlin.coroutines.Continuation;

public interface TweetActions {

    void onTweetClick(Tweet tweet);

    /**
     * 点赞
     */
    void onTweetLike(Tweet tweet);

    /**
     * 点击分享
     */
    void onTweetShare(Tweet tweet);

    void onTweetItemClick(Tweet tweet, int tweetType);

    /**
     * 检测tweet 的Index,
     */
    Object checkTweetPosition(Tweet tweet, int position, Continuation<? super Boolean> continuation);

    void onTweetDelete(Tweet tweet);
}
