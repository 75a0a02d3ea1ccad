package com.melberix.lunar.adapter

import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Caches views by id and holds an optional binding. Both start empty.
 */
class LayoutContainerViewHolder<Binding>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val views = SparseArray<View>()
    var binding: Binding? = null

    /** The item's root view, the container the binders look their views up in. */
    val containerView: View get() = itemView
}
