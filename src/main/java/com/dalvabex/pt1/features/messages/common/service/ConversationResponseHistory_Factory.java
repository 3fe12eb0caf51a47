/*
 * Produces ConversationResponseHistory objects backed by an AppDatabase. get() reads the database
 * provider and hands the result to the constructor through newInstance.
 */
package com.dalvabex.pt1.features.messages.common.service;

import com.dalvabex.pt1.db.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationResponseHistory_Factory implements Factory<ConversationResponseHistory> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public ConversationResponseHistory_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ConversationResponseHistory get() {
    // The database is fetched on every call, so whether two histories share one AppDatabase
    // depends on how that provider is bound.
    return newInstance(appDatabaseProvider.get());
  }

  public static ConversationResponseHistory_Factory create(Provider<AppDatabase> appDatabaseProvider) {
    return new ConversationResponseHistory_Factory(appDatabaseProvider);
  }

  public static ConversationResponseHistory newInstance(AppDatabase appDatabase) {
    return new ConversationResponseHistory(appDatabase);
  }
}
