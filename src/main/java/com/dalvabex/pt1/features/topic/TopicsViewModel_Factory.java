/*
 * Builds TopicsViewModel instances. get() takes a TopicApi and a Login from the stored providers
 * and passes them to newInstance, which calls the constructor.
 */
package com.dalvabex.pt1.features.topic;

import com.dalvabex.pt1.api.shirley.TopicApi;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicsViewModel_Factory implements Factory<TopicsViewModel> {
  private final Provider<TopicApi> topicApiProvider;

  private final Provider<Login> loginProvider;

  public TopicsViewModel_Factory(Provider<TopicApi> topicApiProvider,
      Provider<Login> loginProvider) {
    this.topicApiProvider = topicApiProvider;
    this.loginProvider = loginProvider;
  }

  public static TopicsViewModel_Factory create(Provider<TopicApi> topicApiProvider,
      Provider<Login> loginProvider) {
    return new TopicsViewModel_Factory(topicApiProvider, loginProvider);
  }

  /**
   * Lets a caller that already holds both objects build the view model without providers.
   */
  public static TopicsViewModel newInstance(TopicApi topicApi, Login login) {
    return new TopicsViewModel(topicApi, login);
  }

  @Override
  public TopicsViewModel get() {
    // newInstance always calls the constructor, so every get() returns a new view model.
    return newInstance(topicApiProvider.get(), loginProvider.get());
  }
}
