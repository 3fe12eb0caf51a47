/*
 * Places a Login, a SettingPrefs and a Navigator into a SplashActivity's fields, one field per
 * static helper.
 */
package com.dalvabex.pt1.features.splash;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.setting.SettingPrefs;

public final class SplashActivityInjector {
    public static void injectLogin(SplashActivity instance, Login login) {
        instance.login = login;
    }

    /**
     * The SettingPrefs argument, named factory, is stored in the activity's setting field.
     */
    public static void injectFactory(SplashActivity instance, SettingPrefs factory) {
        instance.setting = factory;
    }

    public static void injectNavigator(SplashActivity instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
