/*
 * Builds the linear layout's shape background from its layout attributes at construction and keeps
 * the builder so the shape can be changed afterwards.
 */
package com.melberix.shapeableui.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.melberix.shapeableui.helper.ShapeBuilder;

/**
 * LinearLayout whose background is drawn from its CvShapeView attributes; change it through
 * getShapeBuilder() and apply with into(this).
 */
public class CvShapeLinearLayout extends android.widget.LinearLayout {
    /**
     * Final and set once by the three-argument constructor; the getter exposes this same object.
     */
    private final ShapeBuilder shapeBuilder;

    public CvShapeLinearLayout(Context context) {
        // With null attributes, ShapeBuilder.from still runs through the chained constructor.
        this(context, null);
    }

    public CvShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CvShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeBuilder = ShapeBuilder.from(context, attrs);
        // Skips into when isEmpty() reports true, so the superclass background is not replaced.
        if (!shapeBuilder.isEmpty()) shapeBuilder.into(this);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
