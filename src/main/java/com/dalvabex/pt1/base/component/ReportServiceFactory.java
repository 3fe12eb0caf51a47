/*
 * Produces a NoticeService for injection. get() asks the Retrofit provider for an instance, then
 * passes it with the module to provideReportService, which calls
 * ServiceModule.provideTopicService. Nothing is stored between calls; each get() repeats the
 * provider lookup and the module call, so results can be shared only if the provider or module
 * shares them.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.report.NoticeService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ReportServiceFactory implements Factory<NoticeService> {
    private final ServiceModule appModule;

    private final Provider<Retrofit> retrofitProvider;

    public ReportServiceFactory(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ReportServiceFactory create(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        return new ReportServiceFactory(appModule, retrofitProvider);
    }

    /**
     * A null from provideTopicService becomes a NullPointerException with the message below, so
     * callers never receive null.
     */
    public static NoticeService provideReportService(ServiceModule appModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                appModule.provideTopicService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NoticeService get() {
        return provideReportService(appModule, retrofitProvider.get());
    }
}
