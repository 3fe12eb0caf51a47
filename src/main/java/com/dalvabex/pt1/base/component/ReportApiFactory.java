/*
 * Supplies ReportService: each get() resolves a Retrofit through the injected provider and hands
 * it to ServiceModule.provideReportService, rejecting a null result.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.report.ReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReportApiFactory implements Factory<ReportService> {
    private final ServiceModule module;
    /**
     * Read only inside get(), so creating the factory through the constructor or create() does not
     * yet build a Retrofit.
     */
    private final Provider<Retrofit> retrofitProvider;

    public ReportApiFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ReportApiFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new ReportApiFactory(serviceModule, retrofitProvider);
    }

    /**
     * Also callable directly with an existing Retrofit; the same null check and message apply.
     */
    public static ReportService provideReportApi(ServiceModule serviceModule, Retrofit retrofit) {
        ReportService provideReportService = serviceModule.provideReportService(retrofit);
        Preconditions.checkNotNull(provideReportService, "Cannot return null from a non-@Nullable @Provides method");
        return provideReportService;
    }

    @Override
    public ReportService get() {
        return provideReportApi(this.module, this.retrofitProvider.get());
    }
}
