/*
 * Image view that keeps the width from the normal measure pass and then sets the measured height
 * to that same width, so it always lays out square.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

class SquaredImageView extends AppCompatImageView {
    public SquaredImageView(Context context, AttributeSet atts) {
        super(context, atts);
    }
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
