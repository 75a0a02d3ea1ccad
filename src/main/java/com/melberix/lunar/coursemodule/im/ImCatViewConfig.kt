package com.melberix.lunar.coursemodule.im

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.melberix.lunar.R
import com.melberix.lunar.view.DragType
import com.melberix.lunar.view.PositionType

/**
 * Where and how a step shows its IM cat (the contact-the-teacher entry): the root it is added to,
 * the layout it is inflated from, whether it can be dragged, where it starts and whether it snaps
 * to the nearest edge. Built with chained setters.
 */
class ImCatViewConfig {
    var rootView: ViewGroup? = null
        private set

    @LayoutRes
    var catViewLayoutId: Int = R.layout.cm_learning_unlock_fragment_python_float_view
        private set

    var dragType: DragType = DragType.NONE
        private set

    var initPositionType: PositionType = PositionType.RIGHT_BOTTOM
        private set

    var adsorption: Boolean = false
        private set

    fun setRootView(rootView: ViewGroup) = apply { this.rootView = rootView }

    fun setCatViewLayoutId(@LayoutRes layoutId: Int) = apply { catViewLayoutId = layoutId }

    fun setDragType(dragType: DragType) = apply { this.dragType = dragType }

    fun setInitPositionType(positionType: PositionType) = apply { initPositionType = positionType }

    fun isAdsorption(adsorption: Boolean) = apply { this.adsorption = adsorption }
}
