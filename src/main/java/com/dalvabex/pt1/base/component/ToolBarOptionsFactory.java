/*
 * Binds the ToolBarOptions type to a P2pToolBarOptions taken from its provider. get() fetches that
 * instance, lets the module see it, and returns the same object upcast to the base type.
 */
package com.dalvabex.pt1.base.component;

import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.dalvabex.pt1.features.messages.p2p.P2pToolBarOptions;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolBarOptionsFactory implements Factory<ToolBarOptions> {
    private final ServiceModule appModule;

    private final Provider<P2pToolBarOptions> optionsProvider;

    public ToolBarOptionsFactory(ServiceModule appModule, Provider<P2pToolBarOptions> optionsProvider) {
        this.appModule = appModule;
        this.optionsProvider = optionsProvider;
    }

    /**
     * The module method is called with impl, and any result it gives is not used. The returned
     * object is impl itself, so the null check fires only if optionsProvider supplied null.
     */
    public static ToolBarOptions provideToolBarOptions(ServiceModule appModule, P2pToolBarOptions impl) {
        appModule.provideP2pToolBarOptions(impl);
        return Preconditions.checkNotNull(
                impl,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ToolBarOptions get() {
        return provideToolBarOptions(appModule, optionsProvider.get());
    }
}
