package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.api.social.SocialAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies SquareViewModel objects through Dagger's Factory interface. It keeps providers for
 * Login, SocialAPI and ServiceManager, reads them in that order on each get() call, and passes the
 * values to newInstance. create builds the factory from the same three providers.
 */
public final class SquareViewModelFactory implements Factory<SquareViewModel> {
    private final Provider<Login> loginProvider;

    private final Provider<SocialAPI> socialApiProvider;

    private final Provider<ServiceManager> serviceManagerProvider;

    public SquareViewModelFactory(Provider<Login> loginProvider,
                                  Provider<SocialAPI> socialApiProvider,
                                  Provider<ServiceManager> serviceManagerProvider) {
        this.loginProvider = loginProvider;
        this.socialApiProvider = socialApiProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public SquareViewModel get() {
        // The providers are read anew on every call, and the argument order must match the
        // SquareViewModel constructor: Login, SocialAPI, ServiceManager.
        return newInstance(loginProvider.get(), socialApiProvider.get(), serviceManagerProvider.get());
    }

    public static SquareViewModelFactory create(Provider<Login> loginProvider,
                                                Provider<SocialAPI> socialApiProvider,
                                                Provider<ServiceManager> serviceManagerProvider) {
        return new SquareViewModelFactory(loginProvider, socialApiProvider, serviceManagerProvider);
    }

    /**
     * Calls the constructor directly, so a caller that already holds the three values can build a
     * view model without providers.
     */
    public static SquareViewModel newInstance(Login login, SocialAPI socialApi,
                                              ServiceManager serviceManager) {
        return new SquareViewModel(login, socialApi, serviceManager);
    }
}
