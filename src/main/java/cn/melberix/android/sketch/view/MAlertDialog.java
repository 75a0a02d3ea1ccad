/*
 * Builds one dialog from the sketch layout when constructed and shows it on each showDialog;
 * cancel only dismisses, confirm dismisses and then calls the listener's sure.
 */
package cn.melberix.android.sketch.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.DialogListener;

/**
 * Asks whether to leave the sketch without saving; confirming calls the listener.
 */
public class MAlertDialog {
    private final Dialog dialog;

    public MAlertDialog(Activity activity, DialogListener listener) {
        dialog = new Dialog(activity, R.style.dialog_anim);
        dialog.setContentView(R.layout.dialog_sketch);
        View cancel = dialog.findViewById(R.id.tv_cancel);
        // Both views must exist in the layout, or setting their listeners throws.
        View confirm = dialog.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // With a null listener, confirm behaves like cancel.
            if (listener != null) {
                listener.sure();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }
}
