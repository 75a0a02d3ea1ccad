/*
 * Draws one anti-aliased, filled oval stretched to the view's measured size. Its colour defaults
 * to translucent white and is replaced through setBackgroundColor.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {

  public int mBgColor = 0;
  public int mCornerSize = 18;
  public Paint mPaint;
  public RectF rectF;

  public RoundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Final because the constructor calls it, so subclasses cannot change what runs during
   * construction.
   */
  public final void init() {
    rectF = new RectF();
    // 初始化画笔
    mPaint = new Paint();
    mPaint.setColor(0x4DFFFFFF); // 半透明白色
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Refreshed on every measure so that the oval follows size changes.
    rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight()); // 设置圆的边界
  }

  @Override public void onDraw(Canvas canvas) {
    canvas.drawOval(rectF, mPaint);
  }

  /**
   * Recolours the oval's paint instead of setting a background drawable, then redraws.
   */
  @Override public void setBackgroundColor(int color) {
    mPaint.setColor(color);
    invalidate();
  }
}
