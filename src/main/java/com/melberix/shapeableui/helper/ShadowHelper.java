package com.melberix.shapeableui.helper;

import android.graphics.Color;
import android.view.View;

/**
 * The shadow of a shape view: its colour and that colour's alpha (0..1), cast through the view's
 * outline. Setters change the helper only; applyToView() applies them.
 */
public class ShadowHelper {
    private final View view;
    private int shadowColor = Color.BLACK;
    private float shadowColorAlpha = 1f;

    public ShadowHelper(View view) {
        this.view = view;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowColorAlpha() {
        return shadowColorAlpha;
    }

    public void setShadowColorAlpha(float shadowColorAlpha) {
        this.shadowColorAlpha = Math.max(0f, Math.min(1f, shadowColorAlpha));
    }

    /** The colour's own alpha scaled by shadowColorAlpha, set as the outline's ambient and spot shadow. */
    public void applyToView() {
        int alpha = Math.round(Color.alpha(shadowColor) * shadowColorAlpha);
        int color = Color.argb(alpha, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
        view.setOutlineAmbientShadowColor(color);
        view.setOutlineSpotShadowColor(color);
        view.invalidate();
    }
}
