/*
 * Lays out a RelativeLayout as a square whose side equals the width it is given.
 */
package com.melberix.toolssdk.image_selector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout{
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 以宽度为边长，测量为正方形
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Using the exact width spec for both dimensions measures the layout and its children at
        // width by width, so a 300px width gives 300x300 whatever height was offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
