/*
 * An image view that clips its image to a circle or a rounded rectangle and can draw a stroke
 * around it, configured from XML attributes. onDraw draws the image into an offscreen layer,
 * paints a mask over it with a Porter-Duff paint so only the inside of the shape remains, then
 * restores the layer to composite the result. The mask depends on the platform level: up to API 27
 * the shape itself is drawn with DST_IN, later the area outside it is drawn with DST_OUT. The
 * stroke is drawn after the restore, so it is not clipped.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melberix.creativecenter.R;

public class CreativeRoundStrokeImageView2 extends AppCompatImageView {

    public Paint mBitmapPaint;
    public Paint mPaint;
    public Paint stokePaint;
    public float mRadius;
    public boolean mIsCircle;
    public RectF strokeRectf;
    public Path circlePath;
    public Path roundPath;
    public Path srcPath;
    public int mStrokeColor;
    public float mStrokeWitdh;
    public RectF rectF;

    public CreativeRoundStrokeImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreativeRoundStrokeImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray
                = context.obtainStyledAttributes(attrs, R.styleable.CreativeRoundStrokeImageView2, defStyleAttr, 0);
        if (typedArray != null) {
            mRadius = typedArray.getDimension(R.styleable.CreativeRoundStrokeImageView2_creative_image_radius, 0);
            mIsCircle = typedArray.getBoolean(R.styleable.CreativeRoundStrokeImageView2_creative_image_circle, false);
            mStrokeColor = typedArray.getColor(R.styleable.CreativeRoundStrokeImageView2_creative_stroke_color, Color.WHITE);
            mStrokeWitdh = typedArray.getDimension(R.styleable.CreativeRoundStrokeImageView2_creative_stroke_width, 0);
            typedArray.recycle();
        } else {
            mRadius = 20f;
            mIsCircle = false;
            mStrokeColor = Color.WHITE;
            mStrokeWitdh = 0;

        }
        initPaint();
    }

    public final void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the layer only where the mask is drawn, so the mask is the shape; DST_OUT
        // clears where it is drawn, so the mask is everything outside the shape.
        if (Build.VERSION.SDK_INT <= 27) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }


        mBitmapPaint = new Paint();
        mBitmapPaint.setXfermode(null);

        stokePaint = new Paint();
        stokePaint.setAntiAlias(true);
        stokePaint.setStyle(Paint.Style.STROKE);
        stokePaint.setColor(mStrokeColor);
        stokePaint.setStrokeWidth(mStrokeWitdh);
        // Built before layout; onDraw sets the real bounds before the stroke is drawn.
        strokeRectf = new RectF(0, 0, getWidth(), getHeight());

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (rectF == null) {
            // Layer bounds are fixed on the first draw and reused, start 2 pixels above the top,
            // and also form the base of the mask rectangle.
            rectF = new RectF(0, -2, getWidth(), getHeight());
        }
        // The offscreen layer confines the mask's blend mode to the image pixels drawn inside it,
        // not what lies behind the view.
        canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mIsCircle) {
            drawCircle(canvas);
        } else {
            // With no circle and a zero radius, the image is left unclipped.
            if (mRadius > 0) {
                drawRound(canvas);
            }
        }
        // Composites the masked layer onto the view.
        canvas.restore();
        if (mStrokeWitdh > 0) {
            if (mIsCircle) {
                strokeRectf.set(0, 0, getWidth(), getHeight());
                // Centred on the view, radius from the shorter side, matching the clip circle.
                // Insetting by half the stroke keeps it inside. Example: width 100 and stroke 4
                // give radius 48, so the stroke spans 46 to 50.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2) - mStrokeWitdh / 2, stokePaint);
            } else {
                // Inset by half the stroke so the whole line lies inside the view: width 100 and
                // stroke 4 put the edges at 2 and 98.
                strokeRectf.set(mStrokeWitdh / 2, mStrokeWitdh / 2, getWidth() - mStrokeWitdh / 2, getHeight() - mStrokeWitdh / 2);
                canvas.drawRoundRect(strokeRectf, mRadius, mRadius, stokePaint);
            }
        }

    }


    public final void drawCircle(Canvas canvas) {
        if (circlePath == null) {
            circlePath = new Path();
            // Built once from the size at the first draw, with radius half the shorter side.
            circlePath.addCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2), Path.Direction.CCW);
        }

        if (Build.VERSION.SDK_INT <= 27) {
            canvas.drawPath(circlePath, mPaint);
        } else {
            if (srcPath == null) {
                srcPath = new Path();
                srcPath.addRect(rectF, Path.Direction.CCW);
            }
            // The layer rectangle minus the circle, that is, everything outside it, which DST_OUT
            // then clears.
            srcPath.op(circlePath, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath, mPaint);
        }

    }

    public final void drawRound(Canvas canvas) {
        if (roundPath == null) {
            roundPath = new Path();
            // Covers the layer bounds; rebuilt only after setmRadius clears it.
            roundPath.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CCW);
        }

        if (Build.VERSION.SDK_INT <= 27) {
            canvas.drawPath(roundPath, mPaint);
        } else {
            if (srcPath == null) {
                srcPath = new Path();
                srcPath.addRect(rectF, Path.Direction.CCW);
            }
            srcPath.op(roundPath, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath, mPaint);
        }

    }

    /**
     * The stroke and the clip path (rebuilt on the next draw) both use the new radius.
     */
    public void setmRadius(float mRadius) {
        this.mRadius = mRadius;
        roundPath = null;
        srcPath = null;
        invalidate();
    }

    public void setColorMatix(ColorMatrix colorMatrix) {
        // The colour filter applies to the image drawn into the layer, before the mask.
        setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

}
