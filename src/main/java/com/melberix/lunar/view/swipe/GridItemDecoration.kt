/*
 * Splits spacing so every column gets the same total horizontal inset, and picks the top and
 * bottom gaps from the item's row.
 */
package com.melberix.lunar.view.swipe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：每列分到相同宽度，includeEdge 为 true 时四周也留 spacing
 */
open class GridItemDecoration(
    private val spacing: Int,
    private val spanCount: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (includeEdge) {
            // With spacing 30 and 3 columns, left/right come out as 30/10, 20/20 and 10/30, so
            // each inner gap and both edges get 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Without edges the same case gives 0/20, 10/10 and 20/0, so the inner gaps stay 30
            // and the outer edges get nothing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
