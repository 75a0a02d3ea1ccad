/*
 * Binds one ClassDynamicListItem into a feed row that shows the content, a circular avatar, and
 * like and forward counts shortened with a k or w suffix. Click handlers for play, like and
 * forward are attached on every bind and report through the required OnClickListener, whose
 * methods all default to doing nothing.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.databinding.SsDynamicListItemBinding
import com.melberix.lunar.sourcespace.bean.ClassDynamicListItem
import com.melberix.lunar.util.load

/**
 * Description: 源界的动态
 */
class SsDynamicItemViewBinder(val onClickListener: OnClickListener) : CmItemViewBinder<ClassDynamicListItem, SsDynamicListItemBinding>() {
    override val layoutId: Int = R.layout.ss_dynamic_list_item


    override fun getBinding(itemView: View): SsDynamicListItemBinding {
        return SsDynamicListItemBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsDynamicListItemBinding>,
        data: ClassDynamicListItem,
        position: Int
    ) {
        super.onBindData(holder, data, position)
        val mBinding = holder.binding ?: return
        // Null content clears the text view, so a recycled view does not show the previous
        // item's content.
        if (data.content != null)
            mBinding.dynamicContentTv.text = data.content
        else
            mBinding.dynamicContentTv.text = ""

        mBinding.userHeadIv.load(data.avatarUrl, circle = true, centerCrop = true)
        mBinding.likeNum.text = String.format("%d", data.likes)
        mBinding.forwardNum.text = String.format("%d", data.forwards)

        mBinding.likeIv.setImageResource(R.drawable.ic_ss_heart_stat)

        // Counts from 10000 up are divided by 10000 with two truncated decimals: 12345 gives 1 and
        // 2345/100 = 23, so "1.23w". From 1000 up they are divided by 1000: 1050 gives 1 and 50/10
        // = 5, padded to "05", so "1.05k". Smaller counts show unchanged.
        when {
            data.likes >= 10000 -> {
                mBinding.likeNum.text = "${data.likes / 10000}.${((data.likes % 10000) / 100).toString().padStart(2, '0')}w"
            }
            data.likes >= 1000 -> {
                mBinding.likeNum.text = "${data.likes / 1000}.${((data.likes % 1000) / 10).toString().padStart(2, '0')}k"
            }
            else -> {
                mBinding.likeNum.text = "${data.likes}"
            }
        }

        when {
            // Forwards use the same thresholds and truncation as likes.
            data.forwards >= 10000 -> {
                mBinding.forwardNum.text = "${data.forwards / 10000}.${((data.forwards % 10000) / 100).toString().padStart(2, '0')}w"
            }
            data.forwards >= 1000 -> {
                mBinding.forwardNum.text = "${data.forwards / 1000}.${((data.forwards % 1000) / 10).toString().padStart(2, '0')}k"
            }
            else -> {
                mBinding.forwardNum.text = "${data.forwards}"
            }
        }

        // Listeners are replaced on each bind, so taps on a recycled row always use the item most
        // recently bound to it; a null workPlayerUrl makes the play tap do nothing.
        mBinding.playWorkTv.setOnClickListener {
            val workPlayerUrl = data.workPlayerUrl
            if (workPlayerUrl != null)
                onClickListener.onPlayWorkClick(workPlayerUrl)
        }

        mBinding.likeIv.setOnClickListener {
            // The item's current wasLike flag is passed along, and this binder does not update the
            // count or the icon itself.
            onClickListener.onLikeClick(data.id, data.wasLike)
        }

        mBinding.forwardIv.setOnClickListener {
            onClickListener.onForWardClick(data.id, data.wasForward)
        }
    }


    interface OnClickListener {
        fun onPlayerIvClick(contentUrl: String) {}
        fun onLikeClick(id: Int, wasLike: Boolean) {}
        fun onForWardClick(id: Int, wasForward: Boolean) {}
        fun onPlayWorkClick(workPlayUrl: String) {

        }
    }
}
