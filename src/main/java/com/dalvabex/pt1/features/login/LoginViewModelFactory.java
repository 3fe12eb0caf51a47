/*
 * Dagger factory that creates a LoginViewModel from a single BeesAPI provider. get() resolves the
 * provider and passes the result to newInstance, which calls the constructor.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.api.user.BeesAPI;

public final class LoginViewModelFactory implements dagger.internal.Factory<LoginViewModel> {
    private final javax.inject.Provider<BeesAPI> beesApiProvider;

    @Override
    @org.jetbrains.annotations.NotNull()
    public com.dalvabex.pt1.features.login.LoginViewModel get() {
        // A new LoginViewModel is made on every call, while the BeesAPI instance may be shared,
        // depending on how its provider is bound.
        return newInstance(beesApiProvider.get());
    }

    public LoginViewModelFactory(@org.jetbrains.annotations.NotNull()
    javax.inject.Provider<BeesAPI> beesApiProvider) {
        super();
        this.beesApiProvider = beesApiProvider;
    }

    public static com.dalvabex.pt1.features.login.LoginViewModelFactory create(javax.inject.Provider<BeesAPI> beesApiProvider) {
        return new LoginViewModelFactory(beesApiProvider);
    }

    public static com.dalvabex.pt1.features.login.LoginViewModel newInstance(BeesAPI beesApi) {
        return new LoginViewModel(beesApi);
    }
}
