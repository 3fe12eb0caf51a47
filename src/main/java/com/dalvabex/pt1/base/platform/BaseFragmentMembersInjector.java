/*
 * Completes a BaseFragment by setting its viewModelFactory field. injectMembers draws a factory
 * from the provider and passes it to the static injectViewModelFactory, which does the assignment.
 * Each call fetches from the provider again.
 */
package com.dalvabex.pt1.base.platform;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public BaseFragmentMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Assigns the field directly, so it must be package-visible, and any previous factory is
     * replaced.
     */
    public static void injectViewModelFactory(BaseFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
