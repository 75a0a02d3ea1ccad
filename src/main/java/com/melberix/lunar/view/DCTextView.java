/*
 * Draws a TextView whose left, top or right compound drawable appears centered together with the
 * text, by translating the canvas before the normal drawing in onDraw rather than by changing
 * layout.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 说明：DCTextView  这里的目的是想将图片与文字保持在textView的整体中间，而不是默认的左侧
 */
public class DCTextView extends AppCompatTextView {

    /**
     * When false, onDraw draws as a plain text view with no shift.
     */
    public boolean mFeaturesEnable = true;

    public DCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFeaturesEnable) {
            // getCompoundDrawables returns left, top, right and bottom in that order.
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                Drawable leftDrawable = drawables[0];
                if (leftDrawable != null) {
                    float textWidth = getPaint().measureText(getText().toString());
                    int drawablePadding = getCompoundDrawablePadding();
                    int drawableWidth = leftDrawable.getIntrinsicWidth();
                    float bodyWidth = textWidth + drawableWidth + drawablePadding;
                    // Example: width 300, text 100, drawable 24 and padding 8 give a body of 132
                    // and a shift of 84 to the right.
                    canvas.translate((getWidth() - bodyWidth) / 2, 0);
                }

                Drawable topDrawable = drawables[1];
                if (topDrawable != null) {
                    // The text size stands in for the text height here.
                    float textHeight = getPaint().getTextSize();
                    int drawablePadding = getCompoundDrawablePadding();
                    int drawableHeight = topDrawable.getIntrinsicHeight();
                    float bodyHeight = textHeight + drawableHeight + drawablePadding;
                    canvas.translate(0, (getHeight() - bodyHeight) / 2);
                }

                Drawable rightDrawable = drawables[2];
                if (rightDrawable != null) {
                    float textWidth = getPaint().measureText(getText().toString());
                    int drawablePadding = getCompoundDrawablePadding();
                    int drawableWidth = rightDrawable.getIntrinsicWidth();
                    float bodyWidth = textWidth + drawableWidth + drawablePadding;
                    // The text is set against the right drawable, then the canvas shifts the other
                    // way by the same rule.
                    setGravity(Gravity.RIGHT | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
                    canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
                }
            }
        }
        // The parent draws text and drawables on the already shifted canvas.
        super.onDraw(canvas);
    }
}
