package com.melberix.lunar.adapter.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds [bottomPx] below the last item, so the list can scroll its end clear of the bottom edge.
 */
class FooterDecoration(@JvmField val bottomPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position == state.itemCount - 1) {
            outRect.bottom = bottomPx
        }
    }
}
