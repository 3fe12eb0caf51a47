/*
 * Sets an EditMessageFragment's keyBoardConfig field to the given KeyBoardConfig, replacing any
 * earlier value.
 */
package com.dalvabex.pt1.features.chatroom.donate;

import com.dalvabex.pt1.features.square.KeyBoardConfig;

public final class EditMessageFragmentMembersInjector {
  public static void injectKeyBoardConfig(EditMessageFragment instance, KeyBoardConfig keyBoardConfig) {
    instance.keyBoardConfig = keyBoardConfig;
  }
}
