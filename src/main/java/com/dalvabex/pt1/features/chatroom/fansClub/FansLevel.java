/*
 * Holds one fan-club level snapshot as four ints: total score, today's score, level and the score
 * for the next level. The object cannot change after construction. equals and hashCode both use
 * all four fields, so two snapshots with the same numbers compare equal and hash alike.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

public final class FansLevel {
  private final int totalScore;

  private final int todayScore;

  private final int level;

  private final int nextLevelScore;

  public FansLevel(int totalScore, int todayScore, int level, int nextLevelScore) {
    this.totalScore = totalScore;
    this.todayScore = todayScore;
    this.level = level;
    this.nextLevelScore = nextLevelScore;
  }

  public final int getLevel() {
    return this.level;
  }

  public final int getNextLevelScore() {
    return this.nextLevelScore;
  }

  public final int getTodayScore() {
    return this.todayScore;
  }

  public final int getTotalScore() {
    return this.totalScore;
  }

  @Override
  public boolean equals(Object other) {
    // The same reference is equal at once; otherwise the other object must be a FansLevel with all
    // four fields matching, and null or any other type gives false.
    if(this != other) {
      if(other instanceof FansLevel) {
        FansLevel that = (FansLevel)other;
        if(this.totalScore == that.totalScore && this.todayScore == that.todayScore && this.level == that.level && this.nextLevelScore == that.nextLevelScore) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Example: scores 1, 2, level 3, next 4 give ((1*31+2)*31+3)*31+4 = 31810; large values wrap
    // around in int arithmetic without error.
    return (((this.totalScore * 31 + this.todayScore) * 31 + this.level) * 31 + this.nextLevelScore);
  }

  @Override
  public String toString() {
    // Example: FansLevel(10, 2, 1, 50) prints as FansLevel(totalScore=10, todayScore=2, level=1,
    // nextLevelScore=50).
    return ((((((("FansLevel(totalScore=" + this.totalScore) + ", todayScore=" + this.todayScore) + ", level=") + this.level) + ", nextLevelScore=") + this.nextLevelScore) + ")");
  }
}
