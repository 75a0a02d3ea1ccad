/*
 * Holds and draws the fixed selector over the center slot: a translucent white rounded frame 20dp
 * wide, centered on the slot, with the chosen color filled inside it. startX is the slot's left
 * edge and the target that handleUp snaps swatches to.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.utils.UiUtil;

//wheel 中间被选中的item
public class WheelSelect {
    public RectF rectbg = new RectF();
    public RectF rect = new RectF();
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int startX;
    public int fontColor;
    public float radius;

    public WheelSelect(int startX, int width, int height, int fontColor, Context context) {
        int i = UiUtil.dp2px(context, 20);
        // dx centers the frame on the slot. With a 14dp slot, the frame hangs 3dp past each side,
        // and the 3dp inset below brings the inner fill back to the slot's own edges.
        int dx = (i - width) / 2;
        this.startX = startX;
        this.fontColor = fontColor;
        rectbg.left = startX - dx;
        rectbg.top = 0;
        rectbg.right = rectbg.left + i;
        rectbg.bottom = height;
        int three = UiUtil.dp2px(context, 3);
        rect.top = three;
        rect.left = rectbg.left + three;
        rect.right = rectbg.right - three;
        rect.bottom = height - three;
        mPaint.setStyle(Paint.Style.FILL);
        radius = UiUtil.dp2px(context, 2);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getStartX() {
        return startX;
    }

    public void onDraw(Canvas canvas) {
        mPaint.setColor(0xccffffff);
        canvas.drawRoundRect(rectbg, radius, radius, mPaint);
        mPaint.setColor(fontColor);
        canvas.drawRect(rect, mPaint);
    }

    public RectF getSelRectF() {
        return rect;
    }
}
