package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.api.social.SocialAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;
import com.dalvabex.pt1.util.LocationHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies PubViewModel objects through Dagger's Factory interface. The factory keeps four
 * providers: OSSHelper, Login, LocationHelper and SocialAPI. Each get() call reads all four in
 * that order and passes the values to newInstance, which calls the PubViewModel constructor with
 * the same order. create builds a factory from the same providers.
 */
public final class PubViewModelFactory implements Factory<PubViewModel> {
    private final Provider<OSSHelper> ossHelperProvider;

    private final Provider<Login> loginProvider;

    private final Provider<LocationHelper> locationHelperProvider;

    private final Provider<SocialAPI> socialApiProvider;

    public PubViewModelFactory(Provider<OSSHelper> ossHelperProvider,
                               Provider<Login> loginProvider,
                               Provider<LocationHelper> locationHelperProvider,
                               Provider<SocialAPI> socialApiProvider) {
        this.ossHelperProvider = ossHelperProvider;
        this.loginProvider = loginProvider;
        this.locationHelperProvider = locationHelperProvider;
        this.socialApiProvider = socialApiProvider;
    }

    @Override
    public PubViewModel get() {
        // Each provider is asked once per call, left to right. If one provider throws, no view
        // model is built and the providers after it are not reached.
        return newInstance(ossHelperProvider.get(), loginProvider.get(), locationHelperProvider.get(), socialApiProvider.get());
    }

    public static PubViewModelFactory create(Provider<OSSHelper> ossHelperProvider,
                                             Provider<Login> loginProvider,
                                             Provider<LocationHelper> locationHelperProvider,
                                             Provider<SocialAPI> socialApiProvider) {
        return new PubViewModelFactory(ossHelperProvider, loginProvider, locationHelperProvider, socialApiProvider);
    }

    /**
     * The parameter order matches the PubViewModel constructor. Callers that already hold all four
     * values can use this method without any providers.
     */
    public static PubViewModel newInstance(OSSHelper ossHelper, Login login,
                                           LocationHelper locationHelper, SocialAPI socialApi) {
        return new PubViewModel(ossHelper, login, locationHelper, socialApi);
    }
}
