/*
 * Holds six int arrays that translate ConnectionState values into small positive case numbers.
 * Each array is sized to ConnectionState.values().length and indexed by a state's ordinal(). All
 * six are filled once in the static initializer when the class is first initialized, so readers
 * never see them null. A state not written into a table keeps Java's default 0, which matches no
 * case number. Lookups go through ordinal() rather than fixed positions, so reordering
 * ConnectionState constants keeps the tables correct. A newly added constant simply reads 0
 * everywhere.
 */
package com.dalvabex.pt1.features.chatroom;

// Ordinal lookup tables used by switches over ConnectionState.
public final class ConnectionStateSwitchMap {
  /**
   * Unlike the other five, this table is created at its declaration. The static block then numbers
   * eleven states in it; for example, Connected maps to 6.
   */
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState = new int[ConnectionState.values().length];
  /**
   * Declared without a value and assigned in the static block. Java's definite-assignment rule for
   * static final fields requires that block to assign it exactly once.
   */
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$;
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$;
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$;
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$;
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$;

  static {
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.UnLoggedIn.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Preparing.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Initializing.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Initialized.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Connecting.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Connected.ordinal()] = 6;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.UnPrepared.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Prepared.ordinal()] = 8;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.Closing.ordinal()] = 9;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.ClosedNormal.ordinal()] = 10;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState[ConnectionState.ClosedOnError.ordinal()] = 11;
    // Covers only Connecting (1) and Connected (2). For example, Closing reads 0 here, so every
    // state other than those two matches no case.
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$ = new int[ConnectionState.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$[ConnectionState.Connecting.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$[ConnectionState.Connected.ordinal()] = 2;
    // Same as the previous table plus Closing as 3. Closing therefore gets its own number here but
    // reads 0 in the previous table.
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$ = new int[ConnectionState.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$[ConnectionState.Connecting.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$[ConnectionState.Connected.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$[ConnectionState.Closing.ordinal()] = 3;
    // Numbers UnLoggedIn, Preparing, Initializing, Initialized, Connecting and Connected as 1 to
    // 6. UnPrepared, Prepared, Closing, ClosedNormal and ClosedOnError read 0.
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$ = new int[ConnectionState.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.UnLoggedIn.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.Preparing.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.Initializing.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.Initialized.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.Connecting.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$[ConnectionState.Connected.ordinal()] = 6;
    // Covers only Prepared, Closing, ClosedNormal and ClosedOnError, as 1 to 4. For example,
    // Connected reads 0 here.
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$ = new int[ConnectionState.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$[ConnectionState.Prepared.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$[ConnectionState.Closing.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$[ConnectionState.ClosedNormal.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$[ConnectionState.ClosedOnError.ordinal()] = 4;
    // Lists the same eleven states as the first table but in a different order, so the numbers
    // differ. UnPrepared is 2 here against 7 there, and Connected is 8 against 6.
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$ = new int[ConnectionState.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.UnLoggedIn.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.UnPrepared.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Preparing.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Prepared.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Initializing.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Initialized.ordinal()] = 6;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Connecting.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Connected.ordinal()] = 8;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.Closing.ordinal()] = 9;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.ClosedNormal.ordinal()] = 10;
    $SwitchMap$com$qint$pt1$features$chatroom$ConnectionState$$$$$[ConnectionState.ClosedOnError.ordinal()] = 11;
  }
}
