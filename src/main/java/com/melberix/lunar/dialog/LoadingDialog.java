/*
 * Shows a centered, wrap-content loading dialog with an optional message and no background
 * dimming. show does nothing when UtilKt.isDestroy reports the context as destroyed, and a back
 * key-up is consumed so back cannot close it. Outside taps are also ignored, so only code can
 * dismiss it.
 */
package com.melberix.lunar.dialog;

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

import com.melberix.live.R;
import com.melberix.lunar.util.UtilKt;

public class LoadingDialog extends Dialog {

    public Context mContext;
    public TextView tv_content;
    public String content;
    public View rootView;

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.dialog_nodim_style);
        mContext = context;
        this.content = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



    @Override
    public void show() {
        // Showing a dialog on a destroyed context can throw, so show silently skips it.
        if (UtilKt.isDestroy(mContext)){
            return;
        }
        super.show();
    }

    /**
     * 加载布局并设置窗口为居中、自适应大小、无背景变暗
     */
    public final void init() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_new, null, false);
        setContentView(rootView);
        tv_content = findViewById(R.id.tv_content);

        WindowManager.LayoutParams winParams = this
                .getWindow().getAttributes();


        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View decorView = window.getDecorView();
        // Clearing the decor padding lets the wrap-content window fit the inflated layout exactly.
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);


        // A null message keeps the layout's default text.
        if (content != null) {
            tv_content.setText(content);
        }
        getWindow().setDimAmount(0f);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key-up stops Dialog's default handling, which would cancel the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }



}
