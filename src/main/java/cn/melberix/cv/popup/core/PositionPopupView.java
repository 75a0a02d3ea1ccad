/*
 * Places the popup's content at a fixed point. The getImplLayoutId layout goes into
 * positionPopupContainer and PopupSizes applies its fixed and maximum sizes. The container is then
 * shifted by popupInfo.offsetX and offsetY.
 */
package cn.melberix.cv.popup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;

/**
 * A popup at popupInfo.offsetX / offsetY (px from the window's top left).
 */
public class PositionPopupView extends BasePopupView {

    protected FrameLayout positionPopupContainer;

    public PositionPopupView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cvpop_xpopup_position_popup_view, this, true);
        positionPopupContainer = findViewById(R.id.positionPopupContainer);
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionPopupContainer, false);
        positionPopupContainer.addView(popupImplView);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        PopupSizes.apply(this, popupImplView, positionPopupContainer);
        // Translation moves where the container is drawn without a new layout pass, so the offsets
        // leave its measured size alone. Offsets of 0 keep it where the layout put it.
        positionPopupContainer.setTranslationX(popupInfo.offsetX);
        positionPopupContainer.setTranslationY(popupInfo.offsetY);
    }
}
