/*
 * Makes P2pToolBarOptions with a no-argument constructor. The factory has no dependencies, so
 * create always returns one shared factory instance, while get still builds a new options object
 * on every call.
 */
package com.dalvabex.pt1.features.messages.p2p;

import dagger.internal.Factory;

public final class P2pToolBarOptions_Factory implements Factory<P2pToolBarOptions> {
    @Override
    public P2pToolBarOptions get() {
        return newInstance();
    }

    public static P2pToolBarOptions_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static P2pToolBarOptions newInstance() {
        return new P2pToolBarOptions();
    }

    /**
     * The nested holder delays creating the shared factory until create first reads INSTANCE.
     * Class initialisation then makes that creation happen exactly once, even across threads.
     */
    private static final class InstanceHolder {
        private static final P2pToolBarOptions_Factory INSTANCE = new P2pToolBarOptions_Factory();
    }
}
