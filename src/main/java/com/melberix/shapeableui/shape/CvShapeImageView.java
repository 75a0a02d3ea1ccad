/*
 * Builds an image view whose four rounded corners come from XML attributes. The constructor reads
 * a shared corner size first, then each per-corner attribute, which falls back to that shared
 * size; the shared size in turn falls back to NONE. The resulting shape model replaces the one the
 * superclass set up.
 */
package com.melberix.shapeableui.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.melberix.shapeableui.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public class CvShapeImageView extends ShapeableImageView {
    public CvShapeImageView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0, so no theme style supplies attribute
        // values.
        this(context, attrs, 0);
    }
    
    public CvShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,
            defStyleAttr);
        
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            R.styleable.CvShapeImageView);
        
        try {
            // Read first because each corner below uses it as its fallback, so a lone cvCornerSize
            // rounds all four corners alike.
            CornerSize cornerSize = getCornerSize(attributes, R.styleable.CvShapeImageView_cvCornerSize,
                NONE);
            CornerSize topLeftCornerSize =
                getCornerSize(
                    attributes,
                    R.styleable.CvShapeImageView_cvCornerSizeTopLeft,
                    cornerSize);
            CornerSize topRightCornerSize =
                getCornerSize(
                    attributes,
                    R.styleable.CvShapeImageView_cvCornerSizeTopRight,
                    cornerSize);
            CornerSize bottomRightCornerSize =
                getCornerSize(
                    attributes,
                    R.styleable.CvShapeImageView_cvCornerSizeBottomRight,
                    cornerSize);
            CornerSize bottomLeftCornerSize =
                getCornerSize(
                    attributes,
                    R.styleable.CvShapeImageView_cvCornerSizeBottomLeft,
                    cornerSize);
            
            ShapeAppearanceModel.Builder
                shapeAppearanceModelBuilder =
                ShapeAppearanceModel
                    .builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, topLeftCornerSize)
                    .setTopRightCorner(CornerFamily.ROUNDED, topRightCornerSize)
                    .setBottomRightCorner(CornerFamily.ROUNDED, bottomRightCornerSize)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeftCornerSize);
            // Applied after super() has run, so this model overrides any shape appearance the
            // superclass read from the same attributes.
            setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        } finally {
            // Done in finally so the TypedArray is returned to the pool even if reading an
            // attribute throws.
            attributes.recycle();
        }
    }
    
    /**
     * Dimension values become absolute corner sizes, fractions relative ones;
     * anything else falls back to {@code defaultValue}.
     */
    public static CornerSize getCornerSize(
        TypedArray attributes, int index, CornerSize defaultValue) {
        TypedValue value = attributes.peekValue(index);
        if (value == null) {
            return defaultValue;
        } else if (value.type == TypedValue.TYPE_DIMENSION) {
            // Converts to whole pixels with the display density; for example, 8dp at density 2.0
            // becomes 16 pixels.
            return new AbsoluteCornerSize(
                TypedValue.complexToDimensionPixelSize(value.data, attributes.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // Base and parent base are both 1, so "25%" and "25%p" both yield 0.25.
            return new RelativeCornerSize(value.getFraction(1.0F, 1.0F));
        }
        return defaultValue;
    }
    
    /**
     * A zero relative size gives square corners when no size attribute is set.
     */
    public static final CornerSize NONE = new RelativeCornerSize(0);
}
