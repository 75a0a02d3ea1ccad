/*
 * Inflates up to three optional child layouts, for empty, error and loading states, from this
 * view's XML attributes and adds each one that is set as a child. Children are added in the order
 * empty, error, loading, and none are hidden here. From the loading layout it also keeps the
 * GifImageView with id loading and that view's GIF drawable.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.cv.imview.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadView extends ConstraintLayout {

    public int empty_layout_id;
    public int error_layout_id;
    public int loading_layout_id;

    public View emptyView;
    public View errorView;
    public View loadingView;
    public GifDrawable gifDrawable;
    public GifImageView loadingGif;

    public SparseArrayCompat<View> views;

    public LoadView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.melberix.lunar.R.styleable.LoadView);
        // Indexes 0 to 2 follow the attribute order in the LoadView styleable. An absent attribute
        // yields 0, which init reads as no layout.
        empty_layout_id = typedArray.getResourceId(0, 0);
        error_layout_id = typedArray.getResourceId(1, 0);
        loading_layout_id = typedArray.getResourceId(2, 0);
        typedArray.recycle();
        // Must run after the ids are read, because init decides what to inflate from them.
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (empty_layout_id != 0){
            // Passing this with attach false gives the child this parent's layout params, and
            // addView then attaches it.
            emptyView = inflater.inflate(empty_layout_id, this, false);
            addView(emptyView);
        }
        if (error_layout_id != 0){
            errorView = inflater.inflate(error_layout_id, this,false);
            addView(errorView);
        }
        if (loading_layout_id != 0){
            loadingView = inflater.inflate(loading_layout_id, this, false);
            addView(loadingView);

            loadingGif = loadingView.findViewById(R.id.loading);
            if (loadingGif!=null){
                // The image's drawable must be a GifDrawable for this cast to succeed.
                gifDrawable = (GifDrawable)loadingGif.getDrawable();
            }
        }
        views = new SparseArrayCompat<>();
    }
}
