package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.base.navigation.Navigator;

/**
 * Sets a SquareFragment's navigator field by direct assignment.
 */
public final class SquareFragmentInjector {
    public static void injectNavigator(SquareFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
