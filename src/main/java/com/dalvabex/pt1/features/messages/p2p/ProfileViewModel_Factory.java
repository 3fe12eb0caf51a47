/*
 * Creates ProfileViewModel instances from providers of the service manager, app database, user API
 * and login. This order, with service manager first and login last, is the same in the fields, the
 * constructor, create, get and newInstance. Every get call queries all four providers and builds a
 * new view model, and the factory itself keeps no view-model instances.
 */
package com.dalvabex.pt1.features.messages.p2p;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.db.AppDatabase;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    /**
     * The database handle is passed unchanged to the view model; whether successive view models
     * share it depends on how the provider is bound.
     */
    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<BeesAPI> beesAPIProvider;

    private final Provider<Login> loginProvider;

    public ProfileViewModel_Factory(Provider<ServiceManager> serviceManagerProvider,
                                    Provider<AppDatabase> appDatabaseProvider, Provider<BeesAPI> beesAPIProvider,
                                    Provider<Login> loginProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.beesAPIProvider = beesAPIProvider;
        this.loginProvider = loginProvider;
    }

    @Override
    public ProfileViewModel get() {
        // Providers are read in argument order, left to right. An exception from any of them stops
        // construction and propagates to the caller of get.
        return newInstance(serviceManagerProvider.get(), appDatabaseProvider.get(), beesAPIProvider.get(), loginProvider.get());
    }

    public static ProfileViewModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
                                                  Provider<AppDatabase> appDatabaseProvider,
                                                  Provider<BeesAPI> beesAPIProvider,
                                                  Provider<Login> loginProvider) {
        return new ProfileViewModel_Factory(serviceManagerProvider, appDatabaseProvider, beesAPIProvider, loginProvider);
    }

    /**
     * Positional arguments must line up with ProfileViewModel's constructor (service manager,
     * database, API, login). get relies on this method, so a constructor change is made here once.
     */
    public static ProfileViewModel newInstance(ServiceManager serviceManager,
                                               AppDatabase appDatabase, BeesAPI beesAPI,
                                               Login login) {
        return new ProfileViewModel(serviceManager, appDatabase, beesAPI, login);
    }
}
