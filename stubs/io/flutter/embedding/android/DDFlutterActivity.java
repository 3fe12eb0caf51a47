// Stand-in for io.flutter.embedding.android.DDFlutterActivity, the app's FlutterActivity subclass
// from its Flutter module (no Dart runtime here). An Activity that, when onAttach() is called, makes
// a FlutterEngine and hands it to configureFlutterEngine, so the method channels that subclasses
// open there can be invoked through getFlutterEngine().getDartExecutor() by a run or a test.
package io.flutter.embedding.android;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;

public class DDFlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    /** Attaches this activity to a new engine (once) and lets the subclass configure it. */
    public void onAttach() {
        if (flutterEngine != null) {
            return;
        }
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine made by onAttach(), or null before it. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
