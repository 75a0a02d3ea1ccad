/*
 * Offsets only the item at adapter position 0; every other child, including one with no adapter
 * position, gets no top offset.
 */
package com.melberix.lunar.adapter.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds [topPx] above the first item.
 */
class HeaderDecoration(@JvmField val topPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topPx
        }
    }
}
