/*
 * Frame container that inflates its data-bound layout only once a HanshubarVM is supplied. While
 * that view model's isEditHanshuModel flag is set, it consumes every touch that reaches its own
 * onTouchEvent, so the touch goes no further up the parent chain.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeLayoutHanshubarBinding;
import com.melberix.creativecenter.vm.HanshubarVM;

public class CmHanshuBar extends FrameLayout {
    public CreativeLayoutHanshubarBinding inflate;

    public CmHanshuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmHanshuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setSidebarVM(HanshubarVM viewmodel) {
        // attachToRoot is true, so each call adds another copy of the layout as a child and
        // replaces the `inflate` reference.
        inflate = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.creative_layout_hanshubar,
                this, true);
        inflate.setVm(viewmodel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setSidebarVM there is no binding and no view model, so touches get normal
        // FrameLayout handling.
        if (inflate == null) {
            return super.onTouchEvent(event);
        }
        if (inflate.getVm().isEditHanshuModel.get()) {
            // Returning true marks the event as handled while the edit mode is on.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
