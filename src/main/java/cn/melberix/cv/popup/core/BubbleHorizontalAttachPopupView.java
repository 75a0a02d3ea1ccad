package cn.melberix.cv.popup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A bubble at the target's right (or left), its arrow pointing at the target.
 */
public class BubbleHorizontalAttachPopupView extends BubbleAttachPopupView {

    public BubbleHorizontalAttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
