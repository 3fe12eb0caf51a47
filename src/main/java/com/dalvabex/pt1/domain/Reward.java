/*
 * Base type holding an immutable reward count, read through getRewardCount.
 */
package com.dalvabex.pt1.domain;

public class Reward {
    private final int rewardCount;

    public Reward(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getRewardCount() {
        return this.rewardCount;
    }
}
