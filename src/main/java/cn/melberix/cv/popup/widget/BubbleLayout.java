/*
 * Draws a bubble behind its children: a rounded rectangle joined with a triangular arrow on one
 * side, filled with a solid colour or a linear gradient and given a blurred shadow. The padding is
 * kept in step with the drawing, with shadowSize on every side plus arrowHeight on the arrow's
 * side, so children sit inside the body. Setters that affect padding (look, shadowSize,
 * arrowHeight) go through updatePadding, while the others only invalidate. onDraw rebuilds the
 * whole outline from the current size on every draw.
 */
package cn.melberix.cv.popup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded bubble with an arrow on one side (look) at lookPosition px along that side, filled with
 * a colour or a linear gradient, with an optional shadow.
 */
public class BubbleLayout extends FrameLayout {

    public enum Look { LEFT, TOP, RIGHT, BOTTOM }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.TOP;
    /**
     * -1 centres the arrow on its side. Any value of 0 or more is a pixel offset from the start of
     * that side.
     */
    private int lookPosition = -1;
    private int bubbleColor = Color.WHITE;
    /**
     * When set with more than one colour, the fill switches from bubbleColor to a gradient.
     */
    private int[] gradientColors;
    private float[] gradientPositions;
    private float gradientAngle;
    private int bubbleRadius;
    private int shadowSize;
    private int shadowColor = Color.GRAY;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so drawing is switched on here. The software layer
        // is used because shadow layers on shapes other than text are drawn only in software on
        // older Android versions.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float density = getResources().getDisplayMetrics().density;
        // The defaults are in dp converted to px. At density 3 that gives radius 24, arrow 30 wide
        // and 24 high, and shadow 6.
        bubbleRadius = (int) (8 * density);
        arrowWidth = (int) (10 * density);
        arrowHeight = (int) (8 * density);
        shadowSize = (int) (2 * density);
        updatePadding();
    }

    /**
     * For example, shadowSize 6 and arrowHeight 24 with look TOP give padding 6 left, 30 top, 6
     * right and 6 bottom.
     */
    private void updatePadding() {
        int p = shadowSize;
        setPadding(p + (look == Look.LEFT ? arrowHeight : 0), p + (look == Look.TOP ? arrowHeight : 0),
                p + (look == Look.RIGHT ? arrowHeight : 0), p + (look == Look.BOTTOM ? arrowHeight : 0));
        invalidate();
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
    }

    /** Where the arrow's middle is along its side (px); -1 for the middle of the side. */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    /**
     * Picking a solid colour drops any gradient set earlier.
     */
    public void setBubbleColor(int color) {
        bubbleColor = color;
        gradientColors = null;
        invalidate();
    }

    /**
     * positions may be null for even spacing. Otherwise its length must match colors, or the
     * LinearGradient built in onDraw throws.
     */
    public void setBubbleLinearGradient(int[] colors, float[] positions, float angle) {
        gradientColors = colors;
        gradientPositions = positions;
        gradientAngle = angle;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        invalidate();
    }

    public void setShadowSize(int size) {
        shadowSize = size;
        updatePadding();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setArrowWidth(int width) {
        arrowWidth = width;
        invalidate();
    }

    public void setArrowHeight(int height) {
        arrowHeight = height;
        updatePadding();
    }

    public void setArrowRadius(int radius) {
        arrowRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The body mirrors the padding. It is inset by shadowSize so the blur has room, and by
        // arrowHeight on the arrow's side so the arrow stays inside the view.
        RectF body = new RectF(shadowSize + (look == Look.LEFT ? arrowHeight : 0),
                shadowSize + (look == Look.TOP ? arrowHeight : 0),
                w - shadowSize - (look == Look.RIGHT ? arrowHeight : 0),
                h - shadowSize - (look == Look.BOTTOM ? arrowHeight : 0));
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        if (arrowWidth > 0 && arrowHeight > 0) {
            boolean vertical = look == Look.TOP || look == Look.BOTTOM;
            // along is measured from the view's left edge for TOP and BOTTOM, or from its top edge
            // for LEFT and RIGHT, not from the body's edge. It defaults to half the width or
            // height.
            float along = lookPosition >= 0 ? lookPosition : (vertical ? w : h) / 2f;
            float half = arrowWidth / 2f;
            Path arrow = new Path();
            // Each case draws a triangle whose arrowWidth base lies on the body edge and whose tip
            // sticks out arrowHeight into the padding. For example, TOP with along 100, arrowWidth
            // 30, arrowHeight 24 and body.top 30 gives a base from 85 to 115 at y 30 and a tip at
            // (100, 6).
            switch (look) {
                case TOP:
                    arrow.moveTo(along - half, body.top);
                    arrow.lineTo(along, body.top - arrowHeight);
                    arrow.lineTo(along + half, body.top);
                    break;
                case BOTTOM:
                    arrow.moveTo(along - half, body.bottom);
                    arrow.lineTo(along, body.bottom + arrowHeight);
                    arrow.lineTo(along + half, body.bottom);
                    break;
                case LEFT:
                    arrow.moveTo(body.left, along - half);
                    arrow.lineTo(body.left - arrowHeight, along);
                    arrow.lineTo(body.left, along + half);
                    break;
                // RIGHT is handled by the default branch.
                default:
                    arrow.moveTo(body.right, along - half);
                    arrow.lineTo(body.right + arrowHeight, along);
                    arrow.lineTo(body.right, along + half);
                    break;
            }
            arrow.close();
            // The union merges triangle and body into a single outline, so the fill and shadow
            // follow one shape with no seam.
            path.op(arrow, Path.Op.UNION);
        }
        // The shader is reset on each draw so a gradient dropped by setBubbleColor does not stay
        // on the shared Paint.
        paint.setShader(null);
        paint.setColor(bubbleColor);
        // A single colour cannot form a gradient, so in that case bubbleColor is used.
        if (gradientColors != null && gradientColors.length > 1) {
            double rad = Math.toRadians(gradientAngle);
            float cx = w / 2f;
            float cy = h / 2f;
            // The gradient line passes through the centre at gradientAngle, scaled to half the
            // width and half the height. On a 200 by 100 view, angle 0 runs from (0, 50) to (200,
            // 50) and angle 90 runs from (100, 0) to (100, 100).
            float dx = (float) Math.cos(rad) * w / 2f;
            float dy = (float) Math.sin(rad) * h / 2f;
            paint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, gradientColors,
                    gradientPositions, Shader.TileMode.CLAMP));
        }
        if (shadowSize > 0) {
            // The blur radius equals shadowSize with no offset, matching the inset reserved around
            // the body.
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        // Children are drawn after onDraw, so they appear on top of the bubble.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
