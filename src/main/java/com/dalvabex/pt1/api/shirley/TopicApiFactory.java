/*
 * Creates TopicApi objects for dependency injection from a NoticeService and an ApiHandler.
 * create() wraps the two providers, get() resolves them on each call, and newInstance builds the
 * object when the caller already has both dependencies.
 */
package com.dalvabex.pt1.api.shirley;

import com.dalvabex.pt1.api.report.NoticeService;
import com.dalvabex.pt1.base.platform.ApiHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TopicApiFactory implements Factory<TopicApi> {
  /**
   * Supplies the NoticeService that get() passes as the first TopicApi constructor argument.
   */
  private final Provider<NoticeService> reportRepositoryProvider;

  private final Provider<ApiHandler> platformProvider;

  public TopicApiFactory(Provider<NoticeService> reportRepositoryProvider,
      Provider<ApiHandler> platformProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.platformProvider = platformProvider;
  }

  public static TopicApiFactory create(Provider<NoticeService> reportRepositoryProvider,
      Provider<ApiHandler> platformProvider) {
    return new TopicApiFactory(reportRepositoryProvider, platformProvider);
  }

  public static TopicApi newInstance(NoticeService reportRepository, ApiHandler platform) {
    return new TopicApi(reportRepository, platform);
  }

  @Override
  public TopicApi get() {
    return newInstance(reportRepositoryProvider.get(), platformProvider.get());
  }
}
