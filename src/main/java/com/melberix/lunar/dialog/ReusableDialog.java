/*
 * Builds a non-cancelable dialog around a caller-supplied content view, configured through the
 * nested Builder. The Builder only stores options, and build() passes it to the constructor. The
 * constructor wires the optional OK and cancel labels, installs the content view, then sizes and
 * places the window, either over the whole activity or wrapped to content at the top or centre.
 * Both setContentView overrides keep mContentView current and empty the mViews cache, so cached
 * children never outlive their layout.
 */
package com.melberix.lunar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReusableDialog extends Dialog {

    public View mContentView;
    public SparseArray<View> mViews = new SparseArray<>();
    public Context mContext;

    public TextView okBtn;
    public TextView noBtn;

    public interface CallBack {

    }

    public ReusableDialog(Builder builder) {
        // A themeId of -1 means none was set and is mapped to 0, which makes Dialog use its
        // default dialog theme.
        super(builder.mContext, builder.themeId == -1 ? 0 : builder.themeId);
        mContext = builder.mContext;
        mContentView = builder.mContentView;
        // An id of 0 means no button. A nonzero id must exist in mContentView, otherwise
        // findViewById returns null and setText throws.
        if (builder.okId != 0) {
            okBtn = mContentView.findViewById(builder.okId);
            okBtn.setText(builder.mOK);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (builder.noId != 0) {
            noBtn = mContentView.findViewById(builder.noId);
            noBtn.setText(builder.mNo);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        setContentView(mContentView);
        // Neither the back key nor an outside touch closes the dialog, so it has to be dismissed
        // from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        if (builder.screenFull) {
            // Full-screen mode needs an Activity context, since mContext is cast to Activity. The
            // decor view's current size is copied, which is 0 by 0 if the activity has not been
            // laid out yet.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            p.width = decorView.getWidth();
            p.height = decorView.getHeight();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // With showStatusBar the layout extends under the status bar but the bar stays;
            // without it, both the status and navigation bars are hidden.
            if (builder.showStatusBar) {
                p.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                p.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        } else {
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // top is a y offset in pixels from the top edge; for example, setTop(100) places the
            // dialog 100 px below the top, while the default -1 centres it.
            if (builder.top != -1) {
                p.y = builder.top;
                window.setGravity(Gravity.TOP);
            } else {
                window.setGravity(Gravity.CENTER);
            }
        }
        window.setAttributes(p);
        Window dialogWindow = window;
        // A transparent, unpadded decor leaves the content view's own background and margins as
        // the visible shape.
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        if (builder.animResId != -1) {
            window.setWindowAnimations(builder.animResId);
        }

    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(mContentView);
        mViews.clear();
    }
    @Override
    public void setContentView(int layoutResId) {
        mContentView = View.inflate(mContext, layoutResId, null);
        super.setContentView(mContentView);
        mViews.clear();
    }

    public static class Builder {
        public Context mContext;
        public View mContentView;
        public int okId;
        public String mOK;
        public int noId;
        public String mNo;
        public boolean showStatusBar = true;
        public boolean screenFull = false;
        public int themeId = -1;
        public int animResId = -1;

        public int top = -1;

        public Builder setScreenFull(boolean screenFull) {
            this.screenFull = screenFull;
            return this;
        }

        public Builder(Context context) {
            this.mContext = context;
        }
        public Builder setTheme(int themeId) {
            this.themeId = themeId;
            return this;
        }
        /**
         * Inflates only when no view is set yet, so a view given earlier wins;
         * setContentView(View) below always replaces it.
         */
        public Builder setContentView(int layout) {
            if (mContentView != null) {
                return this;
            }
            mContentView = View.inflate(mContext, layout, null);
            return this;
        }
        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }
        public Builder setTop(int top) {
            this.top = top;
            return this;
        }
        public ReusableDialog build() {
            return new ReusableDialog(this);
        }
    }

}
