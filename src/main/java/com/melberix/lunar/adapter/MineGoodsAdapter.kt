/*
 * Binds each ItemBean to the supplied layout by loading its imgUrl into the goods image with
 * GlideUtils, using placeholder and error drawables. Items with a null imgUrl skip the load.
 */
package com.melberix.lunar.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.im.R
import com.melberix.lunar.bean.mine.ItemBean
import com.melberix.lunar.util.GlideUtils

class MineGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<ItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val goodsImage = holder.getView<ImageView>(R.id.iv_goods_goillage)
        item.imgUrl?.let { GlideUtils.load(it, goodsImage, R.drawable.bg_mine_placeholder_goods, R.mipmap.bg_mine_goods_error) }
    }

}
