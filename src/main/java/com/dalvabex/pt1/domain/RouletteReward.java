/*
 * Reward whose equality rests on the count alone: two instances with the same count are equal, and
 * hashCode returns that count, so equal objects hash alike.
 */
package com.dalvabex.pt1.domain;

public final class RouletteReward extends Reward {

    private final int rewardCount2;

    public RouletteReward(int rewardCount2) {
        super(rewardCount2);
        this.rewardCount2 = rewardCount2;
    }

    @Override
    public int getRewardCount() {
        return this.rewardCount2;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RouletteReward) {
                RouletteReward otherReward = (RouletteReward) o;
                if (this.getRewardCount() == otherReward.getRewardCount()) {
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
        // For a count of 7 the hash is 7, matching any other RouletteReward equal to it.
        return this.getRewardCount();
    }

    public String toString() {
        return "RouletteReward(rewardCount=" + this.getRewardCount() + ")";
    }
}
