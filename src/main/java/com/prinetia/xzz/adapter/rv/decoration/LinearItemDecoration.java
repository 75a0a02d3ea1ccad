/*
 * Adds a fixed pixel gap between RecyclerView items along one axis, putting it on the top or left
 * edge of every item except the first, so no gap appears before the list starts.
 */
package com.prinetia.xzz.adapter.rv.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration{
    public int space;
    public Orientation orientation;

    /**
     *
     * @param space px
     */
    public LinearItemDecoration(int space, Orientation orientation){
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if(orientation == Orientation.VERTICAL){

            if (position == 0)
                outRect.top = 0;
            else
                outRect.top = space;
        }else {
            if (position == 0)
                outRect.left = 0;
            else
                outRect.left = space;
        }
    }
}
