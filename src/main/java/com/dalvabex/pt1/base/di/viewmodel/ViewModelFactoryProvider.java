/*
 * Creates ViewModelFactory instances from a map of ViewModel classes to their providers. Every
 * get() resolves the map from the injected provider and wraps it in a new ViewModelFactory.
 */
package com.dalvabex.pt1.base.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        this.providers = providersProvider;
    }

    public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        return new ViewModelFactoryProvider(providersProvider);
    }

    /**
     * The map's inner providers are not invoked here, so this call creates no ViewModel.
     */
    public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
        return new ViewModelFactory(map);
    }

    @Override
    public ViewModelFactory get() {
        return newInstance(this.providers.get());
    }
}
