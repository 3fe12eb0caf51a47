// Stand-in for Luban (top.zibin.luban.Luban), the image compressor. with(context) gives a Builder
// whose load(...) collects image files (a content Uri is copied to the cache first); get() compresses each one synchronously and returns the
// output files in order: a file no bigger than ignoreBy KB (or not an image) is returned as it is;
// any other is decoded with a power-of-two sample size that brings its long side to about 1280 px
// and written to the target dir (the app cache by default) as JPEG quality 60, or as PNG when
// focusAlpha is set and the image has transparency.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int TARGET_LONG_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<File> sources = new ArrayList<>();
        private boolean focusAlpha;
        private int ignoreBy = 100;
        private String targetDir;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            sources.add(new File(path));
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder load(Uri uri) {
            // A file Uri is read in place; any other is first copied out of its provider into the cache.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return load(uri.getPath());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                File copy = File.createTempFile("luban", null, context.getCacheDir());
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                sources.add(copy);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read " + uri, e);
            }
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder ignoreBy(int sizeInKb) {
            this.ignoreBy = sizeInKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (File source : sources) {
                results.add(compress(source));
            }
            return results;
        }

        private File compress(File source) throws IOException {
            if (source.length() <= ignoreBy * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return source;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= TARGET_LONG_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                return source;
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
