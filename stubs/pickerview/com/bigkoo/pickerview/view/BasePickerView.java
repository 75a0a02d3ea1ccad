// Stand-in for Android-PickerView (not served): a picker shown in a dialog at the given gravity.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {
    protected final Context context;
    protected int bgColor = 0xFFFFFFFF;
    protected int gravity = Gravity.BOTTOM;
    private Dialog dialog;
    private OnDismissListener dismissListener;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** The picker's content, built on each show. */
    protected abstract View createContent();

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        if (isShowing()) return;
        View content = createContent();
        content.setBackgroundColor(bgColor);
        // Always shows in a Dialog, unlike Android-PickerView, which by default adds the picker to
        // the activity's decor view and uses a dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(gravity);
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismiss(this);
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
