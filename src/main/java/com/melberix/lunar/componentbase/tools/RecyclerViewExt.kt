/*
 * Chainable RecyclerView setup helpers; each returns the RecyclerView through apply, so calls such
 * as vertical(2).dividerGridSpace(2, space, true) work on one receiver.
 */
package com.melberix.lunar.componentbase.tools

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melberix.lunar.view.swipe.GridItemDecoration

fun RecyclerView.vertical(spanCount: Int = 0, staggered: Boolean = false) = apply {
    // The layout manager is assigned in layers and the last match wins: linear by default, a grid
    // when spanCount is non-zero, staggered when staggered is set. vertical(3) gives a
    // three-column grid, and vertical(3, true) gives a three-column staggered layout.
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    if (spanCount != 0) {
        layoutManager = GridLayoutManager(context, spanCount)
    }
    if (staggered) {
        layoutManager = StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL)
    }
}

fun RecyclerView.horizontal(spanCount: Int = 0, staggered: Boolean = false) = apply {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    if (spanCount != 0) {
        layoutManager =
            GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
    }
    if (staggered) {
        layoutManager = StaggeredGridLayoutManager(spanCount, LinearLayoutManager.HORIZONTAL)
    }
}

/**
 * Even gaps of space px between the cells of a spanCount-column grid, and around it when includeEdge.
 */
fun RecyclerView.dividerGridSpace(spanCount: Int, space: Int, includeEdge: Boolean) = apply {
    addItemDecoration(GridItemDecoration(space, spanCount, includeEdge))
}
