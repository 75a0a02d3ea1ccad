/*
 * Draws a filled disc in the current colour with a ring of strokeWidth on its edge, coloured by
 * the selected state, and a check mark when showGou is set or when built with showG and selected.
 * Auto-dismiss keeps the view invisible until setColor, which shows it and restarts a one-second
 * timer that hides it again.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle in its colour, a ring (white when selected, the unselected
 * colour otherwise) and a check mark when shown. With auto-dismiss it shows itself on each new
 * colour and hides again a second later (the brush size preview).
 */
public class CircleColorView extends View {
    private static final long DISMISS_DELAY = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set only by the code constructor; views inflated from XML never show the check on selection.
     */
    private final boolean showG;
    private int color;
    private boolean drawColor;
    private boolean showGou;
    private float strokeWidth;
    private int unselColor = 0x33000000;
    private boolean autoDismiss;
    private final Runnable dismiss = () -> setVisibility(INVISIBLE);

    public CircleColorView(Context context, boolean showG) {
        super(context);
        this.showG = showG;
        // A 2 dp ring by default, in px at the display density.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showG = false;
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        this.color = color;
        drawColor = true;
        if (autoDismiss) {
            setVisibility(VISIBLE);
            // Removing the pending hide first means rapid colour changes keep the view visible
            // until a second after the last one.
            removeCallbacks(dismiss);
            postDelayed(dismiss, DISMISS_DELAY);
        }
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawColor() {
        return drawColor;
    }

    public void showGou(boolean show) {
        showGou = show;
        invalidate();
    }

    public boolean isShowGou() {
        return showGou;
    }

    /**
     * Ring width in dp.
     */
    public void setStokeWidth(int dp) {
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setUnselColor(int unselColor) {
        this.unselColor = unselColor;
        invalidate();
    }

    public void setAutoDismiss() {
        autoDismiss = true;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's stroke is centred on this radius; e.g. a 40 px view with a 4 px stroke gives
        // radius 16. Nothing is drawn when the stroke leaves no room.
        float radius = Math.min(cx, cy) - strokeWidth;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // isSelected is the View's selected state, set by the caller.
        paint.setColor(isSelected() ? Color.WHITE : unselColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (showGou || (showG && isSelected())) {
            // A channel sum above 600 counts as light and gets a black mark, e.g. white sums to
            // 765; darker colours get a white one.
            boolean light = Color.red(color) + Color.green(color) + Color.blue(color) > 600;
            paint.setColor(light ? Color.BLACK : Color.WHITE);
            // Drawn with the stroke style and width left from the ring, so the mark is a line; its
            // points scale with the radius.
            Path check = new Path();
            check.moveTo(cx - radius * 0.45f, cy);
            check.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            check.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(check, paint);
        }
    }
}
