/*
 * Supplies SetBankViewModel objects through Dagger's Factory interface. The constructor stores a
 * Provider for Login and one for AliceAPI. Each get() call asks both providers for a value and
 * passes them to newInstance, which calls the view model constructor directly.
 */
package com.dalvabex.pt1.features.setting.bank;

import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetBankViewModelFactory implements Factory<SetBankViewModel> {
    private final Provider<Login> loginProvider;

    private final Provider<AliceAPI> apiProvider;

    public SetBankViewModelFactory(Provider<Login> loginProvider, Provider<AliceAPI> apiProvider) {
        this.loginProvider = loginProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public SetBankViewModel get() {
        // Login is requested before AliceAPI, matching the order of the SetBankViewModel
        // constructor parameters.
        return newInstance(loginProvider.get(), apiProvider.get());
    }

    public static SetBankViewModelFactory create(Provider<Login> loginProvider,
                                                 Provider<AliceAPI> apiProvider) {
        return new SetBankViewModelFactory(loginProvider, apiProvider);
    }

    public static SetBankViewModel newInstance(Login login, AliceAPI api) {
        return new SetBankViewModel(login, api);
    }
}
