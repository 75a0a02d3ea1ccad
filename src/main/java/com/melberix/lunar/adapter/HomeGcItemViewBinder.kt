/*
 * Binds a NewCourseItem to a course card on the home feed and turns its clicks into navigation.
 * onBindData fills the image, title, price, up to three tags and either a sign-up button or a
 * countdown. It also stores the item as a view tag so the sign-up listener can find the bound
 * item. onClick and the sign-up listener both pass the item's router through getRouter before
 * navigating. Only onClick also sends the click statistics. Countdowns are keyed by the identity
 * of the item view, so a recycled view replaces its old countdown when it is bound again.
 */
package com.melberix.lunar.adapter

import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.view.FontTextView
import com.melberix.lunar.R
import com.melberix.lunar.bean.NewCourseItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.CountdownManager
import com.melberix.lunar.util.CountdownType
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView as LunarFontTextView

class HomeGcItemViewBinder : CmItemViewBinder<NewCourseItem, Unit>() {
    override val layoutId: Int get() = 2131559084

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: NewCourseItem, position: Int) {
        // The sign-up listener in selfDefineClickListener reads this tag, so it always acts on the
        // item most recently bound to the view.
        holder.itemView.setTag(R.id.json_content, data)
        holder.containerView.findViewById<ImageView>(R.id.iv_ads)
            .load(data.imgUrl, placeholder = 2131099797, centerCrop = true)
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
        // True for both null and an empty string, so either one hides the whole price group,
        // including a prefix that priceType just made visible.
        if (priceDesc?.isEmpty() != false) {
            holder.containerView.findViewById<LunarFontTextView>(R.id.tv_price).visibility = View.GONE
            holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.GONE
            holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.GONE
        } else {
            holder.containerView.findViewById<LunarFontTextView>(R.id.tv_price).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(R.id.tvPricePrefix).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility = View.VISIBLE
            holder.containerView.findViewById<LunarFontTextView>(R.id.tv_price).text = data.priceDesc

            //非纯数字的价格描述使用较小字号
            if (!TextUtils.isDigitsOnly(data.priceDesc)) {
                holder.containerView.findViewById<LunarFontTextView>(R.id.tv_price).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimen(R.dimen.dp_15).toFloat()
                )
            } else {
                holder.containerView.findViewById<LunarFontTextView>(R.id.tv_price).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimen(R.dimen.dp_24).toFloat()
                )
            }
        }

        //标签处理
        val tv1 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip1)
        val tv2 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip2)
        val tv3 = holder.containerView.findViewById<LunarFontTextView>(R.id.tv_tip3)
        val tvs = listOf(tv1, tv2, tv3)
        // All three tag views are hidden first so a recycled card does not keep tags from a
        // previous item.
        tvs.forEach { it.gone() }
        val tags = data.tags
        if (tags?.isNotEmpty() == true) {
            // With five tags, indices 0 to 2 fill tv_tip1 to tv_tip3 and the rest are skipped.
            tags.forEachIndexed { index, _ ->
                // 只有三个标签位，多余的标签不展示
                if (index >= tvs.size) return@forEachIndexed
                tvs[index].visibility = View.VISIBLE
                tvs[index].text = tags.elementAt(index)
            }

            // This only runs when there is at least one tag. If the suffix is gone but the price
            // is shown, the tag row gets the dp_5 gone-start margin; otherwise it gets dp_0.
            if (holder.containerView.findViewById<FontTextView>(R.id.tvPriceSuffix).visibility == View.GONE && holder.containerView.findViewById<LunarFontTextView>(
                    R.id.tv_price
                ).visibility == View.VISIBLE
            ) {
                (holder.containerView.findViewById<LinearLayout>(R.id.tv_tip).layoutParams as ConstraintLayout.LayoutParams).goneStartMargin =
                    dimen(R.dimen.dp_5)
            } else {
                (holder.containerView.findViewById<LinearLayout>(R.id.tv_tip).layoutParams as ConstraintLayout.LayoutParams).goneStartMargin =
                    dimen(R.dimen.dp_0)
            }
        }

        //标签按钮处理(1-倒计时，2-立即报名)
        when (data.buttonType) {
            2 -> {
                holder.containerView.findViewById<FontTextView>(R.id.bt_sign_up).visibility = View.VISIBLE
                holder.containerView.findViewById<LinearLayout>(R.id.count_down_wrap).visibility = View.GONE
                holder.containerView.findViewById<View>(R.id.count_down_view).visibility = View.GONE
                holder.containerView.findViewById<LunarFontTextView>(R.id.count_down_title).visibility = View.GONE
                // Both a null and an empty buttonText end with the default string resource on the
                // button.
                val buttonText: CharSequence = data.buttonText ?: string(2131821599)
                if (buttonText.isEmpty()) {
                    holder.containerView.findViewById<FontTextView>(R.id.bt_sign_up).text =
                        string(2131821599)
                } else {
                    holder.containerView.findViewById<FontTextView>(R.id.bt_sign_up).text =
                        buttonText
                }
            }
            1 -> {
                // The catch covers countDownTime.toInt(). An empty or non-numeric value throws, is
                // logged, and leaves whatever visibility was already set.
                runCatching {
                    holder.containerView.findViewById<FontTextView>(R.id.bt_sign_up).visibility = View.GONE
                    if (data.countDownTime.isNullOrEmpty()) {
                        holder.containerView.findViewById<LinearLayout>(R.id.count_down_wrap)
                            .visibility = View.GONE
                        holder.containerView.findViewById<View>(R.id.count_down_view).visibility = View.GONE
                        holder.containerView.findViewById<LunarFontTextView>(R.id.count_down_title)
                            .visibility = View.GONE
                    } else {
                        holder.containerView.findViewById<LinearLayout>(R.id.count_down_wrap)
                            .visibility = View.VISIBLE
                        holder.containerView.findViewById<View>(R.id.count_down_view).visibility = View.VISIBLE
                        holder.containerView.findViewById<LunarFontTextView>(R.id.count_down_title)
                            .visibility = View.VISIBLE
                    }

                    //倒计时处理
                    val countDownKey = System.identityHashCode(holder.itemView).toLong()
                    if (data.countDownTime == null) {
                        CountdownManager.releaseTypeCountdown(countDownKey)
                    }
                    // The old countdown for this view is released before the new one starts. With
                    // "", the release still happens and then toInt throws inside runCatching.
                    data.countDownTime?.let {
                        CountdownManager.releaseTypeCountdown(countDownKey)
                        CountdownManager.startCountdown(
                            countDownKey,
                            CountdownType.TYPE_NORMAL_COUNTDOWN,
                            it.toInt()
                        )
                        // The observer captures this holder and hides the countdown group once the
                        // remaining seconds reach zero or below.
                        CountdownManager.observeCurSecondResult(countDownKey) { second ->
                            // 倒计时结束后隐藏倒计时区域
                            if (second <= 0) {
                                holder.containerView.findViewById<LinearLayout>(R.id.count_down_wrap)
                                    .visibility = View.GONE
                                holder.containerView.findViewById<View>(R.id.count_down_view).visibility = View.GONE
                                holder.containerView.findViewById<LunarFontTextView>(R.id.count_down_title)
                                    .visibility = View.GONE
                            }
                        }
                    }
                }.apply {
                    onFailure { MLog.d("HomeFragment", "倒计时秒数不是数字...") }
                }
            }
        }
    }

    fun getRouter(promotion: String): String {
        val fragment = Uri.parse(promotion).fragment
        return if (fragment.isNullOrEmpty()) {
            "$promotion#graph"
        } else {
            promotion
        }
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: NewCourseItem
    ) { val holder = this
        // Nothing is reported or opened when router is null. The statistics get the id, or "" if
        // it is null, and a 1-based position, so row 0 is sent as "1".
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
        // Unlike onClick, this path navigates without sending the statistics events.
        view.findViewById<View>(R.id.bt_sign_up).click(action = {
            val item = view.getTag(R.id.json_content) as? NewCourseItem
            item?.router?.let { itemRouter ->
                router(view.context, getRouter(promotion = itemRouter))
            }
        })
    }


}
