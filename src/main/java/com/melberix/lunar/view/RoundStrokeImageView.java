/*
 * Masks an image to a circle, or to a rounded rectangle with selectable corners, and can draw an
 * outline over it. onDraw draws the image into a layer, then drawCircle or drawRound paints mPaint
 * over it. On API 27 and below, mPaint uses DST_IN and the shape itself is drawn, which keeps only
 * the pixels inside it. On newer APIs, mPaint uses DST_OUT and the bounds minus the shape are
 * drawn, which erases what lies outside. The outline is drawn after the layer is restored, and the
 * cached paths are cleared by the radius and corner setters.
 */
package com.melberix.lunar.view;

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
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melberix.lunar.R;

/**
 * 有描边圆角的控件
 */
public class RoundStrokeImageView extends AppCompatImageView {

    public Paint mPaint;
    public Paint mBitmapPaint;
    public float mRadius;
    public RectF rectF;
    /**
     * 是否绘制圆
     */
    public boolean mIsCircle;

    /**
     * 控制圆角位置flag
     */
    public int roundedCorners;

    public Path circlePath,roundPath;



    /**
     * 左上、右上、右下、左下
     */
    public static final int[] CORNERS = new int[]{1, 2, 4, 8};

    /**
     * 描边颜色
     */
    public int mStrokeColor;
    /**
     * 描边宽度
     */
    public float mStrokeWitdh;

    public RectF strokeRectf;
    /**
     * 描边画笔
     */
    public Paint stokePaint;

    public RoundStrokeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundStrokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundStrokeImageView, defStyleAttr, 0);
        if (mTypedArray != null) {
            // Attributes are read by styleable index. When the typed array is null, the fallback
            // radius is 20 pixels.
            mRadius = mTypedArray.getDimension(1, 0f);
            // 默认四个角都是圆角
            roundedCorners = mTypedArray.getInt(4, 15);
            mIsCircle = mTypedArray.getBoolean(0, false);
            mStrokeColor = mTypedArray.getColor(6, Color.WHITE);
            mStrokeWitdh = mTypedArray.getDimension(7, 0);
            mTypedArray.recycle();
        } else {
            mRadius = 20f;
            mIsCircle = false;
            mStrokeColor = Color.WHITE;
            mStrokeWitdh = 0;
        }
        initPaint();
    }

    /**
     * No redraw is requested here; the new mode applies at the next onDraw.
     */
    public void setCircle(boolean circle) {
        mIsCircle = circle;
    }

    public final void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
 
        mPaint.setStyle(Paint.Style.FILL);
        if (Build.VERSION.SDK_INT<=27){
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }


        mBitmapPaint = new Paint();
        mBitmapPaint.setXfermode(null);

        //描边画笔
        stokePaint = new Paint();
        stokePaint.setAntiAlias(true);
        stokePaint.setStyle(Paint.Style.STROKE);
        stokePaint.setColor(mStrokeColor);
        stokePaint.setStrokeWidth(mStrokeWitdh);

        // This rectangle is created at construction, when the width and height may still be 0.
        // onDraw sets its size again before each outline is drawn.
        strokeRectf = new RectF(0, 0, getWidth(), getHeight());

    }

    @Override
    public void onDraw(Canvas canvas) {
        // rectF, circlePath, roundPath and srcPath are each built once, from the size and settings
        // at the first draw; roundPath and srcPath are built again after the radius or corners change.
        if (rectF == null) {
            rectF = new RectF(0, -2, getWidth(), getHeight());
        }
        // With a null paint the layer composites normally, so the mask acts only on the image that
        // super.onDraw puts into it.
        canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        if (mIsCircle) {
            //绘制圆形
            drawCircle(canvas);
        } else {
            if (mRadius > 0) {
                //绘制圆角
                drawRound(canvas);
            }
        }
        canvas.restore();

        //绘制描边
        if (mStrokeWitdh > 0) {
            if (mIsCircle) {
                strokeRectf.set(0, 0, getWidth(), getHeight());
                //绘制圆型描边
                canvas.drawCircle(getWidth()/2,getHeight()/2,Math.min(getWidth()/2,getHeight()/2)-mStrokeWitdh / 2f,  stokePaint);
            } else {
                strokeRectf.set(0, 0, getWidth(), getHeight());
                //绘制圆角描边
                canvas.drawRoundRect(strokeRectf, mRadius, mRadius, stokePaint);
            }
        }
    }


    /**
     * The radius is the smaller half-size, using integer division, so the centred circle fits the
     * shorter side.
     */
    public final void drawCircle(Canvas canvas) {
        if (circlePath==null){
            circlePath=new Path();
            circlePath.addCircle(getWidth()/2,getHeight()/2,Math.min(getWidth()/2,getHeight()/2), Path.Direction.CCW);
        }
        if (Build.VERSION.SDK_INT<=27){
            canvas.drawPath(circlePath,mPaint);
        }else {
            // srcPath starts as all of rectF, and subtracting the shape leaves the outer area that
            // DST_OUT erases. drawRound uses the same field.
            if (srcPath==null){
                srcPath=new Path();
                srcPath.addRect(rectF, Path.Direction.CCW);
            }
            srcPath.op(circlePath, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath,mPaint);
        }


    }
    public Path srcPath;
    /**
     * For example, roundedCorners 3 matches only flags 1 and 2. That gives radius {r, r, r, r, 0,
     * 0, 0, 0}, so only the two top corners are rounded.
     */
    public final void drawRound(Canvas canvas) {
        if (roundPath==null){
            roundPath=new Path();
            float[] radius= new float[8];

            for (int i = 0; i < CORNERS.length; i++) {
                if (isCornerRounded(CORNERS[i])){
                    radius[i*2]=radius[i*2+1]=mRadius;
                }
            }
            roundPath.addRoundRect(rectF.left,rectF.top,rectF.right,rectF.bottom,radius, Path.Direction.CCW);
        }

        if (Build.VERSION.SDK_INT<=27){
            canvas.drawPath(roundPath,mPaint);
        }else {
            if (srcPath==null){
                srcPath=new Path();
                srcPath.addRect(rectF, Path.Direction.CCW);
            }
            srcPath.op(roundPath, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath,mPaint);
        }
    }

    /**
     * 是否有对应圆角位置
     *
     * @param corner 四个圆角位置的一个
     * @return true 有此圆角
     */
    public boolean isCornerRounded(int corner) {
        // Returns true only when every bit of corner is set. With the single-bit values in
        // CORNERS, that tests exactly one corner.
        return (roundedCorners & corner) == corner;
    }

    public void setmRadius(float radius) {
        this.mRadius = radius;
        roundPath = null;
        srcPath = null;
        invalidate();
    }

    public void setRoundedCorners(int corners){
        // The equality check avoids dropping the cached paths and redrawing when the flags are
        // unchanged.
        if (roundedCorners!=corners){
            this.roundedCorners=corners;
            roundPath = null;
            srcPath = null;
            invalidate();
        }
    }

    /**
     * Wraps the matrix in a ColorMatrixColorFilter and sets it as the colour filter for the image.
     */
    public void setColorMatix(ColorMatrix colorMatix) {
        setColorFilter(new ColorMatrixColorFilter(colorMatix));
    }
}
