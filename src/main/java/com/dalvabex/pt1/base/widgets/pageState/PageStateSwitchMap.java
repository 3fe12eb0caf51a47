/*
 * Lookup table from each PageState ordinal to a fixed case number: LOADING 1, SUCCESS 2, EMPTY 3
 * and ERROR 4, while any other constant reads 0. It is built once when the class loads.
 */
package com.dalvabex.pt1.base.widgets.pageState;

public final class PageStateSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState = new int[PageState.values().length];

    static {
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.LOADING.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.EMPTY.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$base$widgets$pageState$PageState[PageState.ERROR.ordinal()] = 4;
    }
}
