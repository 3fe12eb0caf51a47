/*
 * Supplies PreventLootViewModel objects for Dagger from four providers: metadata, login, the user
 * API and the service manager. Each get call reads all four providers and passes the values by
 * position to the constructor through newInstance. create only wraps the providers in a new
 * factory and fetches nothing.
 */
package com.dalvabex.pt1.features.messages.p2p;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreventLootViewModel_Factory implements Factory<PreventLootViewModel> {
    private final Provider<MetaData> metaDataProvider;
    private final Provider<Login> loginProvider;
    private final Provider<BeesAPI> beesAPIProvider;
    private final Provider<ServiceManager> serviceManagerProvider;

    public PreventLootViewModel_Factory(Provider<MetaData> metaDataProvider,
                                        Provider<Login> loginProvider, Provider<BeesAPI> beesAPIProvider,
                                        Provider<ServiceManager> serviceManagerProvider) {
        this.metaDataProvider = metaDataProvider;
        this.loginProvider = loginProvider;
        this.beesAPIProvider = beesAPIProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public PreventLootViewModel get() {
        // Arguments are evaluated left to right, so metadata is fetched first. If a later provider
        // throws, the values already fetched are dropped and no view model is built.
        return newInstance(metaDataProvider.get(), loginProvider.get(), beesAPIProvider.get(), serviceManagerProvider.get());
    }

    public static PreventLootViewModel_Factory create(Provider<MetaData> metaDataProvider,
                                                      Provider<Login> loginProvider, Provider<BeesAPI> beesAPIProvider,
                                                      Provider<ServiceManager> serviceManagerProvider) {
        return new PreventLootViewModel_Factory(metaDataProvider, loginProvider, beesAPIProvider, serviceManagerProvider);
    }

    /**
     * Argument order must match the view model's constructor: metadata, login, API, then service
     * manager. A reorder there needs the same reorder here, in get and in create.
     */
    public static PreventLootViewModel newInstance(MetaData metaData, Login login, BeesAPI beesAPI, ServiceManager serviceManager) {
        return new PreventLootViewModel(metaData, login, beesAPI, serviceManager);
    }
}
