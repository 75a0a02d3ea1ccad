package cn.melberix.cv.popup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An attached popup at the target's right, or at its left when there is no room on the right.
 */
public class HorizontalAttachPopupView extends AttachPopupView {

    public HorizontalAttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
