/*
 * A one-line text footer for a SmartRefreshLayout load-more. The layout drives it through the
 * RefreshInternal callbacks, and only two of them change the label: one when loading starts and
 * one when it finishes. The view itself is returned as the footer, and every other callback,
 * including colour and drag updates, is left empty.
 */
package com.melberix.lunar.view.coordinaterecylerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉加载的底部提示
 */
public class UiRefreshFooter extends LinearLayout implements RefreshInternal {
    private final TextView textView;

    public UiRefreshFooter(Context context) {
        this(context, null);
    }

    public UiRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(0xFF93989D);
        textView.setTextSize(12f);
        textView.setText("上拉加载更多");
        addView(textView);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide up together with the list content instead of staying
        // fixed beneath it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs each time a load-more begins, so the label shows the loading text for the whole
        // wait.
        textView.setText("加载中...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // After a failed load the failure text stays until the next load starts, and a successful
        // load restores the idle prompt.
        textView.setText(success ? "上拉加载更多" : "加载失败");
        // Zero asks the layout for no extra delay before it closes the footer.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
