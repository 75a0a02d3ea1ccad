/*
 * Fills the whole popup view with a single layout: getImplLayoutId when it is set, otherwise
 * getInnerLayoutId. The layout is inflated with this view as parent and added at MATCH_PARENT in
 * both directions.
 */
package cn.melberix.cv.popup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.core.BasePopupView;

/**
 * A popup that fills the window with its layout (getImplLayoutId).
 */
public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        int layout = getImplLayoutId() != 0 ? getImplLayoutId() : getInnerLayoutId();
        // When both ids are 0, nothing is added and popupImplView keeps its earlier value.
        if (layout == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(popupImplView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
