/*
 * A pull-to-refresh header for SmartRefreshLayout that drives a frame animation from drag
 * progress. initView inflates a pad or phone layout and loads the start-frame resource array.
 * onMoving picks a frame from the drag percentage. onStateChanged updates the text and plays or
 * stops an AnimationDrawable on release and finish. The shared isLoading flag stops onMoving from
 * overwriting the playing animation. The background is forced to white on initialization and
 * whenever primary colors are set.
 */
package com.melberix.lunar.view.coordinaterecylerView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.melberix.live.R;
import com.melberix.lunar.util.CommonUtil;
import com.melberix.lunar.util.ResourceExtKt;
import com.melberix.utils.util.PadUtilKt;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommonHeader extends RelativeLayout implements RefreshInternal {

    /**
     * Captured once in initView after the container is added, so it includes the container's fixed
     * dp_65 height.
     */
    public int mMeasuredHeight;

    public ImageView iv;
    public TextView tv;
    public RelativeLayout mContainer;
    public AnimationDrawable anim;
    public int[] mStartFrame;
    public Context mContext;
    public boolean isShowing = false;
    public RefreshKernel refreshKernel;
    /**
     * Set true on RefreshReleased and false on PullDownToRefresh and RefreshFinish; while true,
     * onMoving leaves the image alone.
     */
    public boolean isLoading = false;


    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * The container must be added before measuring and before findViewById(R.id.iv), which
     * searches this view's children.
     */
    public final void initView() {
        if (PadUtilKt.isPadDevice(mContext)) {
            mContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_fish_header_pad, null);
        } else {
            mContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_fish_header, null);
        }

        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int margin = 0;
        linearParams.setMargins(0, margin, 0, margin);
        setLayoutParams(linearParams);
        int allPadding = 0;
        setPadding(allPadding, allPadding, allPadding, allPadding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceExtKt.dimen(R.dimen.dp_65));
        addView(mContainer, params);


        // 获取控件的高度
        measure(0, 0);
        // The preceding measure(0, 0) passes UNSPECIFIED specs, so this is the natural height
        // rather than one constrained by a parent.
        mMeasuredHeight = getMeasuredHeight();

        iv = findViewById(R.id.iv);
        tv = mContainer.findViewById(R.id.header_common_tv);

        // onMoving indexes mStartFrame without a null check, so this load must happen during
        // construction.
        initFrameAnims();
    }

    public final void initFrameAnims() {
        if (mStartFrame == null) {
            mStartFrame = CommonUtil.getResourceArray(mContext, R.array.imgs_fish_start);
        }

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // The supplied colors are ignored; the header and its kernel-drawn background always use
        // white.
        this.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is kept so later setPrimaryColors calls can repaint the background behind the
        // header.
        this.refreshKernel = kernel;
        this.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        refreshKernel.requestDrawBackgroundFor(this, mContext.getResources().getColor(R.color.white));

    }

    /**
     * @param isDragging 是否正在拖动
     * @param percent    拖动的百分比
     * @param offset     拖动的实际偏移量(像素)
     * @param height     Header 高度
     * @param maxDragHeight 最大拖动高度
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!isLoading) {
            // Vertical Move
            int step = (int) (percent * 18);
            // The step is percent times 18, truncated and clamped to the last frame. For example,
            // percent 0.5 gives frame 9, and percent 1.2 gives 21, which clamps to 9 for a
            // 10-frame array.
            if (step >= mStartFrame.length) {
                step = mStartFrame.length - 1;
            }
            iv.setImageResource(mStartFrame[step]);
        }

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {


    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the layout to close the header without any extra delay.
        return 0;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // States other than these three are ignored, leaving the text and animation unchanged.
        switch (newState) {

            case PullDownToRefresh:
                isLoading = false;
                tv.setText("被发现了，求放过");
                break;

            case RefreshReleased: //释放刷新
                isLoading = true;
                tv.setText("努力更新中...");

                // Any earlier animation is stopped before the drawable is replaced, so two
                // animations never run at once.
                if (anim != null) {
                    anim.stop();
                }
                iv.setImageResource(R.drawable.bg_fish_tank_anims);
                // The cast requires bg_fish_tank_anims to be an AnimationDrawable resource.
                anim = (AnimationDrawable) iv.getDrawable();
                anim.start();

                break;

            case RefreshFinish:
                isLoading = false;

                // Only stopping here leaves the current frame visible until the next drag sets a
                // start frame.
                if (anim != null) {
                    anim.stop();
                }

                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, which is why onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }
}
