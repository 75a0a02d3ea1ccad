/*
 * An AlertDialog with a content text and cancel and confirm buttons, built from a custom layout,
 * whose taps go to the NemoDialogListener given at construction. Texts are set through the setters
 * after construction, and showDialog shows the dialog, then sizes and centers its window.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melberix.live.R;
import com.melberix.lunar.listener.NemoDialogListener;

public class NemoAlertDialog extends AlertDialog {
  private Context context;
  private NemoDialogListener dialogListener;


  private TextView mContent, mCancel, mConfirm;

  public NemoAlertDialog(Context context, NemoDialogListener nemoDialogListener) {
    super(context);
    this.context = context;
    this.dialogListener = nemoDialogListener;
    init();
  }

  private void init() {
    View view = LayoutInflater.from(context).inflate(R.layout.send_edit_dialog_layout, null);
    mConfirm = view.findViewById(R.id.tv_confirm);
    mCancel = view.findViewById(R.id.tv_cancel);
    // Taps only call the listener, which may be null; the dialog is not dismissed here, so closing
    // it is left to the listener.
    mCancel.setOnClickListener(
        v -> {
          if (dialogListener != null) {
            dialogListener.cancel();
          }
        });
    mConfirm.setOnClickListener(
        v -> {
          if (dialogListener != null) {
            dialogListener.confirm();
          }
        });
    mContent = view.findViewById(com.melberix.im.R.id.content);
    setView(view);
  }

  public void setContext(String content) {
    mContent.setText(content);
  }

  public void setCancel(String cancel) {
    mCancel.setText(cancel);
  }

  public void setConfirm(String confirm) {
    mConfirm.setText(confirm);
  }

  public void showDialog() {
    show();
    // The window attributes are changed after show(), once the dialog has been created.
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams lp = getWindow().getAttributes();

    // Width is 72% of the display width, truncated: a 1080 px display gives 777 px.
    lp.width = (int)(display.getWidth() * 0.72);
    getWindow().setAttributes(lp);
    getWindow().setDimAmount(0.6f);
    getWindow().setGravity(Gravity.CENTER);
    getWindow().setWindowAnimations(R.style.Dialog_Fullscreen);
  }
}
