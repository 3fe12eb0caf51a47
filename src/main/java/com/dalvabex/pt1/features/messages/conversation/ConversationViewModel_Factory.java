/*
 * Builds ConversationViewModel instances for Dagger: each get call takes a ServiceManager from the
 * stored provider and passes it to the view model's constructor.
 */
package com.dalvabex.pt1.features.messages.conversation;

import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationViewModel_Factory implements Factory<ConversationViewModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    public ConversationViewModel_Factory(Provider<ServiceManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public ConversationViewModel get() {
        return newInstance(serviceManagerProvider.get());
    }

    public static ConversationViewModel_Factory create(Provider<ServiceManager> serviceManagerProvider) {
        return new ConversationViewModel_Factory(serviceManagerProvider);
    }

    /**
     * Builds the model from a ServiceManager the caller already holds, skipping the provider. get
     * delegates here, so both paths construct it the same way.
     */
    public static ConversationViewModel newInstance(ServiceManager serviceManager) {
        return new ConversationViewModel(serviceManager);
    }
}
