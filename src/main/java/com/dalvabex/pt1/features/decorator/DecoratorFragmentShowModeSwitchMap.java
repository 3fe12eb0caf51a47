/*
 * Maps each DecoratorFragment.ShowMode ordinal to a case number. MY gets 1, and every other
 * constant keeps Java's default of 0.
 */
package com.dalvabex.pt1.features.decorator;

// Ordinal lookup table used by switches over DecoratorFragment.ShowMode.
public final class DecoratorFragmentShowModeSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$features$decorator$DecoratorFragment$ShowMode = new int[DecoratorFragment.ShowMode.values().length];

  static {
    $SwitchMap$com$qint$pt1$features$decorator$DecoratorFragment$ShowMode[DecoratorFragment.ShowMode.MY.ordinal()] = 1;
  }
}
