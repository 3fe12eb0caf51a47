package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.social.SocialAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.platform.NetworkHandler;
import com.dalvabex.pt1.support.nim.NIM;

/**
 * Builds a Login from seven dependencies, each looked up from its own provider.
 */
public final class LoginFactory implements dagger.internal.Factory<Login> {
    private final f.a.a<android.content.Context> contextProvider;
    private final f.a.a<android.content.SharedPreferences> preferencesProvider;
    private final f.a.a<NIM> nimProvider;
    private final f.a.a<NetworkHandler> networkHandlerProvider;
    private final f.a.a<BeesAPI> beesApiProvider;
    private final f.a.a<UmbrellaAPI> umbrellaApiProvider;
    private final f.a.a<SocialAPI> socialApiProvider;

    @Override
    @org.jetbrains.annotations.NotNull()
    public com.dalvabex.pt1.features.login.Login get() {
        // All seven providers are queried in this order on every call, and a new Login is created
        // each time.
        return newInstance(contextProvider.get(), preferencesProvider.get(), nimProvider.get(),
                networkHandlerProvider.get(), beesApiProvider.get(), umbrellaApiProvider.get(), socialApiProvider.get());
    }

    /**
     * Providers are stored without checks; the annotations do not stop a null here, so a null
     * provider throws a NullPointerException only later, inside get().
     */
    public LoginFactory(@org.jetbrains.annotations.NotNull()
    f.a.a<android.content.Context> contextProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<android.content.SharedPreferences> preferencesProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<NIM> nimProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<NetworkHandler> networkHandlerProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<BeesAPI> beesApiProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<UmbrellaAPI> umbrellaApiProvider, @org.jetbrains.annotations.NotNull()
    f.a.a<SocialAPI> socialApiProvider) {
        super();
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.nimProvider = nimProvider;
        this.networkHandlerProvider = networkHandlerProvider;
        this.beesApiProvider = beesApiProvider;
        this.umbrellaApiProvider = umbrellaApiProvider;
        this.socialApiProvider = socialApiProvider;
    }

    public static com.dalvabex.pt1.features.login.LoginFactory create(f.a.a<android.content.Context> contextProvider, f.a.a<android.content.SharedPreferences> preferencesProvider, f.a.a<NIM> nimProvider, f.a.a<NetworkHandler> networkHandlerProvider, f.a.a<BeesAPI> beesApiProvider, f.a.a<UmbrellaAPI> umbrellaApiProvider, f.a.a<SocialAPI> socialApiProvider) {
        return new LoginFactory(contextProvider, preferencesProvider, nimProvider, networkHandlerProvider, beesApiProvider, umbrellaApiProvider, socialApiProvider);
    }

    /**
     * Argument order must match the Login constructor's parameter order exactly.
     */
    public static com.dalvabex.pt1.features.login.Login newInstance(android.content.Context context, android.content.SharedPreferences preferences, NIM nim, NetworkHandler networkHandler, BeesAPI beesApi, UmbrellaAPI umbrellaApi, SocialAPI socialApi) {
        return new Login(context, preferences, nim, networkHandler, beesApi, umbrellaApi, socialApi);
    }
}
