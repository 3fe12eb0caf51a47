// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (no Dart runtime here). Messages
// are method calls that are already decoded: setMessageHandler keeps a channel's handler, and send
// delivers a call on a channel to it (the way a call from the Dart side arrives), with its reply.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
