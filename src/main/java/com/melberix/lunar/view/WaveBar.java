/*
 * Draws a horizontal row of blockCount equal rounded blocks spanning the view's width. Blocks with
 * index below progress are filled from the bottom in the progress color, and the rest are filled
 * in the translucent base color. The public fields are read on every draw, so changing them takes
 * effect on the next redraw. The paints are built once in initPaint, so later color changes need
 * initPaint to run again.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melberix.lunar.R;

public class WaveBar extends View {

    public int blockCount = 16;

    public int progress = 0;

    public int blockWidth = 0;
    public int blockHeight = 0;

    public int blockColor;
    public int progressColor;

    public float blockSpace = 0;

    public float radiusX = 0;
    public float radiusY = 0;

    public float mHeightRatio;
    public float mHeightDrop;


    public Paint blockPaint;
    public Paint progressPaint;

    public WaveBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveBar);
        blockCount = a.getInt(1, 16);
        blockSpace = a.getDimension(2, 2);
        radiusX = a.getDimension(5, 2);
        radiusY = a.getDimension(6, 2);
        blockColor = a.getColor(0, Color.parseColor("#C4E4FF"));
        progressColor = a.getColor(4, Color.parseColor("#FFCB2F"));
        a.recycle();
        initPaint();
    }

    public final void initPaint() {
        //底色样式
        blockPaint = new Paint();
        blockPaint.setColor(blockColor);
        blockPaint.setStrokeWidth(1);
        blockPaint.setStyle(Paint.Style.FILL);
        // The alpha is set after the color, so it replaces the color's own alpha and makes the
        // base blocks translucent (51 of 255).
        blockPaint.setAlpha(51);

        //进度条样式
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(1);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public final void drawRect(Canvas canvas) {
        // The size is read from the view on every draw, so blockHeight and blockWidth are
        // overwritten each time.
        blockHeight = getHeight();
        float allWidth = getWidth();
        // Removes the gaps and splits the rest evenly. For example, width 318, 16 blocks and
        // spacing 2 give (318 - 30) / 16 = 18. The int cast truncates, which can leave unused
        // pixels at the right edge.
        blockWidth = (int) ((allWidth - ((blockCount - 1) * blockSpace)) / blockCount);
        RectF mRect = new RectF();
        for (int i = 0; i < blockCount; i++) {
            mRect.left = i * (blockWidth + blockSpace);
            mRect.right = i * (blockWidth + blockSpace) + blockWidth;
            //不透明
            if (i < progress) {
                //需要画半透明的空白
                float leftHeight = blockHeight * (mHeightRatio + mHeightDrop * (progress - i));
                // Fill height grows by mHeightDrop for each step leftward from progress. For
                // example, with height 100, ratio 0.2, drop 0.1 and progress 5, block 4 fills 30
                // and block 0 fills 70. Any result at or above the full height draws the whole
                // block in the progress color.
                if (leftHeight >= blockHeight) {
                    mRect.top = 0;
                    mRect.bottom = blockHeight;
                    canvas.drawRoundRect(mRect, radiusX, radiusY, progressPaint);
                } else {
                    // The block is split into a base-colored top part and a progress-colored
                    // bottom part. Each part is drawn as its own rounded rectangle.
                    mRect.top = 0;
                    mRect.bottom = blockHeight - leftHeight;
                    canvas.drawRoundRect(mRect, radiusX, radiusY, blockPaint);

                    mRect.top = blockHeight - leftHeight;
                    mRect.bottom = blockHeight;
                    canvas.drawRoundRect(mRect, radiusX, radiusY, progressPaint);
                }
            } else {
                mRect.top = 0;
                mRect.bottom = blockHeight;
                canvas.drawRoundRect(mRect, radiusX, radiusY, blockPaint);
            }
        }
    }
}
