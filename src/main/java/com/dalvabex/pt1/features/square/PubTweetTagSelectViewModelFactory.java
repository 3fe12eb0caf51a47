package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.api.social.SocialAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies PubTweetTagSelectViewModel objects through Dagger's Factory interface. get() reads the
 * SocialAPI provider and hands the value to newInstance. create wraps a provider in a new factory.
 */
public final class PubTweetTagSelectViewModelFactory implements Factory<PubTweetTagSelectViewModel> {
    private final Provider<SocialAPI> socialApiProvider;

    public PubTweetTagSelectViewModelFactory(Provider<SocialAPI> socialApiProvider) {
        this.socialApiProvider = socialApiProvider;
    }

    @Override
    public PubTweetTagSelectViewModel get() {
        // The provider is read on every call, so the view model gets whatever SocialAPI the
        // provider returns at that moment.
        return newInstance(socialApiProvider.get());
    }

    public static PubTweetTagSelectViewModelFactory create(
            Provider<SocialAPI> socialApiProvider) {
        return new PubTweetTagSelectViewModelFactory(socialApiProvider);
    }

    public static PubTweetTagSelectViewModel newInstance(SocialAPI socialApi) {
        return new PubTweetTagSelectViewModel(socialApi);
    }
}
