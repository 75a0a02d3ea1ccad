/*
 * Places its content at a fixed spot: offsetX and offsetY from the top left, or centred
 * horizontally plus offsetX at offsetY. initPopupContent inflates the getImplLayoutId layout into
 * the container once. startShowing makes the content transparent and posts the positioning. The
 * posted code runs after layout, so the measured width is known, then starts the animation.
 */
package com.lanreza.commonui.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanreza.commonui.R;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * A popup at a fixed place: the builder's offsetX/offsetY from the top-left, or centred
 * horizontally (isCenterHorizontal) at offsetY.
 */
public class PositionPopupView extends BasePopupView {
    protected FrameLayout positionPopupContainer;

    public PositionPopupView(@NonNull Context context) {
        super(context);
        positionPopupContainer = findViewById(R.id.positionPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.nemocommon_position_popup_view;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (positionPopupContainer.getChildCount() == 0 && getImplLayoutId() != 0) {
            positionPopupContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionPopupContainer, false));
        }
    }

    @Override
    public View getPopupImplView() {
        return positionPopupContainer.getChildCount() > 0 ? positionPopupContainer.getChildAt(0) : null;
    }

    @Override
    void startShowing() {
        View content = getPopupContentView();
        // With nothing to place, or no settings to place it by, the animation starts at once.
        if (content == null || popupInfo == null) {
            initAndStartAnimation();
            return;
        }
        // Kept invisible so it is not seen at the wrong spot before the posted code moves it.
        content.setAlpha(0f);
        content.post(() -> {
            // Example with centring: a window 1080 px wide, content 400 px wide and offsetX 20
            // give x = (1080 − 400) / 2 + 20 = 360.
            float x = popupInfo.isCenterHorizontal
                    ? (XPopupUtils.getWindowWidth(getContext()) - content.getMeasuredWidth()) / 2f + popupInfo.offsetX
                    : popupInfo.offsetX;
            content.setX(x);
            content.setY(popupInfo.offsetY);
            initAndStartAnimation();
        });
    }
}
