package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The actor list of the editor, reordered by dragging like the style grid.
 */
public class DragRecyclerView extends StyleDragRecyclerView {
    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
