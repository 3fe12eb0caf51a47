/*
 * Constructs a NIMChatRoomManageAPI from its single MetaData dependency through newInstance each
 * time get() is called.
 */
package com.dalvabex.pt1.support.nim;

import com.dalvabex.pt1.api.sys.MetaData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NIMChatRoomManageAPI_Factory implements Factory<NIMChatRoomManageAPI> {
  private final Provider<MetaData> metaDataProvider;

  public NIMChatRoomManageAPI_Factory(Provider<MetaData> metaDataProvider) {
    this.metaDataProvider = metaDataProvider;
  }

  /**
   * Wraps the provider in a factory so callers need not use the constructor directly.
   */
  public static NIMChatRoomManageAPI_Factory create(Provider<MetaData> metaDataProvider) {
    return new NIMChatRoomManageAPI_Factory(metaDataProvider);
  }

  public static NIMChatRoomManageAPI newInstance(MetaData metaData) {
    return new NIMChatRoomManageAPI(metaData);
  }

  @Override
  public NIMChatRoomManageAPI get() {
    return newInstance(metaDataProvider.get());
  }
}
