package com.dalvabex.pt1.features.messages.p2p.action.lm;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;

import e.a;

/**
 * Sets the view model factory and the voice helper on a VoiceCallActivity that already exists; it
 * never creates the activity.
 */
public final class VoiceCallActivity_MembersInjector implements a<VoiceCallActivity> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final f.a.a<VoiceHelper> voiceHelperProvider;

  public VoiceCallActivity_MembersInjector(f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<VoiceHelper> voiceHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.voiceHelperProvider = voiceHelperProvider;
  }

  public static a<VoiceCallActivity> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<VoiceHelper> voiceHelperProvider) {
    return new VoiceCallActivity_MembersInjector(viewModelFactoryProvider, voiceHelperProvider);
  }

  @Override
  public void injectMembers(VoiceCallActivity instance) {
    // The base activity's field is set before this class's own field.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectVoiceHelper(instance, voiceHelperProvider.get());
  }

  public static void injectVoiceHelper(VoiceCallActivity instance, VoiceHelper voiceHelper) {
    // This writes the field directly, so voiceHelper must stay reachable from this package.
    instance.voiceHelper = voiceHelper;
  }
}
