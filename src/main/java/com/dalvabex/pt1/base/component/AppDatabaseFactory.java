/*
 * Supplies the AppDatabase binding by passing each request to ServiceModule.provideDatabase() and
 * rejecting a null result. Every get() goes back to the module rather than reusing an earlier
 * value.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
    private final ServiceModule module;

    public AppDatabaseFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static AppDatabaseFactory create(ServiceModule serviceModule) {
        return new AppDatabaseFactory(serviceModule);
    }

    /**
     * Throws NullPointerException with the given message when the module returns null, so a null
     * database never reaches the caller.
     */
    public static AppDatabase provideAppDatabase(ServiceModule serviceModule) {
        AppDatabase provideDatabase = serviceModule.provideDatabase();
        Preconditions.checkNotNull(provideDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return provideDatabase;
    }

    @Override
    public AppDatabase get() {
        return provideAppDatabase(this.module);
    }
}
