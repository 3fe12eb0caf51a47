/*
 * Singleton holding swipe-layout tuning numbers in private static fields that are readable only
 * through its getters. Every reader sees the same values, and nothing in this class changes them
 * after class initialisation.
 */
package com.dalvabex.pt1.base.widgets.cardswipelayout;

public final class CardSwipeConfig {
    public static final CardSwipeConfig instance = new CardSwipeConfig();

    private static int visibleCount = 1;
    private static float scaleStep = 0.1f;
    private static int offsetDp = 14;
    private static float maxRotation = 15.0F;
    private static int minSwipeSpeed = 1;
    private static int swipeSlots = 4;
    private static int cardSpacing = 8;
    private static int swipeDirection = 1;
    private static int swipeOffset = 4;

    public final float getMaxRotation() {
        return maxRotation;
    }

    public final float getScaleStep() {
        return scaleStep;
    }

    public final int getVisibleCount() {
        return visibleCount;
    }

    public final int getOffsetDp() {
        return offsetDp;
    }

    public final int getMinSwipeSpeed() {
        return swipeDirection;
    }

    public final int getSwipeSlots() {
        return swipeOffset;
    }

    public final int getCardSpacing() {
        return cardSpacing;
    }

    public final int getSwipeDirection() {
        return minSwipeSpeed;
    }

    public final int getSwipeOffset() {
        return swipeOffset;
    }

    /**
     * instance is declared above the fields, so this constructor runs first during class
     * initialisation, and the field initialisers then assign their values again. If the two places
     * ever differ, the initialiser values win; for example, changing offsetDp to 20 here alone
     * still leaves 14.
     */
    private CardSwipeConfig() {
        visibleCount = 1;
        scaleStep = 0.1f;
        offsetDp = 14;
        maxRotation = 15.0F;
        minSwipeSpeed = 1;
        swipeSlots = 4;
        cardSpacing = 8;
        swipeDirection = 1;
        swipeOffset = 4;
    }
}
