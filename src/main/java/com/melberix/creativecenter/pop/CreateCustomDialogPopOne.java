/*
 * A centered two-button dialog whose title, message, button texts, colors, confirm background and
 * click listeners are set through chainable setters. Each setter stores its value in a field and,
 * once onCreate has found the views, also applies it to the view. onCreate applies whatever fields
 * were stored earlier, so setters work both before and after the dialog is created. Without custom
 * listeners, both buttons share onClickListener, which dismisses the dialog.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;
import com.lanreza.commonui.xpopup.core.CenterPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CreateCustomDialogPopOne extends CenterPopupView {
    public TextView tvCancel;
    public TextView tvTitle;
    public TextView tvConfirm;
    public TextView tvContent;

    public String title;
    public String cancelStr;
    public String confirmStr;
    public String content;

    public OnClickListener leftClickListener;
    public OnClickListener rightClickListener;
    /**
     * -1 means "not set" for these four fields. Any other value is used as a resource id.
     */
    public int rightColorId = -1;
    public int contentStrId = -1;
    public int rightBgResourceId = -1;
    public int leftTextColor = -1;


    public CreateCustomDialogPopOne(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_custom_dialog_create;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvContent = findViewById(R.id.tv_content);
        // A custom listener replaces the default one, so the built-in dismiss is not attached to
        // that button.
        if (leftClickListener != null) {
            tvCancel.setOnClickListener(leftClickListener);
        } else {
            tvCancel.setOnClickListener(onClickListener);
        }
        if (rightClickListener != null) {
            tvConfirm.setOnClickListener(rightClickListener);
        } else {
            tvConfirm.setOnClickListener(onClickListener);
        }
        // A null title leaves the layout's title untouched. An empty title hides it, and any other
        // title is shown.
        if (title != null) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }
        if (leftTextColor != -1) {
            tvCancel.setTextColor(getResources().getColor(leftTextColor));
        }
        if (rightBgResourceId != -1) {
            tvConfirm.setBackgroundResource(rightBgResourceId);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }
        // An empty content string hides the message. contentStrId is applied afterwards, so a
        // string id overrides the text and forces the message visible.
        if (content != null) {
            tvContent.setText(content);
            if ("".equals(content)) {
                tvContent.setVisibility(GONE);
            }
        }
        if (contentStrId != -1) {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(contentStrId);

        }
        if (rightColorId != -1) {
            tvConfirm.setTextColor(getResources().getColor(rightColorId));
        }
    }


    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When UiUtil.isFastClick(1000) reports a fast click, the click is only tracked and
            // the dialog stays open.
            if (UiUtil.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public CreateCustomDialogPopOne rightBtnStr(String confirmStr) {
        this.confirmStr = confirmStr;
        if (tvConfirm != null) {
            tvConfirm.setText(confirmStr);
        }
        return this;
    }

    public CreateCustomDialogPopOne titleStr(String title) {
        this.title = title;
        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setText(this.title);
                tvTitle.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    public CreateCustomDialogPopOne leftBtnStr(String cancelStr) {
        this.cancelStr = cancelStr;
        if (tvCancel != null) {
            tvCancel.setText(cancelStr);
        }
        return this;
    }


    /**
     * Called after creation, this only sets the text. Unlike onCreate, it does not hide the view
     * for an empty string.
     */
    public CreateCustomDialogPopOne contentStr(String content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * After creation this sets the text without changing visibility. Before creation, onCreate
     * will make the message visible.
     */
    public CreateCustomDialogPopOne contentStrId(int content) {
        this.contentStrId = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * Replaces the default dismiss listener on the cancel button, either now or when onCreate
     * runs.
     */
    public CreateCustomDialogPopOne setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this.leftClickListener);
        }
        return this;
    }

    public CreateCustomDialogPopOne setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this.rightClickListener);
        }
        return this;
    }
}
