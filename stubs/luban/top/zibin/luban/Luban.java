// Stand-in for Luban (image compression, not served). Each loaded image larger than ignoreBy KB
// (and passing the filter) is decoded with a power-of-two sample size so that its long side stays
// near 1280 px and written as JPEG into the target directory; smaller or filtered images are handed
// back as they are. Work runs on a background thread, callbacks on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) { sources.add(path); return this; }

        public Builder load(File file) { sources.add(file); return this; }

        public Builder load(Uri uri) { sources.add(uri); return this; }

        public Builder ignoreBy(int kb) { ignoreKb = kb; return this; }

        public Builder setTargetDir(String dir) { targetDir = dir; return this; }

        public Builder filter(CompressionPredicate p) { predicate = p; return this; }

        public Builder setCompressListener(OnCompressListener l) { listener = l; return this; }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            for (Object source : sources) {
                if (listener != null) main.post(listener::onStart);
                // Each source gets its own thread, so with several sources the success and error
                // callbacks can arrive in any order, while Luban runs its sources one after
                // another.
                new Thread(() -> {
                    try {
                        File out = compress(source);
                        if (listener != null) main.post(() -> listener.onSuccess(out));
                    } catch (Throwable e) {
                        if (listener != null) main.post(() -> listener.onError(e));
                    }
                }, "luban").start();
            }
        }

        private File compress(Object source) throws IOException {
            File in = toFile(source);
            String path = in.getAbsolutePath();
            if (predicate != null && !predicate.apply(path)) return in;
            if (in.length() <= ignoreKb * 1024L) return in;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            if (longSide <= 0) throw new IOException("not an image: " + path);
            int sample = 1;
            while (longSide / (sample * 2) >= 1280) sample *= 2;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) throw new IOException("cannot decode " + path);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private File toFile(Object source) throws IOException {
            if (source instanceof File) return (File) source;
            if (source instanceof String) return new File((String) source);
            Uri uri = (Uri) source;
            if ("file".equals(uri.getScheme())) return new File(uri.getPath());
            File copy = new File(context.getCacheDir(), "luban_src_" + System.nanoTime());
            try (InputStream is = context.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(copy)) {
                if (is == null) throw new IOException("cannot open " + uri);
                byte[] b = new byte[8192];
                int n;
                while ((n = is.read(b)) > 0) os.write(b, 0, n);
            }
            return copy;
        }
    }
}
