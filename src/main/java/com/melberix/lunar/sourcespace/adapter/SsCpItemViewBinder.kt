/*
 * Binds one CoursePeriodListResponseItem into a period card with a title from termIndex, a
 * description chosen by attribute, and state text, icons and background chosen by state together
 * with isSelected. A tap rebuilds the same title and description and passes them with the item to
 * the optional SsHeadView.IRefreshListener, so the attribute-to-label mapping exists in two places
 * and both copies must change together.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.databinding.SsCoursePeriodItemBinding
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponseItem
import com.melberix.lunar.sourcespace.view.SsHeadView
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string

class SsCpItemViewBinder(private var iRefreshListener: SsHeadView.IRefreshListener? = null) :
    CmItemViewBinder<CoursePeriodListResponseItem, SsCoursePeriodItemBinding>() {
    override val layoutId: Int = R.layout.ss_course_period_item
    override fun getBinding(itemView: View): SsCoursePeriodItemBinding? {
        return SsCoursePeriodItemBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsCoursePeriodItemBinding>,
        data: CoursePeriodListResponseItem,
        position: Int
    ) {
        val mBinding = holder.binding ?: return
        mBinding.ssCpItemTitle.text = String.format(string(R.string.ss_term_index_start), data.termIndex)
        // Only attribute 2, 3 and 4 have their own label; every other value, such as 0 or 1, falls
        // to the practice string.
        mBinding.ssCpItemDesc.text = when (data.attribute) {
            2 -> {
                string(R.string.exam)
            }
            3 -> {
                string(R.string.learn)
            }
            4 -> {
                string(R.string.festival)
            }
            else -> {
                string(R.string.practice)
            }
        }
        // Each handled state sets all five views, so a recycled card is fully restyled; a state
        // other than 1, 2 or 3 matches no branch and leaves the state text, icons and background
        // from the view's previous bind.
        when (data.state) {
            1 -> {
                mBinding.ssCpItemState.text = string(R.string.learning)
                // isSelected is compared with true, so null is treated like false and gets the
                // unselected styling.
                if (data.isSelected == true) {
                    // State 1 while selected is the only case that shows the running icon; the
                    // static icon is hidden here but is still loaded with its selected image.
                    mBinding.ssCpItemStateRunningIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemStateIcon.visibility = View.GONE
                    mBinding.ssCpItemState.setTextColor(color(R.color.ss_cp_item_selected_text))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_ing_selected)
                    // In every state, selected cards use the normal background and the selected
                    // text color, while unselected cards use the others background and the
                    // black_949cb6 text color.
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_normal)
                } else {
                    mBinding.ssCpItemStateRunningIcon.visibility = View.GONE
                    mBinding.ssCpItemStateIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemState.setTextColor(color(R.color.black_949cb6))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_ing)
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_others)
                }
            }
            2 -> {
                mBinding.ssCpItemState.text = string(R.string.stage_end)
                // States 2 and 3 differ from each other only in the state string and the label
                // drawables, and the running icon stays hidden whether or not the card is
                // selected.
                if (data.isSelected == true) {
                    mBinding.ssCpItemStateRunningIcon.visibility = View.GONE
                    mBinding.ssCpItemStateIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemState.setTextColor(color(R.color.ss_cp_item_selected_text))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_end_selected)
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_normal)
                } else {
                    mBinding.ssCpItemStateRunningIcon.visibility = View.GONE
                    mBinding.ssCpItemStateIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemState.setTextColor(color(R.color.black_949cb6))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_end)
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_others)
                }
            }
            3 -> {
                mBinding.ssCpItemState.text = string(R.string.stage_tbc)
                if (data.isSelected == true) {
                    mBinding.ssCpItemStateRunningIcon.visibility = View.GONE
                    mBinding.ssCpItemStateIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemState.setTextColor(color(R.color.ss_cp_item_selected_text))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_tbc_selected)
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_normal)
                } else {
                    mBinding.ssCpItemStateRunningIcon.visibility = View.GONE
                    mBinding.ssCpItemStateIcon.visibility = View.VISIBLE
                    mBinding.ssCpItemState.setTextColor(color(R.color.black_949cb6))
                    mBinding.ssCpItemStateIcon.load(R.drawable.label_ss_item_tbc)
                    mBinding.ssCpItemBg.load(R.drawable.bg_ss_item_others)
                }
            }
        }
    }

    override fun LayoutContainerViewHolder<SsCoursePeriodItemBinding>.onClick(
        view: View,
        data: CoursePeriodListResponseItem
    ) {
        // The title and description are formatted again from the clicked item rather than read
        // back from the views, so they match what onBindData showed for the same data; for
        // example, attribute 3 sends the learn string.
        iRefreshListener?.onRefreshSourceSpace(data, String.format(string(R.string.ss_term_index_start), data.termIndex), when (data.attribute) {
            2 -> {
                string(R.string.exam)
            }
            3 -> {
                string(R.string.learn)
            }
            4 -> {
                string(R.string.festival)
            }
            else -> {
                string(R.string.practice)
            }
        })
    }

}
