/*
 * Static helpers that put a SettingPrefs and a Navigator straight into a
 * TeenModePasswordFragment's fields.
 */
package com.dalvabex.pt1.features.setting.teen;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.setting.SettingPrefs;

public final class TeenModePasswordFragmentInjector {
    /**
     * The parameter named factory ends up in the fragment's setting field.
     */
    public static void injectFactory(TeenModePasswordFragment instance, SettingPrefs factory) {
        instance.setting = factory;
    }

    public static void injectNavigator(TeenModePasswordFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
