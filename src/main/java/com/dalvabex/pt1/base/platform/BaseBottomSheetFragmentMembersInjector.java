/*
 * Sets the viewModelFactory field on an existing BaseBottomSheetFragment. injectMembers gets a
 * ViewModelProvider.Factory from the provider and hands it to the static injectViewModelFactory,
 * which assigns it. The field has its value only after this has run.
 */
package com.dalvabex.pt1.base.platform;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseBottomSheetFragmentMembersInjector implements MembersInjector<BaseBottomSheetFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public BaseBottomSheetFragmentMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(BaseBottomSheetFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Writes straight into the field, replacing whatever was there.
     */
    public static void injectViewModelFactory(BaseBottomSheetFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
