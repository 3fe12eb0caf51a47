/*
 * Fills four fields of a LoginActivity (navigator, login, metadata and sharedPreferences) through
 * separate static setters that assign the passed objects directly. The setters do not depend on
 * each other, so they can run in any order, and each one overwrites any earlier value.
 */
package com.dalvabex.pt1.features.login;

import android.content.SharedPreferences;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;

public final class LoginActivityInjector {

    public static void injectNavigator(LoginActivity instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectLogin(LoginActivity instance, Login login) {
        instance.login = login;
    }

    public static void injectMetaData(LoginActivity instance, MetaData metaData) {
        instance.metadata = metaData;
    }

    public static void injectPreferences(LoginActivity instance, SharedPreferences preferences) {
        instance.sharedPreferences = preferences;
    }

    public LoginActivityInjector() {
        super();
    }
}
