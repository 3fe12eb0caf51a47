/*
 * Hands out the SharedPreferences returned by ServiceModule.getConfigPreferences. get() forwards
 * to the static provideSharedPreferences, which can also be called directly when a module is at
 * hand. The module is asked again on every call.
 */
package com.dalvabex.pt1.base.component;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final ServiceModule appModule;

    public SharedPreferencesFactory(ServiceModule appModule) {
        this.appModule = appModule;
    }

    public static SharedPreferencesFactory create(ServiceModule appModule) {
        return new SharedPreferencesFactory(appModule);
    }

    /**
     * Throws NullPointerException with this message if getConfigPreferences returns null.
     */
    public static SharedPreferences provideSharedPreferences(ServiceModule appModule) {
        return Preconditions.checkNotNull(
                appModule.getConfigPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(appModule);
    }
}
