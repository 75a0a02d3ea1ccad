/*
 * Shows ClassRankListItem entries in a horizontal RecyclerView inflated from sp_layout_rank_list,
 * using a MultiTypeAdapter with SsRankListItemViewBinder. Refresh requests raised by a bound item
 * pass through rankListItemListener to the externally set iRankListListener. Callers push data
 * with updateRankList.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.horizontal
import com.melberix.lunar.sourcespace.adapter.SsRankListItemViewBinder
import com.melberix.lunar.sourcespace.bean.ClassRankListItem
import com.drakeet.multitype.MultiTypeAdapter

class SsRankListViewOld @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    var iRankListListener: IRankListListener? = null

    /**
     * Ignores the clicked view and forwards the request. When no listener is set, nothing happens.
     */
    private val rankListItemListener = object : SsRankListItemViewBinder.ICtrlListener {
        override fun onRefreshRankList(view: View) {
            iRankListListener?.onRefreshRankList()
        }
    }

    private var ssRlWrap: androidx.constraintlayout.widget.ConstraintLayout? = null
    private var ssRlContent: androidx.recyclerview.widget.RecyclerView? = null

    init {
        // inflate attaches the layout to this view, so both findViewById lookups must come after
        // it.
        inflate(context, R.layout.sp_layout_rank_list, this)
        ssRlWrap = findViewById(R.id.ssRlWrap)
        ssRlContent = findViewById(R.id.ssRlContent)

        ssRlContent?.run {
            horizontal()
            adapter = MultiTypeAdapter().apply {
                register(ClassRankListItem::class, SsRankListItemViewBinder(rankListItemListener))
            }
        }
    }

    fun updateRankList(dataList: List<ClassRankListItem>) {
        ssRlContent?.run {
            // Repeats the init setup if the adapter was cleared, so the cast below always finds a
            // MultiTypeAdapter.
            if (adapter == null) {
                horizontal()
                adapter = MultiTypeAdapter().apply {
                    register(ClassRankListItem::class, SsRankListItemViewBinder(rankListItemListener))
                }
            }
            (adapter as MultiTypeAdapter).apply {
                // Swaps in the whole list, and notifyDataSetChanged rebinds every row.
                items = dataList
                notifyDataSetChanged()
            }
        }
    }

    interface IRankListListener {
        /**
         * The empty default body lets implementers leave the method out.
         */
        fun onRefreshRankList() {}
    }
}
