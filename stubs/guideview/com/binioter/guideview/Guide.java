/* Stand-in for GuideView (com.binioter.guideview, not served): a mask over the activity (or a given
   parent) with a hole around the target view and the components laid out beside it. */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder config;
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, ViewGroup overlay) {
        if (activity == null || mask != null) return;
        ViewGroup parent = overlay != null ? overlay : (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        Rect target = targetRect(parent);
        mask.setTarget(target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            if (view != null) mask.addView(view, place(activity, component, target));
        }
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) config.listener.onShown();
    }

    /**
     * Removes the mask at once, while GuideView can first play an exit animation set on its
     * builder.
     */
    public void dismiss() {
        if (mask == null) return;
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) parent.removeView(mask);
        mask = null;
        if (config.listener != null) config.listener.onDismiss();
    }

    private Rect targetRect(ViewGroup parent) {
        Rect rect = new Rect();
        View target = config.targetView;
        if (target == null) return rect;
        int[] t = new int[2];
        int[] p = new int[2];
        target.getLocationInWindow(t);
        parent.getLocationInWindow(p);
        rect.set(t[0] - p[0], t[1] - p[1], t[0] - p[0] + target.getWidth(), t[1] - p[1] + target.getHeight());
        rect.left -= config.paddingLeft;
        rect.top -= config.paddingTop;
        rect.right += config.paddingRight;
        rect.bottom += config.paddingBottom;
        return rect;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Places a component beside the target by its anchor, then along the other axis by its fit position. */
    private FrameLayout.LayoutParams place(Context context, Component component, Rect target) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        int x = dp(context, component.getXOffset());
        int y = dp(context, component.getYOffset());
        int fit = component.getFitPosition();
        switch (component.getAnchor()) {
            case Component.ANCHOR_LEFT:
                lp.gravity = Gravity.TOP | Gravity.END;
                lp.rightMargin = Math.max(mask.getWidthHint() - target.left, 0) - x;
                lp.topMargin = alongY(target, fit) + y;
                break;
            case Component.ANCHOR_RIGHT:
                lp.leftMargin = target.right + x;
                lp.topMargin = alongY(target, fit) + y;
                break;
            case Component.ANCHOR_TOP:
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                lp.bottomMargin = Math.max(mask.getHeightHint() - target.top, 0) - y;
                lp.leftMargin = alongX(target, fit) + x;
                break;
            case Component.ANCHOR_BOTTOM:
                lp.topMargin = target.bottom + y;
                lp.leftMargin = alongX(target, fit) + x;
                break;
            default:
                lp.leftMargin = target.left + x;
                lp.topMargin = target.top + y;
                break;
        }
        return lp;
    }

    private static int alongX(Rect target, int fit) {
        int g = fit & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (g == Gravity.CENTER_HORIZONTAL) return target.centerX();
        if (g == Gravity.RIGHT || g == Gravity.END) return target.right;
        return target.left;
    }

    private static int alongY(Rect target, int fit) {
        int g = fit & Gravity.VERTICAL_GRAVITY_MASK;
        if (g == Gravity.CENTER_VERTICAL) return target.centerY();
        if (g == Gravity.BOTTOM) return target.bottom;
        return target.top;
    }

    private final class MaskView extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setTarget(Rect rect) {
            target.set(rect);
        }

        int getWidthHint() {
            ViewGroup parent = (ViewGroup) getParent();
            return parent != null ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        }

        int getHeightHint() {
            ViewGroup parent = (ViewGroup) getParent();
            return parent != null ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!config.overlayTarget && !target.isEmpty()) {
                if (config.graphStyle == Component.CIRCLE) {
                    canvas.drawCircle(target.centerX(), target.centerY(),
                            Math.max(target.width(), target.height()) / 2f, holePaint);
                } else {
                    canvas.drawRoundRect(target, config.corner, config.corner, holePaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && config.autoDismiss) {
                dismiss();
            }
            return !config.outsideTouchable;
        }
    }
}
