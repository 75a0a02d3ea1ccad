/*
 * Gives every item in a RecyclerView the same gap on all four sides. Neighbouring items therefore
 * end up two gaps apart, and the outer items sit one gap from the edge.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.utils.CreativeScreenUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public GridItemDecoration(Context context) {
        // The default gap is the pixel value dp2px returns for 2 dp.
        space = CreativeScreenUtils.dp2px(context, (float) 2);
    }
    public GridItemDecoration(Context context, int dpSpace) {
        space = CreativeScreenUtils.dp2px(context, dpSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        outRect.right = space;
        outRect.top = space;
    }
}
