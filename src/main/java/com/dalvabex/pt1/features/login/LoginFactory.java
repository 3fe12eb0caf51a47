/*
 * Builds Login objects for a Dagger graph from seven javax.inject providers held in final fields.
 * get() draws one value from each provider and hands them to newInstance, which calls the Login
 * constructor. create() is a static shortcut for the constructor. Each get() call yields a new
 * Login, but whether its dependencies are new or shared is up to how each provider is bound.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.social.SocialAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.platform.NetworkHandler;
import com.dalvabex.pt1.support.nim.NIM;

public final class LoginFactory implements dagger.internal.Factory<Login> {
    /**
     * The providers themselves are stored, not their values, so nothing is resolved until get()
     * runs, and every get() asks each provider again.
     */
    private final javax.inject.Provider<android.content.Context> contextProvider;
    private final javax.inject.Provider<android.content.SharedPreferences> preferencesProvider;
    private final javax.inject.Provider<NIM> nimProvider;
    private final javax.inject.Provider<NetworkHandler> networkHandlerProvider;
    private final javax.inject.Provider<BeesAPI> beesApiProvider;
    private final javax.inject.Provider<UmbrellaAPI> umbrellaApiProvider;
    private final javax.inject.Provider<SocialAPI> socialApiProvider;

    @Override
    @org.jetbrains.annotations.NotNull()
    public com.dalvabex.pt1.features.login.Login get() {
        // Provider values are fetched left to right in the same order as Login's constructor
        // parameters. Since all seven types differ, a mismatched order would fail to compile
        // rather than silently swap arguments.
        return newInstance(contextProvider.get(), preferencesProvider.get(), nimProvider.get(),
                networkHandlerProvider.get(), beesApiProvider.get(), umbrellaApiProvider.get(), socialApiProvider.get());
    }

    public LoginFactory(@org.jetbrains.annotations.NotNull()
    javax.inject.Provider<android.content.Context> contextProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<android.content.SharedPreferences> preferencesProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<NIM> nimProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<NetworkHandler> networkHandlerProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<BeesAPI> beesApiProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<UmbrellaAPI> umbrellaApiProvider, @org.jetbrains.annotations.NotNull()
    javax.inject.Provider<SocialAPI> socialApiProvider) {
        super();
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.nimProvider = nimProvider;
        this.networkHandlerProvider = networkHandlerProvider;
        this.beesApiProvider = beesApiProvider;
        this.umbrellaApiProvider = umbrellaApiProvider;
        this.socialApiProvider = socialApiProvider;
    }

    /**
     * Static entry point equivalent to the constructor, taking the providers in the same order as
     * the fields.
     */
    public static com.dalvabex.pt1.features.login.LoginFactory create(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<android.content.SharedPreferences> preferencesProvider, javax.inject.Provider<NIM> nimProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<BeesAPI> beesApiProvider, javax.inject.Provider<UmbrellaAPI> umbrellaApiProvider, javax.inject.Provider<SocialAPI> socialApiProvider) {
        return new LoginFactory(contextProvider, preferencesProvider, nimProvider, networkHandlerProvider, beesApiProvider, umbrellaApiProvider, socialApiProvider);
    }

    /**
     * Builds a Login directly from ready values without any providers. get() routes through here,
     * so both paths share one construction call.
     */
    public static com.dalvabex.pt1.features.login.Login newInstance(android.content.Context context, android.content.SharedPreferences preferences, NIM nim, NetworkHandler networkHandler, BeesAPI beesApi, UmbrellaAPI umbrellaApi, SocialAPI socialApi) {
        return new Login(context, preferences, nim, networkHandler, beesApi, umbrellaApi, socialApi);
    }
}
