/*
 * Supplies the tablet catalogue screen's layout and a grid layout manager in which items of view
 * type 1001 fill one column each, while every other view type, section titles included, stretches
 * across the whole row. It also returns dimension resource ids for the progress view's height
 * bounds.
 */
package com.melberix.lunar.fragment.curriculum

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.view.WrapContentGridLayoutManager

/**
 * Description:平板目录页
 *
 */
class PadCurriculumFragment : BaseCurriculumFragment() {

    override fun contentViewId() = R.layout.fragment_pad_curriculum

    override fun getLayoutManager(recyclerView: RecyclerView, context: Context): RecyclerView.LayoutManager {
        return WrapContentGridLayoutManager(requireContext()).apply {
            // Two columns when isTextMode() returns true, otherwise three; the span lookup below
            // reads this same count each time it is asked.
            spanCount = if (isTextMode()) 2 else 3
            reverseLayout = false
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = recyclerView.adapter ?: return spanCount
                    return when(adapter.getItemViewType(position)) {
                        1001 -> {
                            1
                        }
                        else -> spanCount
                    }
                }
            }
        }
    }

    override fun getProgressMaxHeight() = R.dimen.pad_dp_120

    override fun getProgressMinHeight() = R.dimen.pad_dp_48
}
