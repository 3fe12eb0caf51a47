package com.dalvabex.pt1.features.setting.verify;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies AuthenticationViewModel objects through Dagger's Factory interface. It holds providers
 * for OSSHelper, BeesAPI and Login, reads all three on each get() call, and passes the values in
 * that order to newInstance. The static create method builds the factory from the same three
 * providers.
 */
public final class AuthenticationViewModelFactory implements Factory<AuthenticationViewModel> {
    private final Provider<OSSHelper> ossHelperProvider;

    private final Provider<BeesAPI> beesApiProvider;

    private final Provider<Login> loginProvider;

    public AuthenticationViewModelFactory(Provider<OSSHelper> ossHelperProvider,
                                          Provider<BeesAPI> beesApiProvider,
                                          Provider<Login> loginProvider) {
        this.ossHelperProvider = ossHelperProvider;
        this.beesApiProvider = beesApiProvider;
        this.loginProvider = loginProvider;
    }

    @Override
    public AuthenticationViewModel get() {
        // The argument order (OSSHelper, BeesAPI, Login) must match newInstance and the view model
        // constructor. Swapping the two API-like parameters would not compile, because their types
        // differ.
        return newInstance(ossHelperProvider.get(), beesApiProvider.get(), loginProvider.get());
    }

    public static AuthenticationViewModelFactory create(Provider<OSSHelper> ossHelperProvider,
                                                        Provider<BeesAPI> beesApiProvider,
                                                        Provider<Login> loginProvider) {
        return new AuthenticationViewModelFactory(ossHelperProvider, beesApiProvider, loginProvider);
    }

    /**
     * Calls the constructor directly, so a caller can build a view model from concrete values
     * without going through providers.
     */
    public static AuthenticationViewModel newInstance(OSSHelper ossHelper, BeesAPI beesApi,
                                                      Login login) {
        return new AuthenticationViewModel(ossHelper, beesApi, login);
    }
}
