/*
 * Draws up to four drawables from custom attributes around the text, each at an attribute-given
 * size, so text and drawables appear centered as one block. onDraw first shifts the canvas through
 * translateText by half the space the drawables need, then lets the TextView draw its text. It
 * then places each drawable relative to the view's unshifted center on the same shifted canvas, so
 * text and drawables move together.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melberix.lunar.R;

/**
 * 支持上下左右四个位置的Drawable与文字整体居中显示
 */
public class DrawableCenterTextView extends AppCompatTextView {
    // 存放上下左右4个位置Drawable
    public Drawable[] drawables = new Drawable[4];
    // 存放上下左右四个位置Drawable的宽高
    public int[] widths = new int[4];
    public int[] heights = new int[4];

    /**
     * Delegates with the default textViewStyle so the usual TextView styling applies.
     */
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        // Gravity is forced to center, since the drawable positions in onDraw are worked out from
        // the view's center.
        setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableCenterTextView);
        // These come from custom attributes, so the TextView itself neither draws them nor
        // reserves space for them; only onDraw does.
        drawables[0] = a
                .getDrawable(R.styleable.DrawableCenterTextView_center_drawableLeft);
        drawables[1] = a
                .getDrawable(R.styleable.DrawableCenterTextView_center_drawableTop);
        drawables[2] = a
                .getDrawable(R.styleable.DrawableCenterTextView_center_drawableRight);
        drawables[3] = a
                .getDrawable(R.styleable.DrawableCenterTextView_center_drawableBottom);
        //Drawable的宽高由属性指定，未设置时为0
        widths[0] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableLeftWidth, 0);
        widths[1] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableTopWidth, 0);
        widths[2] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableRightWidth, 0);
        widths[3] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableBottomWidth, 0);

        heights[0] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableLeftHeight, 0);
        heights[1] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableTopHeight, 0);
        heights[2] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableRightHeight, 0);
        heights[3] = a.getDimensionPixelSize(R.styleable.DrawableCenterTextView_center_drawableBottomHeight, 0);
        a.recycle();
    }

    @Override
    public void onDraw(final Canvas canvas) {

        // The compound drawable padding also serves as the gap between the text and these
        // drawables.
        int drawablePadding = getCompoundDrawablePadding();
        // The shift is applied before super.onDraw and never undone, so the drawables below share
        // it; with only a left drawable of width 24 and padding 8 the text moves 16 right and the
        // drawable ends 8 before the text.
        translateText(canvas, drawablePadding);
        //TextView 自己原文字类型的绘制-优先于Drawable绘制
        super.onDraw(canvas);
        // Center of the area inside the padding, e.g. width 200 with left padding 20 and right
        // padding 0 gives x = 110.
        float x = getWidth() + getPaddingLeft() - getPaddingRight();
        float y = getHeight() + getPaddingTop() - getPaddingBottom();
        x = x / 2;
        y = y / 2;

        //计算文字的宽高，为Drawable的位置计算做准备
        String sText = getText().toString();
        // With no text the hint is measured, so the drawables sit around the hint instead.
        if (sText.isEmpty()) {
            CharSequence hint = getHint();
            sText = hint == null ? "" : hint.toString();
        }
        float textWidth = getPaint().measureText(sText);
        textWidth = textWidth / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Half of the ascent-to-descent height, used to put the top and bottom drawables just
        // outside the text line.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        textHeight = textHeight / 2;

        // 设置 上下左右位置Drawable（如果需要设置）
        //**********左边Drawable重绘**************
        Drawable drawable = drawables[0];
        if (drawable != null) {
            // Example: x 100, half text width 40, padding 8 and width 24 give left 28 and right
            // 52, ending 8 before the unshifted text at 60.
            int left = (int) (x - drawablePadding - textWidth - widths[0]);
            int right = left + widths[0];
            // heights[0] / 2 is integer division, so an odd height lands half a pixel higher.
            int top = (int) (y - heights[0] / 2);
            int bottom = top + heights[0];
            drawable.setBounds(left, top, right, bottom);
            canvas.save();
            canvas.restore();
            drawables[0].draw(canvas);
        }

        //**********右边Drawable重绘**************
        drawable = drawables[2];
        if (drawable != null) {
            int left = (int) (x + textWidth + drawablePadding);
            int right = left + widths[2];
            int top = (int) (y - heights[2] / 2);
            int bottom = top + heights[2];
            drawable.setBounds(left, top, right, bottom);
            canvas.save();
            canvas.restore();
            drawables[2].draw(canvas);
        }

        //**********上边Drawable重绘**************
        drawable = drawables[1];
        if (drawable != null) {
            int left = (int) (x - widths[1] / 2);
            int right = left + widths[1];
            int top = (int) (y - textHeight - drawablePadding);
            int bottom = top - heights[1];
            // Here top is the drawable's lower edge and bottom its upper one, so they are passed
            // swapped to keep setBounds' top above its bottom.
            drawable.setBounds(left, bottom, right, top);
            canvas.save();
            canvas.restore();
            drawables[1].draw(canvas);
        }

        //**********下边Drawable重绘**************
        drawable = drawables[3];
        if (drawable != null) {
            int left = (int) (x - widths[3] / 2);
            int right = left + widths[3];
            int top = (int) (y + textHeight + drawablePadding);
            int bottom = top + heights[3];
            drawable.setBounds(left, top, right, bottom);
            canvas.save();
            canvas.restore();
            drawables[3].draw(canvas);
        }
    }

    /**
     * 根据Drawable的宽高算出文本的偏移位置
     *
     * @param canvas
     */
    public final void translateText(final Canvas canvas, int drawablePadding) {
        // Moves the text by half the room the drawables take on each axis. With drawables on both
        // sides it moves by half their size difference, e.g. left 24 and right 16 give 4. With one
        // side it moves by half that size plus padding, negative for right or bottom, so the text
        // moves away from the drawable.
        int translateX = 0;
        int translateY = 0;
        if (drawables[0] != null && drawables[2] != null) {
            translateX = (widths[0] - widths[2]) / 2;
        } else if (drawables[0] != null) {
            translateX = (widths[0] + drawablePadding) / 2;
        } else if (drawables[2] != null) {
            translateX = -(widths[2] + drawablePadding) / 2;
        }

        if (drawables[1] != null && drawables[3] != null) {
            translateY = (heights[1] - heights[3]) / 2;
        } else if (drawables[1] != null) {
            translateY = (heights[1] + drawablePadding) / 2;
        } else if (drawables[3] != null) {
            translateY = -(heights[3] + drawablePadding) / 2;
        }
        canvas.translate(translateX, translateY);

    }
}
