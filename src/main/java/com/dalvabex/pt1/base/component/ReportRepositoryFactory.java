/*
 * Builds a FansClubApi for injection. get() first pulls a Retrofit from the injected provider,
 * then hands it to provideReportRepository. That method delegates to
 * ServiceModule.provideTyrantService. Every get() repeats both the provider lookup and the module
 * call, so any reuse of the Retrofit or of the API object depends on how the provider and module
 * are set up.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.report.FansClubApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ReportRepositoryFactory implements Factory<FansClubApi> {
    private final ServiceModule appModule;

    private final Provider<Retrofit> retrofitProvider;

    public ReportRepositoryFactory(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ReportRepositoryFactory create(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        return new ReportRepositoryFactory(appModule, retrofitProvider);
    }

    /**
     * The module's result passes through unchanged, and a null is turned into a
     * NullPointerException here.
     */
    public static FansClubApi provideReportRepository(ServiceModule appModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                appModule.provideTyrantService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FansClubApi get() {
        return provideReportRepository(appModule, retrofitProvider.get());
    }
}
