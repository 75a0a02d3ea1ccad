/*
 * Shows short toasts by posting them to a handler that init creates. init must run before any
 * showShort: every overload posts through the stored handler, and the resource-ID and message-only
 * overloads also read the stored application context. The handler is built with no explicit
 * looper, so it belongs to the thread that calls init, and the toasts appear on that thread.
 */
package io.agora.agoraeducore.core.internal.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastManager {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Handler sHandler;

    /**
     * Later calls change nothing: the first context and handler are kept. Only the application
     * context is stored, not the one passed in.
     */
    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        if (sHandler == null) {
            sHandler = new Handler();
        }
    }

    @Deprecated
    public static void showShort(int textRes) {
        showShort(getContext().getString(textRes));
    }

    public static void showShort(int textRes, Object... args) {
        showShort(getContext().getString(textRes, args));
    }

    public static void showShort(final Context context, final String message) {
        sHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(final String message) {
        // The context is read now, so calling this before init throws here rather than inside the
        // posted task.
        final Context context = getContext();
        sHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(Context context, int resId) {
        sHandler.post(() -> Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show());
    }

    private static Context getContext() throws IllegalStateException {
        if (sContext == null) {
            throw new IllegalStateException("ToastManager is not initialized. Please call init() before use!");
        }
        return sContext;
    }
}
