package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.util.LocationHelper;

/**
 * Static helpers that assign a PersonalProperty, a Login and a LocationHelper directly to a
 * SquareListFragment's fields. Each helper sets one field, so the helpers can be called in any
 * order.
 */
public final class SquareListFragmentInjector {
    public static void injectPersonalProperty(SquareListFragment instance,
                                              PersonalProperty personalProperty) {
        instance.personalProperty = personalProperty;
    }

    public static void injectLogin(SquareListFragment instance, Login login) {
        instance.login = login;
    }

    public static void injectLocationHelper(SquareListFragment instance,
                                            LocationHelper locationHelper) {
        instance.locationHelper = locationHelper;
    }
}
