/*
 * Dagger members injector for VoiceCallActivity that holds one provider per dependency. When
 * injectMembers runs on an existing activity, it pulls a view-model factory and a VoiceHelper and
 * writes both into that activity.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;

import dagger.MembersInjector;

public final class VoiceCallActivity_MembersInjector implements MembersInjector<VoiceCallActivity> {
  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<VoiceHelper> voiceHelperProvider;

  public VoiceCallActivity_MembersInjector(javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<VoiceHelper> voiceHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.voiceHelperProvider = voiceHelperProvider;
  }

  public static MembersInjector<VoiceCallActivity> create(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<VoiceHelper> voiceHelperProvider) {
    return new VoiceCallActivity_MembersInjector(viewModelFactoryProvider, voiceHelperProvider);
  }

  @Override
  public void injectMembers(VoiceCallActivity instance) {
    // The base activity's view-model factory is set before the subclass's own field, so inherited
    // members are filled first.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectVoiceHelper(instance, voiceHelperProvider.get());
  }

  /**
   * Assigns the field directly, so voiceHelper cannot be private; it has no other effect and works
   * with any instance given.
   */
  public static void injectVoiceHelper(VoiceCallActivity instance, VoiceHelper voiceHelper) {
    instance.voiceHelper = voiceHelper;
  }
}
