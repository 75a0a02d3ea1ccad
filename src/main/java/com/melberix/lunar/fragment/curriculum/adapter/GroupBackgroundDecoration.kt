/*
 * Draws a rounded white card behind each expandable group in a grid and spaces the group's
 * children inside it. getItemOffsets gives each child a column gap from its index within its
 * group, a top gap from the second row on, and an edge gap under the final row; titles get no
 * offsets. drawBg measures each visible group, widens the box by those same offsets and paints it
 * beneath the items. It does nothing unless the list uses a GridLayoutManager and a
 * BaseNodeAdapter.
 */
package com.melberix.lunar.fragment.curriculum.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.melberix.live.R
import com.melberix.lunar.util.dimen

class GroupBackgroundDecoration : RecyclerView.ItemDecoration() {
    val itemHorizontalSpace = R.dimen.pad_dp_16.dimen()
    val itemVerticalSpace = R.dimen.pad_dp_20.dimen()
    val edgeSpace = R.dimen.pad_dp_24.dimen()

    /**
     * 分组背景样式
     */
    val backgroundDrawable = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = R.dimen.pad_dp_16.dimen().toFloat()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Drawing in onDraw rather than onDrawOver puts the cards underneath the item views.
        drawBg(parent, c, state)
    }

    fun drawBg(parent: RecyclerView, c: Canvas, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val adapter = parent.adapter as? BaseNodeAdapter ?: return

        if (parent.childCount == 0) {
            return
        }

        // Holds one box per group; positions are walked top-down and the first box stored for a
        // group is kept, so it starts at the group's topmost visible item.
        val groupRanges = mutableMapOf<BaseExpandNode?, Rect>()

        //获取第一可见和最后可见
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        for (index in firstVisibleItem..lastVisibleItem) {
            if (index < 0 || index >= adapter.itemCount) {
                continue
            }

            val item: BaseNode = adapter.getItem(index)
            val node = item as? BaseExpandNode
            // Only titles can match here: for a child item node is null, so it goes on to compute
            // a box that is dropped below if its group already has one.
            if (groupRanges.containsKey(node)) {
                continue
            }

            val firstChild = layoutManager.findViewByPosition(index)
            var lastChild: View? = null

            var parentNode = node
            if (parentNode != null) {
                // A collapsed group only covers its own title
                if (!parentNode.isExpanded) {
                    lastChild = firstChild
                }
            } else {
                // A child item looks up its group through findParentNode, so its box spans the
                // group it belongs to.
                parentNode = adapter.getItem(adapter.findParentNode(item)) as? BaseExpandNode
            }

            if (lastChild == null) {
                val lastIndex = parentNode?.childNode?.lastOrNull()?.let { adapter.getItemPosition(it) }
                    ?: -1
                // When the group's last child lies below the last visible position, the box stops
                // at the last visible item instead.
                lastChild = if (lastIndex > lastVisibleItem) {
                    null
                } else {
                    layoutManager.findViewByPosition(lastIndex)
                }
            }
            if (lastChild == null) {
                lastChild = layoutManager.findViewByPosition(lastVisibleItem)
            }

            if (firstChild == null || lastChild == null || parentNode == null) {
                continue
            }

            val firstChildRect = Rect()
            // Re-reading the offsets lets the box reach past the first item's top gap and the last
            // item's bottom gap, so the card covers the spacing as well.
            getItemOffsets(firstChildRect, firstChild, parent, state)
            val lastChildRect = Rect()
            getItemOffsets(lastChildRect, lastChild, parent, state)

            val rect = Rect(
                parent.left + parent.paddingLeft,
                firstChild.top - firstChildRect.top,
                parent.right - parent.paddingRight,
                lastChild.bottom + lastChildRect.bottom
            )
            groupRanges[parentNode] ?: run {
                groupRanges[parentNode] = rect
            }
        }

        groupRanges.forEach { entry ->
            val node = entry.key
            val bounds = entry.value
            backgroundDrawable.bounds = bounds
            backgroundDrawable.draw(c)
        }
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val adapter = parent.adapter as? BaseNodeAdapter ?: return
        if (position >= adapter.itemCount) {
            return
        }

        val item = adapter.getItem(position)
        if (item is BaseExpandNode) {
            return
        }
        val node = adapter.getItem(adapter.findParentNode(item)) as? BaseExpandNode ?: return
        val index = node.childNode?.indexOf(item) ?: return
        if (index < 0) {
            return
        }

        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        // With three columns and itemHorizontalSpace 16: index 0 gets left edgeSpace and right 5;
        // index 1 gets left 11 and right 10; index 2 gets left 6 and right edgeSpace; index 3
        // wraps back to column 0.
        val spanIndex = index % spanCount
        when (spanIndex) {
            0 -> {
                outRect.left = edgeSpace
                outRect.right = (spanIndex + 1) * itemHorizontalSpace / spanCount
            }
            spanCount - 1 -> {
                outRect.left = itemHorizontalSpace - itemHorizontalSpace * spanIndex / spanCount
                outRect.right = edgeSpace
            }
            else -> {
                outRect.left = itemHorizontalSpace - itemHorizontalSpace * spanIndex / spanCount
                outRect.right = itemHorizontalSpace * (spanIndex + 1) / spanCount
            }
        }

        // Every row after a group's first gets a top gap; the first row gets none.
        if (index >= spanCount) {
            outRect.top = itemVerticalSpace
        }

        node.childNode?.let {
            // isLastRow is true for items above the group's final row, so only the final row gets
            // edgeSpace below it; seven children in three columns put the final row at index 6,
            // and six children put it at indexes 3 to 5.
            val isLastRow = if (it.size % spanCount == 0) {
                index < it.size - spanCount
            } else {
                index < it.size - it.size % spanCount
            }
            if (!isLastRow) {
                outRect.bottom = edgeSpace
            }
        }
    }
}
