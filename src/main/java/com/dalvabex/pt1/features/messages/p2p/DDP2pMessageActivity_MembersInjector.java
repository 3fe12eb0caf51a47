/*
 * Populates a DDP2pMessageActivity with a voice helper, view-model factory, toolbar options,
 * navigator and service manager taken from Dagger providers. The constructor and create both store
 * the five providers, and injectMembers later asks each for a value and routes it through a static
 * setter that assigns the matching activity field. Nothing is read back from the activity, and
 * each setter only overwrites its own field, so calling injectMembers twice replaces all five
 * values.
 */
package com.dalvabex.pt1.features.messages.p2p;

import androidx.lifecycle.ViewModelProvider;

import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DDP2pMessageActivity_MembersInjector implements MembersInjector<DDP2pMessageActivity> {
  private final Provider<VoiceHelper> voiceHelperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Typed as the UI kit's ToolBarOptions, so any binding of that type can supply the value the
   * activity receives.
   */
  private final Provider<ToolBarOptions> toolBarOptionsProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ServiceManager> serviceManagerProvider;


  public DDP2pMessageActivity_MembersInjector(Provider<VoiceHelper> voiceHelperProvider,
                                              Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                              Provider<ToolBarOptions> toolBarOptionsProvider,
                                              Provider<Navigator> navigatorProvider, Provider<ServiceManager> serviceManagerProvider) {
    this.voiceHelperProvider = voiceHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.toolBarOptionsProvider = toolBarOptionsProvider;
    this.navigatorProvider = navigatorProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }


  /**
   * Returns the injector under its MembersInjector interface. The arguments go straight to the
   * constructor in the same order, and nothing is fetched from them yet.
   */
  public static MembersInjector<DDP2pMessageActivity> create(Provider<VoiceHelper> voiceHelperProvider,
                                               Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                               Provider<ToolBarOptions> toolBarOptionsProvider,
                                               Provider<Navigator> navigatorProvider, Provider<ServiceManager> serviceManagerProvider) {
    return new DDP2pMessageActivity_MembersInjector(voiceHelperProvider, viewModelFactoryProvider,
        toolBarOptionsProvider, navigatorProvider, serviceManagerProvider);
  }


  public static void injectVoiceHelper(DDP2pMessageActivity instance,
                                       VoiceHelper voiceHelper) {
    instance.voiceHelper = voiceHelper;
  }


  public static void injectViewModelFactory(DDP2pMessageActivity instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }


  public static void injectToolBarOptions(DDP2pMessageActivity instance,
                                          ToolBarOptions toolBarOptions) {
    instance.toolBarOptions = toolBarOptions;
  }


  public static void injectNavigator(DDP2pMessageActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectServiceManager(DDP2pMessageActivity instance, ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  @Override
  public void injectMembers(DDP2pMessageActivity instance) {
    // Fixed order: voice helper, view-model factory, toolbar options, navigator, service manager.
    // A provider that throws leaves its field and all later ones unset.
    injectVoiceHelper(instance, voiceHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectToolBarOptions(instance, toolBarOptionsProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
  }
}
