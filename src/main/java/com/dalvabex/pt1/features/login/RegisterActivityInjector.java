/*
 * Gives a RegisterActivity its Navigator by assigning the passed object straight to the activity's
 * navigator field.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class RegisterActivityInjector {

    public static void injectNavigator(RegisterActivity instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public RegisterActivityInjector() {
        super();
    }
}
