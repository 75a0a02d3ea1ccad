/*
 * Shows a full-screen guide overlay with a notice text and a run button whose size and margins
 * differ between pad and phone. A click on the run button dismisses the overlay and then forwards
 * the click to onRunClickListener. Clicks on the root and on the close button go to onClick, which
 * dismisses only when isOtherTouchEnable is true. ishasClose hides the close button. noticeStr is
 * read once in onCreate, so it must be set before the popup is created.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenGuideReworkPop extends FullScreenPopupView implements View.OnClickListener {
    public String noticeStr;
    public TextView tvNotice;
    public View vBg;
    public View vRight;
    public ImageView ivRun;
    public View.OnClickListener onRunClickListener;
    /**
     * When false, taps on the root and the close button are tracked but do not dismiss.
     */
    public boolean isOtherTouchEnable;

    public boolean ishasClose;

    public FullScreenGuideReworkPop(Context context, View.OnClickListener onRunClickListener, boolean isOtherTouchEnable, boolean ishasClose) {
        super(context);
        this.onRunClickListener = onRunClickListener;
        this.isOtherTouchEnable = isOtherTouchEnable;
        this.ishasClose = ishasClose;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        tvNotice = findViewById(R.id.tv_content);
        vBg = findViewById(R.id.iv2);
        vRight = findViewById(R.id.imageView2);
        ivRun = findViewById(R.id.iv1);

        // With no listener given, the run button gets no click handler.
        if (onRunClickListener != null)
            ivRun.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Dismisses before forwarding, so the forwarded handler runs while the overlay
                    // is already closing.
                    dismiss();
                    if (onRunClickListener != null)
                        onRunClickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        // An empty noticeStr keeps the text from the layout.
        if (!TextUtils.isEmpty(noticeStr)) {
            tvNotice.setText(noticeStr);
        }
        if (!ishasClose) {
            findViewById(R.id.close).setVisibility(View.GONE);
        }
        initSize();
    }

    /**
     * Pad uses a 50 dp button with 10 dp padding; phone uses 40 dp with 8 dp. The casts of
     * ivRun.getLayoutParams() return the same object as lpParams, so those margins land in the
     * params that are set.
     */
    public final void initSize() {
        ConstraintLayout.LayoutParams lpParams = (ConstraintLayout.LayoutParams) ivRun.getLayoutParams();
        if (CreateConfigManager.getInstance().isPad) {
            //pad dimens
            lpParams.width = CreativeScreenUtils.dp2px(getContext(), 50);
            lpParams.height = CreativeScreenUtils.dp2px(getContext(), 50);
            ((ConstraintLayout.LayoutParams) ivRun.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 16);
            ((ConstraintLayout.LayoutParams) ivRun.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 11));
            ivRun.setLayoutParams(lpParams);
            int padding = CreativeScreenUtils.dp2px(getContext(), 10);
            ivRun.setPadding(padding, padding, padding, padding);

            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 16));
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 25);

            ((ConstraintLayout.LayoutParams) vRight.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 16);
        } else {
            lpParams.width = CreativeScreenUtils.dp2px(getContext(), 40);
            lpParams.height = CreativeScreenUtils.dp2px(getContext(), 40);
            ((ConstraintLayout.LayoutParams) ivRun.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 12);
            ((ConstraintLayout.LayoutParams) ivRun.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 12));

            ivRun.setLayoutParams(lpParams);
            int padding = CreativeScreenUtils.dp2px(getContext(), 8);
            ivRun.setPadding(padding, padding, padding, padding);

            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 8));
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 12);

            ((ConstraintLayout.LayoutParams) vRight.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 4);
        }
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // The root and close share onClick, so the close button also dismisses only when
        // isOtherTouchEnable is true.
        findViewById(R.id.cl_root).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_guide_rework;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When false, neither of these clicks dismisses; in this class only the run button's
        // handler does.
        if (isOtherTouchEnable) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
