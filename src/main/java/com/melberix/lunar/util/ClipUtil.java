/*
 * Copies text to the system clipboard as plain text and can show a success or error toast. The
 * clip is set through PrivacyProxyCall rather than directly on ClipboardManager; a null context
 * does nothing, and a missing clipboard service only leads to the error toast when tips are on.
 */
package com.melberix.lunar.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melberix.lunar.hook.PrivacyProxyCall;

public class ClipUtil {

    /**
     * Tips are shown by default.
     */
    public static void clip(Context context, String text) {
        clip(context, text, true);
    }

    public static void clip(Context context, String text, boolean hasTips) {
        if (null == context) {
            return;
        }
        ClipData clip = ClipData.newPlainText("simple text", text);
        ClipboardManager clipboard =
                (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboard) {
            if (hasTips) {
                // The success toast is shown before the clip is set.
                RxToastKt.toastSuccess(2131886329);
            }
            PrivacyProxyCall.Proxy.setPrimaryClip(clipboard, clip);
        } else {
            if (hasTips) {
                RxToastKt.toastError(2131886327);
            }

        }
    }
}
