package com.melberix.shapeableui.helper;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * The shadow of a shape view: its colour, scaled by an alpha factor (0 hides it), cast at a fixed
 * elevation. Setters change the helper only; {@link #applyToView()} applies them.
 */
public class ShadowHelper {
    private final View view;
    private final float elevation;
    private int shadowColor = Color.BLACK;
    private float shadowColorAlpha = 1f;

    public ShadowHelper(View view) {
        this.view = view;
        this.elevation = 8 * view.getResources().getDisplayMetrics().density;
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
        this.shadowColorAlpha = shadowColorAlpha;
    }

    /** A colour whose alpha, after the factor, is 0 removes the shadow. */
    public void applyToView() {
        int alpha = Math.round(Color.alpha(shadowColor) * Math.max(0f, Math.min(1f, shadowColorAlpha)));
        int color = (shadowColor & 0x00FFFFFF) | (alpha << 24);
        if (Build.VERSION.SDK_INT >= 28) {
            view.setOutlineAmbientShadowColor(color);
            view.setOutlineSpotShadowColor(color);
        }
        view.setElevation(alpha == 0 ? 0f : elevation);
    }
}
