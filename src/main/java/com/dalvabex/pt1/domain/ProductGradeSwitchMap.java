/*
 * Maps ProductGrade ordinals to case numbers: GOLDEN gives 1, SILVER 2, and any other slot 0.
 */
package com.dalvabex.pt1.domain;

public final class ProductGradeSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$ProductGrade = new int[ProductGrade.values().length];

    static {
        $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.GOLDEN.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.SILVER.ordinal()] = 2;
    }
}
