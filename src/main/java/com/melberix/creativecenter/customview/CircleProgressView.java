/*
 * Circular progress ring: a full background circle and a progress arc drawn from the top, each
 * with its own stroke paint. The constructor reads widths, colors, an optional two-color gradient
 * and the starting progress from XML attributes. onMeasure computes the square bounds mRectF and
 * builds the gradient shader, and onDraw draws both arcs into those bounds. maxProgress, 100 by
 * default, scales the sweep.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.melberix.creativecenter.R;

public class CircleProgressView extends View {

  public CircleProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.creative_CircleProgressView);
    mBackPaint = new Paint();
    mBackPaint.setStyle(Paint.Style.STROKE); //绘制空心圆或 空心矩形
    mBackPaint.setStrokeCap(Paint.Cap.ROUND); //在绘制空心圆和空心矩形时，边缘类型
    mBackPaint.setAntiAlias(true); //抗锯齿
    mBackPaint.setDither(true); //防止抖动
    // The defaults are raw pixel values: 5 for the background stroke and 10 for the progress
    // stroke.
    float backWidth = typedArray.getDimension(R.styleable.creative_CircleProgressView_creative_backWidth, 5);
    mBackPaint.setStrokeWidth(backWidth);
    int backColor = typedArray.getColor(R.styleable.creative_CircleProgressView_creative_backColor,
        0xffcccccc);
    mBackPaint.setColor(backColor);

    mProgPaint = new Paint();
    mProgPaint.setStyle(Paint.Style.STROKE); //绘制空心圆或 空心矩形
    mProgPaint.setStrokeCap(Paint.Cap.ROUND); //在绘制空心圆和空心矩形时，边缘类型
    mProgPaint.setAntiAlias(true); //抗锯齿
    mProgPaint.setDither(true); //防止抖动
    float progWidth = typedArray.getDimension(R.styleable.creative_CircleProgressView_creative_progWidth, 10);
    mProgPaint.setStrokeWidth(progWidth);
    int progColor = typedArray.getColor(R.styleable.creative_CircleProgressView_creative_progColor,
        0xff0000ff);
    mProgPaint.setColor(progColor);

    int progStartColor = typedArray.getColor(R.styleable.creative_CircleProgressView_creative_progStartColor,
        -1);
    int progFirstColor = typedArray.getColor(R.styleable.creative_CircleProgressView_creative_progFirstColor,
        -1);
    // -1 marks an unset attribute, so the gradient is used only when both colors are given; opaque
    // white equals -1 as an int and so also counts as unset.
    if (progStartColor != -1 && progFirstColor != -1) {
      mColorArray = new int[]{progStartColor, progFirstColor};
    } else {
      mColorArray = null;
    }

    //初始化进度
    mProgress = typedArray.getInteger(R.styleable.creative_CircleProgressView_creative_cpv_progress,
        0);
    typedArray.recycle();
  }

  /**
   * Mirrors the view horizontally, so the arc still starts at the top but grows counterclockwise;
   * setForWardModel restores normal scale.
   */
  public void setBackWardModel() {
    setScaleX(-1);
  }

  public void setForWardModel() {
    setScaleX(1);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The diameter is the shorter content side minus the wider stroke, so both strokes, which
    // straddle the path, stay inside the padding. For 100x80 content with strokes 5 and 10, the
    // diameter is 70 and the square sits 15 right and 5 down inside the padding.
    int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    int diameter = w > h ? h : w; //直径
    Paint maxPaint = mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ? mBackPaint
        : mProgPaint;
    diameter -= maxPaint.getStrokeWidth();
    int x = getPaddingLeft() + (w - diameter) / 2;
    int y = getPaddingTop() + (h - diameter) / 2;
    mRectF = new RectF(x, y, x + diameter, y + diameter);
    // The gradient runs vertically from y 0 to the measured width and is rebuilt from mColorArray
    // on every measure.
    if (mColorArray != null && mColorArray.length > 1) {
      LinearGradient linearGradient = new LinearGradient(
          0,
          0,
          0,
          getMeasuredWidth(),
          this.mColorArray,
          null,
          Shader.TileMode.MIRROR);
      mProgPaint.setShader(linearGradient);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(
        mRectF,
        0, //起始角度（0度的位置，是X轴的正向，即正右的方向）
        360, //绘制的角度范围
        false, //是否连接圆心（false 绘制圆弧，true 绘制扇形）
        mBackPaint);  //背景画笔

    // Progress sweeps clockwise from 270 degrees, the top; 25 of 100 gives 90 degrees, ending at
    // the right.
    canvas.drawArc(mRectF, 270, mProgress * 1.0F / maxProgress * 360, false, mProgPaint);
  }

  public int getProgress() {
    return mProgress;
  }

  /**
   * Does not invalidate; the new maximum appears on the next redraw, such as after setProgress.
   */
  public void setMaxProgress(int progress) {
    maxProgress = progress;
  }

  public int getMaxProgress() {
    return maxProgress;
  }

  public void setProgress(int progress) {
    this.mProgress = progress;
    //刷新界面，调用onDraw()方法
    invalidate();
  }

  public void setBackWidth(int width) {
    mBackPaint.setStrokeWidth(width);
    invalidate();
  }

  public void setBackColor(@ColorRes int backColor) {
    mBackPaint.setColor(ContextCompat.getColor(getContext(), backColor));
    invalidate();
  }

  public void setProgWidth(int width) {
    mProgPaint.setStrokeWidth(width);
    invalidate();
  }

  /**
   * Clearing the shader and mColorArray lets the solid color take effect and stops onMeasure from
   * rebuilding the gradient.
   */
  public void setProgColor(@ColorRes int progColor) {
    mProgPaint.setColor(ContextCompat.getColor(getContext(), progColor));
    mProgPaint.setShader(null);
    mColorArray = null;
    invalidate();
  }

  public void setProgColor(@ColorRes int[] progColor) {
    // Arrays with fewer than two ids are ignored. If this runs before measuring, the gradient
    // spans 0 pixels until the next onMeasure rebuilds it from mColorArray.
    if (progColor != null && progColor.length >= 2) {
      mColorArray = new int[progColor.length];
      for (int i = 0; i < progColor.length; i++) {
        mColorArray[i] = ContextCompat.getColor(getContext(), progColor[i]);
      }
      LinearGradient linearGradient = new LinearGradient(
          0,
          0,
          0,
          getMeasuredWidth(),
          mColorArray,
          null,
          Shader.TileMode.MIRROR);
      mProgPaint.setShader(linearGradient);
      invalidate();
    }
  }

  /**
   * mRectF is null until the first onMeasure; mColorArray holds resolved color ints, not resource
   * ids.
   */
  public int mProgress;
  public int maxProgress = 100;
  public Paint mBackPaint;
  public Paint mProgPaint;
  public int[] mColorArray;
  public RectF mRectF;
}
