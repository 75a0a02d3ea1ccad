/*
 * Edit text whose background is a rounded rectangle filled with a chosen colour.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text entry of a text sticker, shown on the sticker's background colour.
 */
public class CEditText extends AppCompatEditText {

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColors(int color) {
        // Each call builds a new drawable, with an 8 dp corner radius converted at the display
        // density, and it replaces any earlier background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackground(background);
    }
}
