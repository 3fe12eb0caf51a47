/*
 * Fills the viewModelFactory field of a BaseActivity that already exists. injectMembers takes a
 * factory from the provider and passes it to the static injectViewModelFactory. That method writes
 * the field directly, without going through a constructor.
 */
package com.dalvabex.pt1.base.platform;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public BaseActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Any earlier value is overwritten. The field must be visible from this package for the
     * assignment to compile.
     */
    public static void injectViewModelFactory(BaseActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
