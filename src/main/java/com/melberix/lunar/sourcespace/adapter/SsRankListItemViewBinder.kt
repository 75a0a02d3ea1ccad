/*
 * Binds one ranking card in a horizontally spaced list: it sets side margins by position, styles
 * the header by rank type, and then picks one of three layouts from how many sub-entries the
 * ranking has. Entries 0–2 go to the fixed top-three slots through showTopThree, and entries 3–9
 * go to a nested vertical list that showLeftList fills through a lazily created MultiTypeAdapter
 * using SsRankSubListItemViewBinder. Taps on either empty-state area are forwarded to the optional
 * ICtrlListener, which can be replaced at any time because it is read only when a click happens.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import androidx.core.view.isVisible

import com.melberix.live.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.databinding.SsRankListItemBinding
import com.melberix.lunar.sourcespace.bean.ClassRankListItem
import com.melberix.lunar.sourcespace.bean.ClassRankSubListItem
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.toastSuccess
import com.drakeet.multitype.MultiTypeAdapter

class SsRankListItemViewBinder(
    var iCtrlListener: ICtrlListener? = null
) : CmItemViewBinder<ClassRankListItem, SsRankListItemBinding>() {

    override val layoutId: Int = R.layout.ss_rank_list_item

    override fun getBinding(itemView: View): SsRankListItemBinding {
        return SsRankListItemBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsRankListItemBinding>,
        data: ClassRankListItem,
        position: Int
    ) {
        super.onBindData(holder, data, position)
        val binding = holder.binding ?: return

        // isFirst is checked before isLast, so a card that is both first and last gets the
        // first-card margins (left 16dp, right 0).
        if (data.isFirst) {
            binding.ssRlItemWrap.margin(leftMargin = dimen(R.dimen.dp_16), rightMargin = 0)
        } else if (data.isLast) {
            binding.ssRlItemWrap.margin(leftMargin = 0, rightMargin = dimen(R.dimen.dp_16))
        } else {
            binding.ssRlItemWrap.margin(leftMargin = dimen(R.dimen.dp_18), rightMargin = dimen(R.dimen.dp_18))
        }

        // Only rank types 1, 2 and 3 restyle the header; any other value leaves whatever
        // background and colors the recycled view last had.
        when (data.rankType) {
            1 -> {
                binding.ssRlHeadBg.load(R.drawable.ss_classical_music_2)
                binding.ssRlHeadTitle.setTextColor(color(R.color.ss_rl_head_title_fs))
                binding.ssRlHeadDesc.setTextColor(color(R.color.ss_rl_head_desc_fs))
            }
            2 -> {
                binding.ssRlHeadBg.load(R.drawable.ss_classical_music_1)
                binding.ssRlHeadTitle.setTextColor(color(R.color.ss_rl_head_title_fs))
                binding.ssRlHeadDesc.setTextColor(color(R.color.ss_rl_head_desc_fs))
            }
            3 -> {
                binding.ssRlHeadBg.load(R.drawable.ss_classical_music_3)
                binding.ssRlHeadTitle.setTextColor(color(R.color.ss_rl_head_title_sy))
                binding.ssRlHeadDesc.setTextColor(color(R.color.ss_rl_head_desc_sy))
            }
        }

        binding.ssRlHeadTitle.text = data.rankTitle
        binding.ssRlHeadDesc.text = data.rankDesc

        val subRankList = data.subRankList
        // Example: 2 entries show the full empty state, 5 entries show the top three plus the
        // partial empty state, and 15 entries show the top three plus seven list rows.
        if (subRankList == null || (subRankList.size in 0..2)) {
            // 不足3人导致的空页面
            binding.ssRlAllEmptyWrap.isVisible = true
            binding.ssRlPartEmptyWrap.isVisible = false
        } else if (subRankList.size in 3..9) {
            // 部分空页面（不足10人）
            binding.ssRlAllEmptyWrap.isVisible = false
            binding.ssRlPartEmptyWrap.isVisible = true
            val topThree = subRankList.subList(0, 3)
            showTopThree(binding, topThree)
        } else {
            // 满员
            binding.ssRlAllEmptyWrap.isVisible = false
            binding.ssRlPartEmptyWrap.isVisible = false
            val topThree = subRankList.subList(0, 3)
            // subList(3, 10) takes indexes 3 through 9, so the nested list always gets exactly
            // seven rows and any entries past index 9 are not shown.
            val leftList = subRankList.subList(3, 10)
            showTopThree(binding, topThree)
            showLeftList(binding, leftList)
        }
    }

    private fun showLeftList(
        binding: SsRankListItemBinding,
        list: List<ClassRankSubListItem>
    ) {
        binding.ssRlSubList.apply {
            // The adapter and layout manager are created only on the first bind of this view;
            // later binds of a recycled view reuse them and only swap the items.
            if (adapter == null) {
                vertical()
                adapter = MultiTypeAdapter().apply {
                    register(
                        ClassRankSubListItem::class.java,
                        SsRankSubListItemViewBinder()
                    )
                }
            }

            // This cast holds because the only adapter ever assigned above is a MultiTypeAdapter.
            val ada = adapter as MultiTypeAdapter
            ada.items = list
            ada.notifyDataSetChanged()
        }
    }

    /**
     * Requires at least three entries, because indexes 0, 1 and 2 are read directly; both callers
     * pass subList(0, 3) after checking size ≥ 3.
     */
    private fun showTopThree(
        binding: SsRankListItemBinding,
        list: List<ClassRankSubListItem>
    ) {
        binding.ssRlHeadOne.load(list[0].avatar, circle = true, placeholder = R.mipmap.default_avatar)
        binding.ssRlHeadOneName.text = list[0].name
        binding.ssRlHeadOneDesc.text = list[0].rankDesc

        binding.ssRlHeadTwo.load(list[1].avatar, circle = true, placeholder = R.mipmap.default_avatar)
        binding.ssRlHeadTwoName.text = list[1].name
        binding.ssRlHeadTwoDesc.text = list[1].rankDesc

        binding.ssRlHeadThree.load(list[2].avatar, circle = true, placeholder = R.mipmap.default_avatar)
        binding.ssRlHeadThreeName.text = list[2].name
        binding.ssRlHeadThreeDesc.text = list[2].rankDesc
    }

    override fun selfDefineClickListener(
        view: View,
        holder: LayoutContainerViewHolder<SsRankListItemBinding>
    ) {
        val binding = holder.binding ?: return
        binding.ssRlPartEmptyWrap.click {
            toastSuccess("部分刷新点击")
            // Both empty-state areas call the same callback. With no listener set, only the toast
            // appears.
            iCtrlListener?.onRefreshRankList(it)
        }

        binding.ssRlAllEmptyWrap.click {
            toastSuccess("全部刷新点击")
            iCtrlListener?.onRefreshRankList(it)
        }
    }

    /**
     * The default empty body lets implementers leave the refresh callback out.
     */
    interface ICtrlListener {
        // 全部刷新和部分刷新
        fun onRefreshRankList(view: View) {}
    }
}
