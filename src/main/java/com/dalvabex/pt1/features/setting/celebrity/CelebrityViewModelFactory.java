/*
 * Supplies CelebrityViewModel objects through Dagger's Factory interface. It keeps a BeesAPI
 * provider and a Login provider, reads both on each get() call, and hands the values to
 * newInstance. The static create method wraps a pair of providers in a new factory.
 */
package com.dalvabex.pt1.features.setting.celebrity;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CelebrityViewModelFactory implements Factory<CelebrityViewModel> {
    private final Provider<BeesAPI> beesApiProvider;

    private final Provider<Login> loginProvider;

    public CelebrityViewModelFactory(Provider<BeesAPI> beesApiProvider,
                                     Provider<Login> loginProvider) {
        this.beesApiProvider = beesApiProvider;
        this.loginProvider = loginProvider;
    }

    @Override
    public CelebrityViewModel get() {
        // BeesAPI comes first and Login second, as the CelebrityViewModel constructor expects.
        // Each call asks the providers again rather than reusing earlier values.
        return newInstance(beesApiProvider.get(), loginProvider.get());
    }

    public static CelebrityViewModelFactory create(Provider<BeesAPI> beesApiProvider,
                                                   Provider<Login> loginProvider) {
        return new CelebrityViewModelFactory(beesApiProvider, loginProvider);
    }

    /**
     * Builds a view model from ready values, so callers that already hold a BeesAPI and a Login
     * can skip the providers.
     */
    public static CelebrityViewModel newInstance(BeesAPI beesApi, Login login) {
        return new CelebrityViewModel(beesApi, login);
    }
}
