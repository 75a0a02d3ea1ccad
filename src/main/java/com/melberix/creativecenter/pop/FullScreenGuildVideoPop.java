/*
 * Shows a full-screen guide popup whose run icon closes it and then hands the tap to a listener
 * supplied by the caller, while taps on the root area or the close view only close it. The caller
 * must set content and type after construction but before onCreate runs, since onCreate is the
 * only place that reads them. onCreate looks up the views, wires the clicks and applies those two
 * settings. Last, it calls initSize, which sizes and places the run icon and two decorative views
 * differently on tablets and phones.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 创作新手引导视频的弹窗
 */
public class FullScreenGuildVideoPop extends FullScreenPopupView implements View.OnClickListener {
    public View cl_root;
    public ImageView ivRun;
    public View close;
    /**
     * Text for the content view, read once in onCreate; null or empty leaves whatever text the
     * layout defines.
     */
    public String content;
    public TextView textView;
    public View vRight;
    public View vBg;
    public View.OnClickListener onClickListener;

    /**
     * Only the value 1 has an effect: it makes the root transparent and strips the run icon's
     * image and background, while -1 and any other value keep the layout as designed.
     */
    public int type = -1;

    /**
     * The listener may be null; it is kept and called only when the run icon is tapped.
     */
    public FullScreenGuildVideoPop(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        vBg = findViewById(R.id.iv2);
        vRight = findViewById(R.id.imageView2);
        textView = findViewById(R.id.tv_content);
        cl_root = findViewById(R.id.cl_root);
        ivRun = findViewById(R.id.iv1);
        close = findViewById(R.id.close);

        // The root and the close view share this class's onClick, which only dismisses and records
        // the tap.
        cl_root.setOnClickListener(this);
        close.setOnClickListener(this);
        ivRun.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dismissal comes first, so the caller's listener runs while the popup is already
                // closing; the tapped run icon view is passed through as the click source.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }

        if (type == 1) {
            cl_root.setBackgroundColor(Color.TRANSPARENT);
            ivRun.setImageDrawable(null);
            ivRun.setBackground(null);
        }

        // initSize must follow the view lookups above, since it reads the layout params of ivRun,
        // vBg and vRight.
        initSize();
    }

    /**
     * Pads get a 44dp run icon with 10dp padding placed 186dp from the bottom, and phones a 36dp
     * icon with 7dp padding at 139dp. The margins of the background and right views follow the
     * same split, for example 188dp against 140dp bottom margin for vBg. Every value is converted
     * to pixels for the current screen density.
     */
    public final void initSize() {
        if (CreateConfigManager.getInstance().isPad) {
            ConstraintLayout.LayoutParams layoutParams =  (ConstraintLayout.LayoutParams) ivRun.getLayoutParams();
            layoutParams.width = CreativeScreenUtils.dp2px(getContext(), 44);
            layoutParams.height = CreativeScreenUtils.dp2px(getContext(), 44);
            layoutParams.bottomMargin = CreativeScreenUtils.dp2px(getContext(), 186);
            layoutParams.setMarginStart(CreativeScreenUtils.dp2px(getContext(), 14));
            ivRun.setLayoutParams(layoutParams);
            int padding = CreativeScreenUtils.dp2px(getContext(), 10);
            ivRun.setPadding(padding, padding, padding, padding);
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 15));
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 188);
            ((ConstraintLayout.LayoutParams) vRight.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 177);
        } else {
            ConstraintLayout.LayoutParams layoutParams =  (ConstraintLayout.LayoutParams) ivRun.getLayoutParams();
            layoutParams.width = CreativeScreenUtils.dp2px(getContext(), 36);
            layoutParams.height = CreativeScreenUtils.dp2px(getContext(), 36);
            layoutParams.bottomMargin = CreativeScreenUtils.dp2px(getContext(), 139);
            layoutParams.setMarginStart(CreativeScreenUtils.dp2px(getContext(), 14));
            ivRun.setLayoutParams(layoutParams);

            int padding = CreativeScreenUtils.dp2px(getContext(), 7);
            ivRun.setPadding(padding, padding, padding, padding);
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 8));
            ((ConstraintLayout.LayoutParams) vBg.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 140);
            ((ConstraintLayout.LayoutParams) vRight.getLayoutParams()).bottomMargin = CreativeScreenUtils.dp2px(getContext(), 132);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_guide_video;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
