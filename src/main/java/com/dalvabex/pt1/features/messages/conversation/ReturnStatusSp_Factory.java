/*
 * Builds ReturnStatusSp objects from a Context provider: every get call asks the provider for the
 * context and constructs a new ReturnStatusSp with it. create only wraps the given provider in a
 * new factory.
 */
package com.dalvabex.pt1.features.messages.conversation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReturnStatusSp_Factory implements Factory<ReturnStatusSp> {
    private final Provider<Context> applicationContextProvider;

    public ReturnStatusSp_Factory(Provider<Context> applicationContextProvider) {
        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public ReturnStatusSp get() {
        return newInstance(applicationContextProvider.get());
    }

    public static ReturnStatusSp_Factory create(Provider<Context> applicationContextProvider) {
        return new ReturnStatusSp_Factory(applicationContextProvider);
    }

    /**
     * Constructs directly from a given context; get also goes through here.
     */
    public static ReturnStatusSp newInstance(Context applicationContext) {
        return new ReturnStatusSp(applicationContext);
    }
}
