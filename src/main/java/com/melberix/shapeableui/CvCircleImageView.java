package com.melberix.shapeableui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * An image view clipped to a circle (an oval for a non-square view).
 */
public class CvCircleImageView extends ShapeableImageView {
    public CvCircleImageView(Context context) {
        this(context, null);
    }

    public CvCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CvCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(new RelativeCornerSize(0.5f)).build());
    }
}
