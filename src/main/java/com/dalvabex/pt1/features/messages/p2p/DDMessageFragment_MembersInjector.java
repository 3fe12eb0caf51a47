/*
 * Fills five fields of a DDMessageFragment from Dagger providers held since construction: service
 * manager, login, sensitive-word checker, view-model factory and conversation response history.
 * injectMembers pulls one value from each provider in a fixed order and hands it to a static
 * setter that writes the fragment field directly. The setters can also be called on their own to
 * set a single field.
 */
package com.dalvabex.pt1.features.messages.p2p;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.domain.SensitiveWordChecker;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DDMessageFragment_MembersInjector implements MembersInjector<DDMessageFragment> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<Login> loginProvider;
    /**
     * Supplies the SensitiveWordChecker that ends up in the fragment's p2pFilter field, so match
     * this provider by the field name rather than by the type name.
     */
    private final Provider<SensitiveWordChecker> p2pFilterProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<ConversationResponseHistory> conversationResponseHistoryProvider;

    public DDMessageFragment_MembersInjector(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<Login> loginProvider,
            Provider<SensitiveWordChecker> p2pFilterProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.loginProvider = loginProvider;
        this.p2pFilterProvider = p2pFilterProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.conversationResponseHistoryProvider = conversationResponseHistoryProvider;
    }

    /**
     * Static entry point equivalent to the constructor. Its parameter order mirrors the
     * constructor and the field order, and every parameter has a distinct Provider type, so a
     * swapped argument fails to compile.
     */
    public static MembersInjector<DDMessageFragment> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<Login> loginProvider,
            Provider<SensitiveWordChecker> p2pFilterProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
        return new DDMessageFragment_MembersInjector(
                serviceManagerProvider,
                loginProvider,
                p2pFilterProvider,
                viewModelFactoryProvider,
                conversationResponseHistoryProvider);
    }

    public static void injectServiceManager(DDMessageFragment instance, ServiceManager serviceManager) {
        instance.serviceManager = serviceManager;
    }

    public static void injectLogin(DDMessageFragment instance, Login login) {
        instance.login = login;
    }

    public static void injectP2pFilter(DDMessageFragment instance, SensitiveWordChecker p2pFilter) {
        instance.p2pFilter = p2pFilter;
    }

    public static void injectViewModelFactory(DDMessageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectConversationResponseHistory(DDMessageFragment instance, ConversationResponseHistory conversationResponseHistory) {
        instance.conversationResponseHistory = conversationResponseHistory;
    }

    @Override
    public void injectMembers(DDMessageFragment instance) {
        // Order is service manager, login, filter, factory, then history. Each provider's get runs
        // just before its setter, so if one throws, that field and the ones after it stay unset
        // while the earlier ones are already assigned.
        injectServiceManager(instance, serviceManagerProvider.get());
        injectLogin(instance, loginProvider.get());
        injectP2pFilter(instance, p2pFilterProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectConversationResponseHistory(instance, conversationResponseHistoryProvider.get());
    }
}
