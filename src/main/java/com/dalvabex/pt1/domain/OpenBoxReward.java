/*
 * Adds a reward id to a Reward count and gives the pair value semantics: two instances are equal
 * when both count and id match, and hashCode and toString use the same two fields.
 */
package com.dalvabex.pt1.domain;

public final class OpenBoxReward extends Reward {

    /**
     * Keeps its own copy of the count, which is also passed to Reward; getRewardCount reads this
     * copy.
     */
    private final int rewardCount3;
    private final int rewardId;

    public OpenBoxReward(int rewardCount3, int rewardId) {
        super(rewardCount3);
        this.rewardCount3 = rewardCount3;
        this.rewardId = rewardId;
    }

    @Override
    public int getRewardCount() {
        return this.rewardCount3;
    }

    public final int getRewardId() {
        return this.rewardId;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OpenBoxReward) {
                OpenBoxReward otherReward = (OpenBoxReward) o;
                if (this.getRewardCount() == otherReward.getRewardCount() && this.rewardId == otherReward.rewardId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For count 2 and id 5 the hash is 2 * 31 + 5 = 67; equal objects always produce equal
        // hashes.
        return this.getRewardCount() * 31 + this.rewardId;
    }

    public String toString() {
        return "OpenBoxReward(rewardCount=" + this.getRewardCount() + ", rewardId=" + this.rewardId + ")";
    }
}
