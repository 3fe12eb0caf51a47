// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool generates to
// register the Flutter project's plugins with an engine. This build has no Flutter plugins, so
// there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
