/*
 * A two-button alert dialog with a cat image, title and content text, configured through chainable
 * setters. Each setter stores its value in a public field and also applies it to the view if the
 * views already exist, so configuration works before or after the dialog is first shown. onCreate
 * inflates the views and then calls init, which reapplies every stored field. A button with no
 * listener set falls back to one that just dismisses the dialog. The dialog sits near the top of
 * the screen and cannot be cancelled with back or an outside tap.
 */
package com.melberix.lunar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberix.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomDialogTypeOne extends Dialog {
    public Context mContext;
    public TextView tv_cancel;
    public TextView tv_confirm;
    public ImageView iv_top_cat;
    public TextView tv_title;
    public TextView tv_content;
    public String title;
    public String content;
    /**
     * -1 marks the color and background resource fields as unset; init applies only values other
     * than -1.
     */
    public int rightColorId = -1;
    public int rightBgResourceId = -1;
    public int leftTextColor = -1;
    /**
     * 1 selects the second cat image; 0 and any other value use the first.
     */
    public int topCatType = 0;
    public View.OnClickListener leftClickListener, rightClickListener;
    public String confirmStr;
    public String cancelStr;
    public boolean isRightTextVisible = true;

    public CustomDialogTypeOne(Context context) {
        super(context, R.style.input_alert_dialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because init dereferences the views it looks up.
        initView();
        init();
    }

    public CustomDialogTypeOne rightBtnStr(String msg) {
        confirmStr = msg;
        if (tv_confirm != null) {
            tv_confirm.setText(msg);
        }
        return this;
    }

    public CustomDialogTypeOne titleStr(String msg) {
        title = msg;
        if (tv_title != null) {
            tv_title.setText(title);
            // An empty title hides the title view; a null title leaves the layout's own text.
            if ("".equals(title)) {
                tv_title.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Visibility uses GONE, so hiding the confirm button frees its space for the cancel button.
     */
    public CustomDialogTypeOne setRightTextVisible(boolean isRightTextVisible) {
        this.isRightTextVisible = isRightTextVisible;
        if (tv_confirm != null) {
            tv_confirm.setVisibility(isRightTextVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CustomDialogTypeOne leftBtnStr(String msg) {
        cancelStr = msg;
        if (tv_cancel != null) {
            tv_cancel.setText(msg);
        }
        return this;
    }

    public CustomDialogTypeOne contentStr(String msg) {
        content = msg;
        if (tv_content != null) {
            tv_content.setText(msg);
        }
        return this;
    }

    public CustomDialogTypeOne setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(leftClickListener);
        }
        return this;
    }

    public CustomDialogTypeOne setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(rightClickListener);
        }
        return this;
    }

    /**
     * 初始化View
     */
    public final void initView() {
        // Inflating with a null parent means the root's layout params come from the dialog window
        // rather than from a container.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.customdialog_layout_one, null, false));
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_top_cat = findViewById(R.id.iv_top_cat);
        tv_title = findViewById(R.id.tv_title);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_content = findViewById(R.id.tv_content);
    }

    /**
     * 设置dialog状态
     */
    public final void init() {
        WindowManager.LayoutParams winParams = this
                .getWindow().getAttributes();
        this.getWindow().setGravity(Gravity.TOP);
        winParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, a vertical margin of 0.3 places the dialog about 30% of the way down
        // the window.
        winParams.verticalMargin = 0.3f;
        // Both calls are needed: the first blocks outside taps and the second blocks the back key,
        // so only the buttons or ll_container close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // An explicit listener replaces dismissal entirely, so a custom listener must dismiss the
        // dialog itself if it should close.
        if (leftClickListener != null) {
            tv_cancel.setOnClickListener(leftClickListener);
        } else {
            tv_cancel.setOnClickListener(onClickListener);
        }
        if (rightClickListener != null) {
            tv_confirm.setOnClickListener(rightClickListener);
        } else {
            tv_confirm.setOnClickListener(onClickListener);
        }
        if (title != null) {
            tv_title.setText(title);
            if ("".equals(title)) {
                tv_title.setVisibility(View.GONE);
            }
        }
        // Empty button strings keep the layout's default text, unlike an empty title or content,
        // which hides the view.
        if (!TextUtils.isEmpty(cancelStr)){
            tv_cancel.setText(cancelStr);
        }
        // leftTextColor and rightColorId are color resource ids, resolved through getColor rather
        // than used as ARGB values.
        if (leftTextColor != -1) {
            tv_cancel.setTextColor(mContext.getResources().getColor(leftTextColor));
        }
        if (rightBgResourceId != -1) {
            tv_confirm.setBackgroundResource(rightBgResourceId);
        }
        if (!TextUtils.isEmpty(confirmStr)){
            tv_confirm.setText(confirmStr);
        }
        if (content != null) {
            tv_content.setText(content);
            if ("".equals(content)) {
                tv_content.setVisibility(View.GONE);
            }
        }
        tv_confirm.setVisibility(isRightTextVisible ? View.VISIBLE : View.GONE);
        if (rightColorId != -1) {
            tv_confirm.setTextColor(mContext.getResources().getColor(rightColorId));
        }
        switch (topCatType) {
            case 0:
                iv_top_cat.setImageResource(R.drawable.cat_0);
                break;
            case 1:
                iv_top_cat.setImageResource(R.drawable.cat_1);
                break;
            default:
                iv_top_cat.setImageResource(R.drawable.cat_0);
                break;
        }
        // A tap on ll_container dismisses the dialog regardless of the button listeners.
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The default button action created with each instance, so it is non-null by the time init
     * runs.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
