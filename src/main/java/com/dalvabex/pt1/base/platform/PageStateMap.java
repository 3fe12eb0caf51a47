/*
 * Holds a lookup table filled when the class loads. It maps each PageState constant's ordinal to a
 * case number from 1 to 4, so switches over page state can branch on ints.
 */
package com.dalvabex.pt1.base.platform;

import com.dalvabex.pt1.base.widgets.pageState.PageState;

// Ordinal lookup table for switches over PageState.
public final class PageStateMap {
    /**
     * Sized from PageState.values(). Any constant not set below keeps 0, which matches no case and
     * lands on the default branch.
     */
    public static final int[] $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState = new int[PageState.values().length];

    static {
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.ERROR.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.EMPTY.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.LOADING.ordinal()] = 4;
    }
}
