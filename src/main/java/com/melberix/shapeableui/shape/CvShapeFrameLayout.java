package com.melberix.shapeableui.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.melberix.shapeableui.helper.ShadowHelper;
import com.melberix.shapeableui.helper.ShapeBuilder;

/**
 * FrameLayout whose background is drawn from its CvShapeView attributes; change it through
 * getShapeBuilder() and apply with into(this); its shadow through getShadowHelper() and applyToView().
 */
public class CvShapeFrameLayout extends android.widget.FrameLayout {
    private final ShapeBuilder shapeBuilder;
    private final ShadowHelper shadowHelper;

    public CvShapeFrameLayout(Context context) {
        this(context, null);
    }

    public CvShapeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CvShapeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeBuilder = ShapeBuilder.from(context, attrs);
        shadowHelper = new ShadowHelper(this);
        if (!shapeBuilder.isEmpty()) shapeBuilder.into(this);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }

    public ShadowHelper getShadowHelper() {
        return shadowHelper;
    }
}
