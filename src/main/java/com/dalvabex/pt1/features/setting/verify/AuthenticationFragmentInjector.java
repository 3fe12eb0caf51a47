/*
 * Assigns a Navigator and a MediaHelper directly to an AuthenticationFragment's fields. Each
 * helper sets one field and leaves the other unchanged.
 */
package com.dalvabex.pt1.features.setting.verify;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.widgets.picture.MediaHelper;

public final class AuthenticationFragmentInjector {
    public static void injectNavigator(AuthenticationFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectMediaHelper(AuthenticationFragment instance,
                                         MediaHelper mediaHelper) {
        instance.mediaHelper = mediaHelper;
    }
}
