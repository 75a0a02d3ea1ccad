/*
 * Builds the text view's shape background from its attributes when the view is constructed and
 * keeps the builder so later edits can be applied.
 */
package com.melberix.shapeableui.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.melberix.shapeableui.helper.ShapeBuilder;

/**
 * AppCompatTextView whose background is drawn from its CvShapeView attributes; change it through
 * getShapeBuilder() and apply with into(this).
 */
public class CvShapeTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Assigned once in the three-argument constructor; the getter returns this same instance to
     * callers.
     */
    private final ShapeBuilder shapeBuilder;

    public CvShapeTextView(Context context) {
        // A view created in code reaches ShapeBuilder.from with null attributes through the
        // constructor chain.
        this(context, null);
    }

    public CvShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CvShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeBuilder = ShapeBuilder.from(context, attrs);
        // Applied only when isEmpty() is false; otherwise the background set by AppCompatTextView
        // stays in place.
        if (!shapeBuilder.isEmpty()) shapeBuilder.into(this);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
