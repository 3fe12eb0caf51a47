/*
 * Gives a HomeFragment its Navigator by assigning the passed object straight to the fragment's
 * navigator field.
 */
package com.dalvabex.pt1.features.home;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class HomeFragmentInjector {

    public static void injectNavigator(HomeFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public HomeFragmentInjector() {
        super();
    }
}
