/*
 * Shares one MutableLiveData of Tweet across the app, so code that posts a Tweet and code that
 * observes it see the same holder.
 */
package com.dalvabex.pt1.features.square;

import androidx.lifecycle.MutableLiveData;

import com.dalvabex.pt1.features.square.model.Tweet;

/**
 * Singleton holder of a shared Tweet LiveData.
 */
public final class SharedTweetLiveData {
    public final static SharedTweetLiveData instance = new SharedTweetLiveData();

    /**
     * This field is static and built once, so the same holder is returned even through the single
     * instance.
     */
    private final static MutableLiveData<Tweet> tweetLiveData = new MutableLiveData<>();

    private SharedTweetLiveData() {

    }

    /**
     * Returns the shared holder itself, not a copy, so values posted through it reach every
     * observer.
     */
    public final MutableLiveData<Tweet> getTweetLiveData() {
        return tweetLiveData;
    }
}
