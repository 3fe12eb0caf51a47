// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (no Dart runtime here). It only
// owns a DartExecutor, whose binary messenger routes method-channel calls to the handlers set on it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
