/*
 * Sizes a popup's inflated content in two passes. It first writes a positive getPopupWidth or
 * getPopupHeight straight into the content's layout params. It then posts a check to the container
 * that shrinks either dimension whose measured size exceeds getMaxWidth or getMaxHeight.
 */
package cn.melberix.cv.popup.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies a popup's fixed sizes (popupWidth / popupHeight) to its content, and after layout caps
 * the content at the popup's max sizes.
 */
final class PopupSizes {
    private PopupSizes() {
    }

    static void apply(BasePopupView popup, View impl, View container) {
        if (impl == null) return;
        ViewGroup.LayoutParams lp = impl.getLayoutParams();
        if (popup.getPopupWidth() > 0) lp.width = popup.getPopupWidth();
        if (popup.getPopupHeight() > 0) lp.height = popup.getPopupHeight();
        impl.setLayoutParams(lp);
        // The check is posted because measured sizes stay 0 until a measure pass has run. For
        // example, content measuring 1000 px wide under a max of 864 gets width 864, and a max of
        // 0 turns the cap off.
        container.post(() -> {
            ViewGroup.LayoutParams params = impl.getLayoutParams();
            boolean changed = false;
            int maxWidth = popup.getMaxWidth();
            int maxHeight = popup.getMaxHeight();
            if (maxWidth > 0 && impl.getMeasuredWidth() > maxWidth) {
                params.width = maxWidth;
                changed = true;
            }
            if (maxHeight > 0 && impl.getMeasuredHeight() > maxHeight) {
                params.height = maxHeight;
                changed = true;
            }
            // Params are set only when a cap applied, so an unchanged view triggers no extra
            // layout.
            if (changed) impl.setLayoutParams(params);
        });
    }
}
