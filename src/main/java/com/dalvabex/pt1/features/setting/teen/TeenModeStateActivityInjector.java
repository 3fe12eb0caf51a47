/*
 * Sets a TeenModeStateActivity's navigator field by direct assignment.
 */
package com.dalvabex.pt1.features.setting.teen;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class TeenModeStateActivityInjector {
    public static void injectNavigator(TeenModeStateActivity instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
