/*
 * Builds the card's shape background from its layout attributes once, at construction, and keeps
 * the builder so later edits go through the same object.
 */
package com.melberix.shapeableui.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.melberix.shapeableui.helper.ShapeBuilder;

/**
 * FrameLayout whose background is drawn from its CvShapeView attributes; change it through
 * getShapeBuilder() and apply with into(this).
 */
public class CvShapeCardView extends android.widget.FrameLayout {
    /**
     * Created once in the three-argument constructor; the getter hands out this same instance,
     * never a copy.
     */
    private final ShapeBuilder shapeBuilder;

    public CvShapeCardView(Context context) {
        // Views made in code pass null attributes, which reach ShapeBuilder.from through the
        // three-argument constructor.
        this(context, null);
    }

    public CvShapeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CvShapeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeBuilder = ShapeBuilder.from(context, attrs);
        // When isEmpty() is true, into is not called, so the background the superclass set up is
        // left as it was.
        if (!shapeBuilder.isEmpty()) shapeBuilder.into(this);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
