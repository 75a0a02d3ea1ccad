package com.melberix.lunar.view

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that survives the adapter changing under it during layout
 * ("Inconsistency detected"), which happens when list data is replaced while the list lays out.
 */
class WrapLinearLayoutmanager @JvmOverloads constructor(
    context: Context?,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("WrapLinearLayoutmanager", "onLayoutChildren", e)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
