/*
 * A TextView that scales its text from the size it had when constructed, and can set its layout
 * width to fit a given text when adjustWidth is on.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.melberix.lunar.R;

public class PercentTextView extends AppCompatTextView {

    public boolean adjustWidth;//是否调整View的宽度以适应内容
    public float textSize;

    public PercentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PercentTextView
        );
        adjustWidth = ta.getBoolean(0, false);
        // The styled size in pixels is kept as the base for setTextScale, so scales don't
        // compound.
        textSize = getTextSize();
        ta.recycle();
    }

    private void setTextAndMeasured(String text) {
        super.setText(text);
        if (adjustWidth) {
            remeasuredWidth(text);
        }
    }

    public final void remeasuredWidth(String text) {
        int width0 = 0;
        int leftPadding = getCompoundPaddingStart();
        int rightPadding = getCompoundPaddingEnd();
        // Width is start padding plus measured text width plus end padding, truncated to int; the
        // view must already have layout params or this throws.
        width0 += leftPadding + getPaint().measureText(text) + rightPadding;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width0;
        setLayoutParams(layoutParams);
    }

    public void setTextScale(float ratio) {
        // E.g. base 30 px with ratio 1.5 gives 45 px; a later ratio 2 gives 60 px, not 90.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ratio * textSize);
    }
}
