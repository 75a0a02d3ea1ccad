/*
 * Binds one course bonus task row: the title, a selected state that mirrors completion, the coin
 * amount and an optional extra-reward section. A completed task shows the coins gained, and an
 * open task shows the total on offer. View lookups go through the exception-swallowing helpers, so
 * a layout lacking an id is skipped instead of crashing.
 */
package com.melberix.lunar.catcoin.v2.adapter

import android.view.View
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.util.ScreenUtils
import kotlin.Unit

class UserCourseBonusDetailBinder : CmItemViewBinder<CatCoinDetail.UserCourseBonus, Unit>() {

    override val layoutId =
        if (ScreenUtils.isPad(MainApplication.get())) R.layout.item_user_course_bonus_detail_pad else R.layout.item_user_course_bonus_detail


    override fun onBindViewHolder(holder: LayoutContainerViewHolder<Unit>, data: CatCoinDetail.UserCourseBonus, position: Int) {
        super.onBindViewHolder(holder, data, position)
        holder.setText(R.id.task_title, data.title ?: "")
        // A null completed flag counts as not completed here and below.
        holder.getViewOrNull<View>(R.id.task_icon)?.isSelected = data.completed == true
        holder.getViewOrNull<View>(R.id.cat_coin_icon)?.isSelected = data.completed == true
        holder.getViewOrNull<View>(R.id.bonus_num)?.isSelected = data.completed == true
        // For example, a completed task with gainMiaoCoins 30 shows "30", an open task with
        // totalMiaoCoins 50 shows "50", and a null amount shows "0".
        if (data.completed == true) {
            holder.setText(R.id.bonus_num, data.gainMiaoCoins?.toString() ?: "0")
        } else {
            holder.setText(R.id.bonus_num, data.totalMiaoCoins?.toString() ?: "0")
        }
        // The extra reward row is shown only when the flag is set and an extra amount is present
        val hasExtraBonus = (data.additionalMiaocoinFlag ?: -1) > 0 && data.additionalGainMiaoCoins != null
        // The four extra views are shown or hidden together first, and the completed branch below
        // then hides some of them.
        holder.setGone(R.id.extra_cat_coin_layout, !hasExtraBonus)
        holder.setGone(R.id.extra_task_icon, !hasExtraBonus)
        holder.setGone(R.id.extra_bonus_num, !hasExtraBonus)
        holder.setGone(R.id.bubble, !hasExtraBonus)
        // The listener is set even when the bubble is hidden, and it passes the tapped view and
        // bubbleText to CatCoinHelper.
        holder.getViewOrNull<View>(R.id.bubble)?.setOnClickListener {
            CatCoinHelper.showCatCoinExtraRewardBubble(holder.itemView.context, it, data.bubbleText)
        }
        if (hasExtraBonus) {
            holder.getViewOrNull<View>(R.id.extra_task_icon)?.isSelected = data.completed == true
            holder.getViewOrNull<View>(R.id.extra_bonus_num)?.isSelected = data.completed == true
            // For a completed task the bubble hides and the extra amount shows the gained coins.
            // For an open task the extra amount hides, while the extra icon and bubble stay
            // visible.
            if (data.completed == true) {
                holder.setGone(R.id.bubble, true)
                holder.setText(R.id.extra_bonus_num, data.additionalGainMiaoCoins?.toString() ?: "0")
            } else {
                holder.setGone(R.id.extra_bonus_num, true)
            }
        }
    }

}
