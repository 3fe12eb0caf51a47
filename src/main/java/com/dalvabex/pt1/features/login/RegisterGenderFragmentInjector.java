/*
 * Gives a RegisterGenderFragment its Navigator by writing the passed object directly into the
 * fragment's navigator field.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class RegisterGenderFragmentInjector {

    public static void injectNavigator(RegisterGenderFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public RegisterGenderFragmentInjector() {
        super();
    }
}
