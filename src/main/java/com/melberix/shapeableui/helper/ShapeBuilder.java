package com.melberix.shapeableui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.melberix.shapeableui.R;

/**
 * The background of a shape view: a solid or gradient fill, a stroke and rounded corners, built
 * into a GradientDrawable by {@link #into(View)}. Setters change the builder only; into() applies
 * them.
 */
public class ShapeBuilder {
    private int solidColor;
    private boolean hasSolid;
    private int strokeColor;
    private int strokeWidth;
    private float cornersRadius;
    private float topLeftRadius = -1;
    private float topRightRadius = -1;
    private float bottomLeftRadius = -1;
    private float bottomRightRadius = -1;
    private int gradientStartColor;
    private int gradientCenterColor;
    private int gradientEndColor;
    private boolean hasGradientStart;
    private boolean hasGradientCenter;
    private boolean hasGradientEnd;
    private int gradientAngle;

    public ShapeBuilder() {
    }

    /** Reads the CvShapeView attributes; unset ones keep the defaults (no fill, no stroke, square). */
    public static ShapeBuilder from(Context context, AttributeSet attrs) {
        ShapeBuilder builder = new ShapeBuilder();
        if (attrs == null) return builder;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CvShapeView);
        try {
            if (a.hasValue(R.styleable.CvShapeView_cv_shapeSolidColor)) {
                builder.setShapeSolidColor(a.getColor(R.styleable.CvShapeView_cv_shapeSolidColor, 0));
            }
            builder.strokeColor = a.getColor(R.styleable.CvShapeView_cv_shapeStrokeColor, 0);
            builder.strokeWidth = a.getDimensionPixelSize(R.styleable.CvShapeView_cv_shapeStrokeWidth, 0);
            builder.cornersRadius = a.getDimension(R.styleable.CvShapeView_cv_shapeCornersRadius, 0f);
            builder.topLeftRadius = a.getDimension(R.styleable.CvShapeView_cv_shapeCornersTopLeftRadius, -1f);
            builder.topRightRadius = a.getDimension(R.styleable.CvShapeView_cv_shapeCornersTopRightRadius, -1f);
            builder.bottomLeftRadius = a.getDimension(R.styleable.CvShapeView_cv_shapeCornersBottomLeftRadius, -1f);
            builder.bottomRightRadius = a.getDimension(R.styleable.CvShapeView_cv_shapeCornersBottomRightRadius, -1f);
            if (a.hasValue(R.styleable.CvShapeView_cv_shapeGradientStartColor)) {
                builder.setShapeGradientStartColor(a.getColor(R.styleable.CvShapeView_cv_shapeGradientStartColor, 0));
            }
            if (a.hasValue(R.styleable.CvShapeView_cv_shapeGradientCenterColor)) {
                builder.setShapeGradientCenterColor(a.getColor(R.styleable.CvShapeView_cv_shapeGradientCenterColor, 0));
            }
            if (a.hasValue(R.styleable.CvShapeView_cv_shapeGradientEndColor)) {
                builder.setShapeGradientEndColor(a.getColor(R.styleable.CvShapeView_cv_shapeGradientEndColor, 0));
            }
            builder.gradientAngle = a.getInt(R.styleable.CvShapeView_cv_shapeGradientAngle, 0);
        } finally {
            a.recycle();
        }
        return builder;
    }

    public ShapeBuilder setShapeSolidColor(int color) {
        this.solidColor = color;
        this.hasSolid = true;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    /** One radius for every corner; corners set one by one keep their own. */
    public ShapeBuilder setShapeCornersRadius(float radius) {
        this.cornersRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopRightRadius(float radius) {
        this.topRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeGradientStartColor(int color) {
        this.gradientStartColor = color;
        this.hasGradientStart = true;
        return this;
    }

    public ShapeBuilder setShapeGradientCenterColor(int color) {
        this.gradientCenterColor = color;
        this.hasGradientCenter = true;
        return this;
    }

    public ShapeBuilder setShapeGradientEndColor(int color) {
        this.gradientEndColor = color;
        this.hasGradientEnd = true;
        return this;
    }

    /** 0 left to right, 90 bottom to top, 180 right to left, 270 top to bottom. */
    public ShapeBuilder setShapeGradientAngle(int angle) {
        this.gradientAngle = angle;
        return this;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360 / 45) {
            case 1: return GradientDrawable.Orientation.BL_TR;
            case 2: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3: return GradientDrawable.Orientation.BR_TL;
            case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5: return GradientDrawable.Orientation.TR_BL;
            case 6: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    private float corner(float own) {
        return own >= 0 ? own : cornersRadius;
    }

    /** The drawable that into() sets. A gradient (start and end given) wins over the solid colour. */
    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (hasGradientStart && hasGradientEnd) {
            drawable.setOrientation(orientation(gradientAngle));
            drawable.setColors(hasGradientCenter
                    ? new int[]{gradientStartColor, gradientCenterColor, gradientEndColor}
                    : new int[]{gradientStartColor, gradientEndColor});
        } else if (hasSolid) {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        float tl = corner(topLeftRadius), tr = corner(topRightRadius), br = corner(bottomRightRadius), bl = corner(bottomLeftRadius);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    public void into(View view) {
        if (view != null) view.setBackground(build());
    }

    public boolean isEmpty() {
        return !hasSolid && !(hasGradientStart && hasGradientEnd) && strokeWidth <= 0;
    }
}
