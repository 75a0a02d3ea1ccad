/*
 * A centered loading dialog that shows an optional message, sizes its window to its content,
 * applies no background dimming, and cannot be dismissed by touching outside or pressing Back. The
 * message is read once in onCreate, so changing content afterwards does not update the text.
 */
package com.melberix.creativecenter.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melberix.creativecenter.R;

public class CreativeLoadingDialog extends Dialog {
    public Context mContext;
    public TextView tvContent;
    public String content;

    public CreativeLoadingDialog(Context context, String content) {
        super(context, R.style.creative_toast_dialog);
        mContext = context;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public final void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.creative_layout_toast_dialog, null, false);
        setContentView(contentView);

        getWindow().getAttributes();
        tvContent = contentView.findViewById(R.id.tv_content);

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Removing the decor padding lets the window wrap the inflated layout exactly.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        // A null content keeps the layout's default text.
        if (content != null) {
            tvContent.setText(content);
        }
        getWindow().setDimAmount(0f);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 屏蔽back键
     */

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Dialog cancels on Back key-up, so consuming the key-up here keeps the dialog open. Other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
