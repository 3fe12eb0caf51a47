/*
 * Dagger factory for RegisterViewModel that holds four providers. On each get(), it resolves them
 * in constructor order and builds a new view model through newInstance. create() wraps the
 * constructor with the same argument order.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.api.report.ReportApi;
import com.dalvabex.pt1.api.user.BeesAPI;

public final class RegisterViewModelFactory implements dagger.internal.Factory<RegisterViewModel> {
    private final javax.inject.Provider<BeesAPI> beesApiProvider;
    private final javax.inject.Provider<ReportApi> reportApiProvider;
    /**
     * Login is itself obtained through a provider, so each get() asks for a Login anew. Whether
     * that is a fresh or a shared object depends on the binding.
     */
    private final javax.inject.Provider<Login> loginProvider;
    private final javax.inject.Provider<android.content.Context> contextProvider;

    @Override
    @org.jetbrains.annotations.NotNull()
    public com.dalvabex.pt1.features.login.RegisterViewModel get() {
        // Argument order here must follow newInstance and the RegisterViewModel constructor:
        // BeesAPI, ReportApi, Login, Context.
        return newInstance(beesApiProvider.get(), reportApiProvider.get(), loginProvider.get(), contextProvider.get());
    }

    public RegisterViewModelFactory(@org.jetbrains.annotations.NotNull()
    javax.inject.Provider<BeesAPI> beesApiProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<ReportApi> reportApiProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<Login> loginProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<android.content.Context> contextProvider) {
        super();
        this.beesApiProvider = beesApiProvider;
        this.reportApiProvider = reportApiProvider;
        this.loginProvider = loginProvider;
        this.contextProvider = contextProvider;
    }

    public static com.dalvabex.pt1.features.login.RegisterViewModelFactory create(javax.inject.Provider<BeesAPI> beesApiProvider, javax.inject.Provider<ReportApi> reportApiProvider, javax.inject.Provider<Login> loginProvider, javax.inject.Provider<android.content.Context> contextProvider) {
        return new RegisterViewModelFactory(beesApiProvider, reportApiProvider, loginProvider, contextProvider);
    }

    /**
     * Direct construction path for callers that already hold all four values, skipping the
     * providers.
     */
    public static com.dalvabex.pt1.features.login.RegisterViewModel newInstance(BeesAPI beesApi, ReportApi reportApi, Login login, android.content.Context context) {
        return new RegisterViewModel(beesApi, reportApi, login, context);
    }
}
