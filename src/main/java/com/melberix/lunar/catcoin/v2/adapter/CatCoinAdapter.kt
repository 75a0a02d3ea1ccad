/*
 * Binds each UserCourseBonus to a list row that shows its title, completion state and coin amount.
 * Type 3 items that carry additionalGainMiaoCoins get a second block for the extra coins.
 * Completion sets the selected state of the status and coin views. Taps on tv_recommend come back
 * through BaseQuickAdapter's child-click callback.
 */
package com.melberix.lunar.catcoin.v2.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.util.ScreenUtils

class CatCoinAdapter(catCoinList: MutableList<CatCoinDetail.UserCourseBonus>)
    : BaseQuickAdapter<CatCoinDetail.UserCourseBonus, BaseViewHolder>(
    if (ScreenUtils.isPad(MainApplication.get())) R.layout.rv_item_catcoin else R.layout.v22_rv_item_catcoin,
    catCoinList
) {
    init {
        addChildClickViewIds(R.id.tv_recommend)
    }

    override fun convert(holder: BaseViewHolder, item: CatCoinDetail.UserCourseBonus) {
        // 赶集课程名称
        val title = item.title
        holder.setText(R.id.tv_title, title.orEmpty())
        // 赶集课程 未完成_课程 SELECT STATE
        holder.getViewOrNull<View>(R.id.iv_status)?.let { ivStatus ->
            ivStatus.isSelected = item.completed == true
        }
        // 赶集课程 未完成_喵币数
        holder.getViewOrNull<View>(R.id.iv_have_get)?.let { ivHaveGet ->
            ivHaveGet.isSelected = item.completed == true
        }
        holder.getViewOrNull<View>(R.id.tv_get_coin)?.let { tvGetCoin ->
            tvGetCoin.isSelected = item.completed == true
        }
        // A completed item shows the coins gained, otherwise the total on offer. A null amount
        // shows as 0.
        if (item.completed == true) {
            val sAmount = (item.gainMiaoCoins?.toString() ?: "0")
            holder.setText(R.id.tv_get_coin, sAmount)
        } else {
            val sAmount = (item.totalMiaoCoins?.toString() ?: "0")
            holder.setText(R.id.tv_get_coin, sAmount)
        }
        // 赶集课程 是否含有额外赠送逻辑
        val addExtract = (item.additionalGainMiaoCoins != null && item.type == 3)
        holder.setGone(R.id.ll_coin_pk, !addExtract)
        holder.setGone(R.id.iv_status_two, !addExtract)
        holder.setGone(R.id.tv_get_coin_two, !addExtract)
        holder.setGone(R.id.tv_recommend, !addExtract)
        if (addExtract) {
            holder.getViewOrNull<View>(R.id.iv_status_two)?.let {
                it.isSelected = item.completed == true
            }
            holder.getViewOrNull<View>(R.id.tv_get_coin_two)?.let {
                it.isSelected = item.completed == true
            }
            // When completed, the recommend button is hidden again and the extra amount shown.
            // When not, the button stays and only the extra amount is hidden.
            if (item.completed == true) {
                holder.setGone(R.id.tv_recommend, true)
                val sAmount2 = (item.additionalGainMiaoCoins?.toString() ?: "0")
                holder.setText(R.id.tv_get_coin_two, sAmount2)
            } else {
                holder.setGone(R.id.tv_get_coin_two, true)
            }
        }

    }
}
