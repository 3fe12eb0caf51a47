/*
 * Static member-injection helpers that write each of MainActivity's dependencies straight into its
 * fields, one method per field. Each method only assigns: nothing checks for null, and a second
 * call silently overwrites the earlier value. The caller must therefore run all of them before the
 * activity reads those fields.
 */
package com.dalvabex.pt1.features.main;

import android.content.SharedPreferences;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.TeamSwitch;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper;
import com.dalvabex.pt1.features.notification.NotificationHelper;
import com.dalvabex.pt1.features.setting.SettingPrefs;
import com.dalvabex.pt1.support.push.NotifyObserver;
import com.dalvabex.pt1.support.push.PushHelper;
import com.dalvabex.pt1.util.LocationHelper;

public final class MainActivityInjector {
  /**
   * The target fields must not be private, because these setters live in a separate class that
   * reaches them through package access.
   */
  public static void injectNavigator(MainActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(MainActivity instance, Login login) {
    instance.login = login;
  }

  public static void injectLocationHelper(
      MainActivity instance, LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }

  public static void injectServiceManager(
      MainActivity instance, ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  /**
   * Although the method is named injectNotification, it fills the notificationHelper field.
   */
  public static void injectNotification(
      MainActivity instance, NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectPersonalProperty(
      MainActivity instance, PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectVoiceHelper(MainActivity instance, VoiceHelper voiceHelper) {
    instance.voiceHelper = voiceHelper;
  }

  /**
   * The parameter is named settingViewModel but has type SettingPrefs, and it is stored in the
   * setting field.
   */
  public static void injectSetting(MainActivity instance, SettingPrefs settingViewModel) {
    instance.setting = settingViewModel;
  }

  public static void injectPushHelper(MainActivity instance, PushHelper pushHelper) {
    instance.pushHelper = pushHelper;
  }

  public static void injectTeamSwitch(MainActivity instance, TeamSwitch teamSwitch) {
    instance.teamSwitch = teamSwitch;
  }

  public static void injectNotifyObserver(
      MainActivity instance, NotifyObserver notifyObserver) {
    instance.notifyObserver = notifyObserver;
  }

  public static void injectDebugHelper(MainActivity instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }

  public static void injectSharedPreferences(
      MainActivity instance, SharedPreferences sharedPreferences) {
    // The SharedPreferences instance arrives already built. Which preferences it refers to is
    // fixed by whatever provides it, not here.
    instance.sharedPreferences = sharedPreferences;
  }
}
