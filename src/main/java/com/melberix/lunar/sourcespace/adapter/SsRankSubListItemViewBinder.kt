/*
 * Binds a single row of a ranking's nested list, which SsRankListItemViewBinder shows for places 4
 * to 10. It adjusts the vertical margins so the first and last rows get extra spacing, fills in
 * the index, avatar, name and description, and then colors the description and picks its icon by
 * rank type.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import com.melberix.live.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.databinding.SsRankSubListItemBinding
import com.melberix.lunar.sourcespace.bean.ClassRankSubListItem
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load

class SsRankSubListItemViewBinder :
        CmItemViewBinder<ClassRankSubListItem, SsRankSubListItemBinding>() {

    override val layoutId: Int = R.layout.ss_rank_sub_list_item

    override fun getBinding(itemView: View): SsRankSubListItemBinding? {
        return SsRankSubListItemBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsRankSubListItemBinding>,
        data: ClassRankSubListItem,
        position: Int
    ) {
        super.onBindData(holder, data, position)
        val binding = holder.binding ?: return

        // isFirst wins over isLast, so a row that is both gets only the 6dp top margin. Middle
        // rows reset both margins to 0, so a recycled row drops spacing from an earlier position.
        if (data.isFirst) {
            binding.ssRlSubListItemWrap.margin(topMargin = dimen(R.dimen.dp_6))
        } else if (data.isLast) {
            binding.ssRlSubListItemWrap.margin(bottomMargin = dimen(R.dimen.dp_12))
        } else {
            binding.ssRlSubListItemWrap.margin(topMargin = 0, bottomMargin = 0)
        }

        // rankIndex is shown exactly as stored; no offset is added here.
        binding.ssRlSubListItemIndex.text = data.rankIndex.toString()
        binding.ssRlSubListItemAvatar.load(data.avatar, circle = true, placeholder = R.mipmap.default_avatar)
        binding.ssRlSubListItemName.text = data.name
        binding.ssRlSubListItemDescContent.text = data.rankDesc

        // Only types 1–3 change the color and icon; other values keep what the recycled view last
        // showed.
        when (data.rankType) {
            1 -> {
                binding.ssRlSubListItemDescContent.setTextColor(color(R.color.ss_rl_sub_list_desc_fs))
                binding.ssRlSubListItemDescIcon.load(R.drawable.ss_classical_music_star_2)
            }
            2 -> {
                binding.ssRlSubListItemDescContent.setTextColor(color(R.color.ss_rl_sub_list_desc_ly))
                binding.ssRlSubListItemDescIcon.load(R.drawable.ss_classical_music_star_1)
            }
            3 -> {
                binding.ssRlSubListItemDescContent.setTextColor(color(R.color.ss_rl_sub_list_desc_sy))
                binding.ssRlSubListItemDescIcon.load(R.drawable.ss_classical_music_star_3)
            }
        }
    }
}
