/*
 * Holds four lookup tables that turn an AutoLoadedPersonalProperty.AccountStatus ordinal into a
 * fixed case number, so code can switch on a plain int: UnLogin gives 1, UnChanged 2 and Changed
 * 3. Every array is sized from values().length, so it has one slot per constant, and all four are
 * filled identically in the static block. A slot for any constant not listed keeps Java's default
 * 0.
 */
package com.dalvabex.pt1.domain;

public final class AccountStatusSwitchMap {
    /**
     * Index with status.ordinal() and compare the result against the case numbers.
     */
    public static final int[] $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus = new int[AutoLoadedPersonalProperty.AccountStatus.values().length];
    public static final int[] $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$;
    public static final int[] $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$;
    public static final int[] $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$$;

    static {
        // Case numbers follow the listing order here rather than the ordinals, so reordering the
        // enum changes ordinals but not the numbers a switch compares against.
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus[AutoLoadedPersonalProperty.AccountStatus.UnLogin.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus[AutoLoadedPersonalProperty.AccountStatus.UnChanged.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus[AutoLoadedPersonalProperty.AccountStatus.Changed.ordinal()] = 3;
        // Final fields declared without an initializer must be assigned exactly once in this
        // block, and the JVM completes it before any other class can read them.
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$ = new int[AutoLoadedPersonalProperty.AccountStatus.values().length];
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$[AutoLoadedPersonalProperty.AccountStatus.UnLogin.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$[AutoLoadedPersonalProperty.AccountStatus.UnChanged.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$[AutoLoadedPersonalProperty.AccountStatus.Changed.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$ = new int[AutoLoadedPersonalProperty.AccountStatus.values().length];
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$[AutoLoadedPersonalProperty.AccountStatus.UnLogin.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$[AutoLoadedPersonalProperty.AccountStatus.UnChanged.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$[AutoLoadedPersonalProperty.AccountStatus.Changed.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$$ = new int[AutoLoadedPersonalProperty.AccountStatus.values().length];
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$$[AutoLoadedPersonalProperty.AccountStatus.UnLogin.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$$[AutoLoadedPersonalProperty.AccountStatus.UnChanged.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$AutoLoadedPersonalProperty$AccountStatus$$$[AutoLoadedPersonalProperty.AccountStatus.Changed.ordinal()] = 3;
    }
}
