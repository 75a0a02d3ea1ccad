/*
 * Each onDraw renders the blurred view into a small bitmap at 1/downsampleFactor scale, offset so
 * only the area behind this view lands in it, runs a horizontal and a vertical box pass, scales it
 * back up onto this view and then fills with the overlay colour. Attribute defaults are radius 8
 * and factor 8, each held at 1 or more. Nothing but the overlay appears until setBlurredView gives
 * a source, and the copy is refreshed only when this view redraws.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import cn.melberix.android.sketch.R;

/**
 * Draws a blurred copy of another view (the part of it under this view), covered by an overlay
 * colour. The copy is taken at 1/downsampleFactor size and box-blurred with blurRadius.
 */
public class BlurringView extends View {
    private final int blurRadius;
    private final int downsampleFactor;
    private final int overlayColor;
    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlurringView);
        blurRadius = Math.max(1, ta.getInt(R.styleable.BlurringView_blurRadius, 8));
        downsampleFactor = Math.max(1, ta.getInt(R.styleable.BlurringView_downsampleFactor, 8));
        overlayColor = ta.getColor(R.styleable.BlurringView_overlayColor, Color.TRANSPARENT);
        ta.recycle();
    }

    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped while either view is unmeasured or no source is set; the overlay colour is still
        // drawn afterwards.
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // E.g. a 400 x 200 view with factor 8 gives a 50 x 25 bitmap, never less than 1 px
            // each way.
            int w = Math.max(1, getWidth() / downsampleFactor);
            int h = Math.max(1, getHeight() / downsampleFactor);
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            // Shifts by the difference of the two views' positions, which are relative to their
            // parents, so the part of the source under this view lands at the bitmap's origin.
            smallCanvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
            blurredView.draw(smallCanvas);
            // The radius is divided by the factor because blurring happens at the small scale:
            // radius 8 with factor 8 blurs over 1 small pixel on each side.
            boxBlur(small, Math.max(1, blurRadius / downsampleFactor));
            canvas.save();
            canvas.scale(downsampleFactor, downsampleFactor);
            canvas.drawBitmap(small, 0, 0, null);
            canvas.restore();
            // A new bitmap is made and freed on every draw.
            small.recycle();
        }
        canvas.drawColor(overlayColor);
    }

    /**
     * One horizontal and one vertical box pass of the given radius.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[pixels.length];
        pass(pixels, out, w, h, radius, 1, w);
        // Swaps the roles for the vertical pass: length becomes the height, step becomes the row
        // width, and the result lands back in pixels.
        pass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each channel over radius pixels on both sides along one line; step moves along the
     * line and lineStep moves between lines.
     */
    private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends and n counts what remains, e.g. radius 1
                // at i = 0 averages two pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha within 0 to 255 despite the sign bit.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
