/*
 * Relays Android lifecycle events to a ChatRoomDelegate, calling its onDestroyEvent only when the
 * owner reaches ON_DESTROY and ignoring every other event.
 */
package com.dalvabex.pt1.features.chatroom.delegate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ChatRoomDelegate_LifecycleAdapter implements GeneratedAdapter {
  final ChatRoomDelegate delegate;

  ChatRoomDelegate_LifecycleAdapter(ChatRoomDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Only the pass with onAny false can reach the delegate, so the onAny pass for the same event
    // does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // With a logger present, approveCall can refuse a repeat of this method name with call type
      // 1; with no logger the call always goes through.
      if (!hasLogger || logger.approveCall("onDestroyEvent", 1)) {
        delegate.onDestroyEvent();
      }
    }
  }
}
