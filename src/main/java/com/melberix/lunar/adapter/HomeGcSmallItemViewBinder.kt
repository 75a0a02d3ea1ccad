/*
 * Binds a NewCourseItem to the smaller home feed course card and routes its clicks. onBindData
 * sets a rounded image, the title, the price group and up to three tags, and stores the item as a
 * view tag. The price rules match the larger card: priceType picks the prefix and suffix, and an
 * empty description hides the whole group. There is no tag margin adjustment and no button or
 * countdown handling here. Clicks on the card and on bt_sign_up both build their target with
 * getRouter, but only the card click sends statistics.
 */
package com.melberix.lunar.adapter

import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.mediaplayer.view.FontTextView
import com.melberix.lunar.R
import com.melberix.lunar.bean.NewCourseItem
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.FontTextView as LunarFontTextView

class HomeGcSmallItemViewBinder : CmItemViewBinder<NewCourseItem, Unit>() {
    override val layoutId: Int get() = 2131559085

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: NewCourseItem, position: Int) {
        // selfDefineClickListener reads this tag to find the item now shown in the view.
        holder.itemView.setTag(R.id.json_content, data)

        holder.containerView.findViewById<ImageView>(R.id.iv_ads)
            .load(data.imgUrl, placeholder = 2131099797, centerCrop = true, radius = dimen(R.dimen.dp_8))
        holder.containerView.findViewById<FontTextView>(R.id.formal_class).text = data.title

        //价格处理
        when (data.priceType) {
            1 -> {
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.VISIBLE
                holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.GONE
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).text =
                    if ("￥" != data.pricePrefix) data.pricePrefix else "¥"
            }
            2 -> {
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.VISIBLE
                holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.VISIBLE
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).text =
                    if ("￥" != data.pricePrefix) data.pricePrefix else "¥"
            }
            3 -> {
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.GONE
                holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.GONE
                holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).text = ""
                holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).text = ""
            }
        }

        //如果价格描述为空，隐藏价格，包括tvPricePrefix，tvPriceSuffix也需要隐藏
        val priceDesc = data.priceDesc
        // Null and "" both take this branch and hide the price, the prefix and the suffix
        // together.
        if (priceDesc?.isEmpty() != false) {
            holder.containerView.findViewById<FontTextView>(R.id.tv_price).visibility = View.GONE
            holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.GONE
            holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.GONE
        } else {
            holder.containerView.findViewById<FontTextView>(R.id.tv_price).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.tv_price).text = data.priceDesc

            //非纯数字的价格描述使用较小字号
            if (!TextUtils.isDigitsOnly(data.priceDesc)) {
                holder.containerView.findViewById<FontTextView>(R.id.tv_price).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimen(R.dimen.dp_15).toFloat()
                )
            } else {
                holder.containerView.findViewById<FontTextView>(R.id.tv_price).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimen(R.dimen.dp_24).toFloat()
                )
            }
        }

        //标签处理
        val tv1 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip)
        val tv2 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip2)
        val tv3 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip3)
        val tvs = listOf(tv1, tv2, tv3)
        // Hiding every slot first keeps a recycled card from showing the previous item's tags.
        tvs.forEach { it.gone() }
        val tags = data.tags
        if (tags?.isNotEmpty() == true) {
            // Only the first three tags are shown; a fourth or later one returns early from the
            // lambda.
            tags.forEachIndexed { index, _ ->
                // 只有三个标签位，多余的标签不展示
                if (index >= tvs.size) return@forEachIndexed
                tvs[index].visibility = View.VISIBLE
                tvs[index].text = tags.elementAt(index)
            }

        }

    }

    /**
     * Adds "#graph" when the parsed URI has a null or empty fragment and otherwise returns the
     * string unchanged.
     */
    fun getRouter(promotion: String): String {
        val fragment = Uri.parse(promotion).fragment
        return if (fragment.isNullOrEmpty()) {
            "$promotion#graph"
        } else {
            promotion
        }
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: NewCourseItem) { val holder = this
        // With a null router there is no report and no navigation. The position sent is 1-based.
        data.router?.let {
            CmHelper.sendSkuClick(
                view.context,
                data.id ?: "",
                data.sizeType.toString(),
                (holder.position + 1).toString()
            )
            SensorsCustomReport.sendHomepageFeedClick(data)
            router(view.context, getRouter(promotion = it))
        }
    }

    override fun selfDefineClickListener(
        view: View,
        holder: LayoutContainerViewHolder<Unit>,
    ) {
        // This listener is set once, so it reads the bound item from the tag instead of capturing
        // data, and it opens the route without statistics.
        view.findViewById<View>(R.id.bt_sign_up).click(action = {
            val item = view.getTag(R.id.json_content) as? NewCourseItem
            item?.router?.let { itemRouter ->
                router(view.context, getRouter(promotion = itemRouter))
            }
        })
    }


}
