/*
 * Dagger factory that builds a BroadcastController around a UserSpanBuilder, which either comes
 * from its provider in get() or is passed straight to newInstance.
 */
package com.dalvabex.pt1.features.chatroom.message;

import com.dalvabex.pt1.base.span.UserSpanBuilder;

import dagger.internal.Factory;

public final class BroadcastControllerFactory implements Factory<BroadcastController> {
  private final javax.inject.Provider<UserSpanBuilder> spanProvider;

  public BroadcastControllerFactory(javax.inject.Provider<UserSpanBuilder> spanProvider) {
    this.spanProvider = spanProvider;
  }

  public static BroadcastControllerFactory create(javax.inject.Provider<UserSpanBuilder> spanProvider) {
    return new BroadcastControllerFactory(spanProvider);
  }

  public static BroadcastController newInstance(UserSpanBuilder span) {
    return new BroadcastController(span);
  }

  @Override
  public BroadcastController get() {
    // The span builder provider is asked on every call, so each call yields a new controller.
    return newInstance(spanProvider.get());
  }
}
