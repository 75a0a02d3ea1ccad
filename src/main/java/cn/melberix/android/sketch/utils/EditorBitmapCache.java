package cn.melberix.android.sketch.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands bitmaps between the sketch screens by key (INPUT_BITMAP, TRIMMED_BITMAP ...), since they
 * are too big for an Intent.
 */
public class EditorBitmapCache {
    private static final EditorBitmapCache INSTANCE = new EditorBitmapCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static EditorBitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }
}
