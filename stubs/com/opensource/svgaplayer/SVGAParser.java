// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser. It really loads what it is given
// (a URL over the network, or an asset file) on a background thread, and then reports on the main
// thread: onComplete with an SVGAVideoEntity holding the loaded bytes, or onError when loading fails
// or nothing was loaded. It does not decode the SVGA format itself.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        load(url.toString(), () -> url.openStream(), callback);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        load(name, () -> context.getAssets().open(name), callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void load(final String name, final Source source, final ParseCompletion callback) {
        new Thread(() -> {
            byte[] data = null;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } catch (IOException | RuntimeException e) {
                data = null;
            }
            final byte[] loaded = data;
            main.post(() -> {
                if (loaded == null || loaded.length == 0) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(name, loaded));
                }
            });
        }, "SVGAParser").start();
    }
}
