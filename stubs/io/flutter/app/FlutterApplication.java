// Stand-in for Flutter's io.flutter.app.FlutterApplication (the Flutter engine is a host this build
// does not have). It is a plain Application that subclasses extend; it starts no engine.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
