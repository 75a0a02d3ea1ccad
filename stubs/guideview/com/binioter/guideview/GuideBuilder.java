/* Stand-in for GuideView (com.binioter.guideview, not served): collects the settings of one guide
   (target, mask alpha, highlight shape and padding, components, dismissal) and builds it. */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int corner;
    int graphStyle = Component.ROUNDRECT;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    boolean autoDismiss = true;
    boolean outsideTouchable;
    boolean overlayTarget;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;
    private boolean built;

    private void check() {
        if (built) throw new IllegalStateException("Already created, rebuild a new one.");
    }

    public GuideBuilder setTargetView(View view) {
        check();
        targetView = view;
        return this;
    }

    /** Mask alpha, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        check();
        if (alpha < 0 || alpha > 255) alpha = 255;
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        check();
        this.corner = Math.max(corner, 0);
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        check();
        graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        check();
        paddingLeft = paddingTop = paddingRight = paddingBottom = Math.max(padding, 0);
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        check();
        paddingLeft = Math.max(padding, 0);
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        check();
        paddingRight = Math.max(padding, 0);
        return this;
    }

    /** Whether a tap outside the target dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        check();
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Whether touches on the mask pass through to the views below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        check();
        outsideTouchable = touchable;
        return this;
    }

    /** Whether the target area itself is masked too. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        check();
        overlayTarget = overlay;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        check();
        if (component != null) components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        check();
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        check();
        built = true;
        return new Guide(this);
    }
}
