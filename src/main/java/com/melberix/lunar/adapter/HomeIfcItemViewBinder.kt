/*
 * Binds one informal course item into a list row: it shows or hides an hour, minute and second
 * countdown driven by CountdownManager, then fills the image, sale price, course count, countdown
 * title and button text, and widens the row on tablets. The countdown is keyed by the adapter
 * position plus 10, and its observer checks that same key. Row clicks and the buy button both
 * route through getRouter, which adds a default fragment. A row click also reports a statistics
 * event built from the countdown seconds.
 */
package com.melberix.lunar.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.interact_video.utils.click
import com.melberix.live.R.dimen
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.bean.HomeInformalCourseItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.CountdownManager
import com.melberix.lunar.util.CountdownType
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.dimen as resourceDimen
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView

class HomeIfcItemViewBinder : CmItemViewBinder<HomeInformalCourseItem, Unit>() {

    override val layoutId: Int = R.layout.item_home_ec_main

    /**
     * Read once, when the binder is built, from the application context; every row this binder
     * binds uses that one value.
     */
    var isPad = ScreenUtils.isPad(MainApplication.context)

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: HomeInformalCourseItem, position: Int) { holder.run {
        itemView.setTag(R.id.tag_data, data)
        try {
            if (data.countDownTime.isNullOrEmpty()) {// 倒计时文字（为空时把倒计时隐掉）
                containerView.findViewById<View>(R.id.itemEcCountDownBg).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdIcon).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdTitle).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdHour).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSplitHm).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdMinute).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSplitMs).visibility = View.INVISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSecond).visibility = View.INVISIBLE
            } else {
                containerView.findViewById<View>(R.id.itemEcCountDownBg).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdIcon).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdTitle).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdHour).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSplitHm).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdMinute).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSplitMs).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.itemEcCdSecond).visibility = View.VISIBLE
            }

            // 开始倒计时
            if (data.countDownTime == null) {
                // A null time still releases this row's key, so a countdown started for an earlier
                // item bound at this position is released.
                CountdownManager.releaseTypeCountdown(position + 10L)
            }
            // Runs for any non-null text, empty included; toInt throws for text such as "" or
            // "12.5", the catch below logs it, and the rest of the try block is skipped while the
            // visibility set above stays.
            data.countDownTime?.let {
                // Releasing first makes each bind start from this item's seconds; the key is
                // position + 10, so the row at position 3 uses key 13.
                CountdownManager.releaseTypeCountdown(position + 10L)
                CountdownManager.startCountdown(position + 10L, CountdownType.TYPE_NORMAL_COUNTDOWN, it.toInt())
                // Results for any other key are ignored. A part is removed with GONE when it and
                // every larger part reach zero, so the remaining parts close up. For example, hour 0, minute 5,
                // second 0 hides the hour and its separator and shows "05" and "00".
                CountdownManager.observeCurSecondResult(position + 10L) { layoutId, hour, minute, second ->
                    if (layoutId != position + 10L) {
                        return@observeCurSecondResult
                    }
                    // Hour, minute and second are padded to two digits: 7 becomes "07" and 12
                    // stays "12".
                    if (hour > 0) {
                        containerView.findViewById<View>(R.id.itemEcCdHour).visibility = View.VISIBLE
                        containerView.findViewById<View>(R.id.itemEcCdSplitHm).visibility = View.VISIBLE
                        containerView.findViewById<FontTextView>(R.id.itemEcCdHour).text =
                            if (hour < 10) {
                                "0$hour"
                            } else {
                                "$hour"
                            }
                    } else {
                        containerView.findViewById<View>(R.id.itemEcCdHour).visibility = View.GONE
                        containerView.findViewById<View>(R.id.itemEcCdSplitHm).visibility = View.GONE
                    }
                    if (minute > 0 || hour > 0) {
                        containerView.findViewById<View>(R.id.itemEcCdMinute).visibility = View.VISIBLE
                        containerView.findViewById<View>(R.id.itemEcCdSplitMs).visibility = View.VISIBLE
                        containerView.findViewById<FontTextView>(R.id.itemEcCdMinute).text =
                            if (minute < 10) {
                                "0$minute"
                            } else {
                                "$minute"
                            }
                    } else {
                        containerView.findViewById<View>(R.id.itemEcCdMinute).visibility = View.GONE
                        containerView.findViewById<View>(R.id.itemEcCdSplitMs).visibility = View.GONE
                    }
                    if (second > 0) {
                        containerView.findViewById<View>(R.id.itemEcCdSecond).visibility = View.VISIBLE
                        containerView.findViewById<FontTextView>(R.id.itemEcCdSecond).text =
                            if (second < 10) {
                                "0$second"
                            } else {
                                "$second"
                            }
                    } else if (minute > 0 || hour > 0) {
                        // Second is zero but a larger part remains, so "00" keeps the seconds slot
                        // filled; for example, minute 1 and second 0 show "01" and "00".
                        containerView.findViewById<View>(R.id.itemEcCdSecond).visibility = View.VISIBLE
                        containerView.findViewById<FontTextView>(R.id.itemEcCdSecond).text = "00"
                    } else {
                        // All three parts are zero: every number and separator is now GONE, while
                        // the background, icon and title keep the visibility set above.
                        containerView.findViewById<View>(R.id.itemEcCdSecond).visibility = View.GONE
                    }
                }
            }
        } catch (e: Throwable) {
            // Catches any Throwable from the countdown block, not only a failed number parse; the
            // binding below still runs.
            MLog.d("HomeFragment", "倒计时秒数不是数字...")
        }
        // 加载商品图片
        containerView.findViewById<ImageView>(R.id.itemEcAd).load(
            data.resourceUrl,
            placeholder = R.color.bg_image_placeholder,
            circle = true
        )
        // 现价
        if (data.salePrice.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the price's space in the layout.
            containerView.findViewById<TextView>(R.id.itemEcNowPriceHead).visibility = View.INVISIBLE
            containerView.findViewById<View>(R.id.itemEcNowPrice).visibility = View.INVISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.itemEcNowPriceHead).visibility = View.VISIBLE
            containerView.findViewById<View>(R.id.itemEcNowPrice).visibility = View.VISIBLE
            containerView.findViewById<FontTextView>(R.id.itemEcNowPrice).text = data.salePrice
        }
        // 课程总数
        if (data.courseNum.isNullOrEmpty()) {
            containerView.findViewById<View>(R.id.itemEcNowCount).visibility = View.INVISIBLE
        } else {
            containerView.findViewById<View>(R.id.itemEcNowCount).visibility = View.VISIBLE
            // The string resource is used as a format pattern, with courseNum as its only
            // argument.
            containerView.findViewById<FontTextView>(R.id.itemEcNowCount).text = String.format(
                string(R.string.home_ec_now_count_text),
                data.courseNum
            )
        }
        // 倒计时标题文字
        if (data.countDownText.isNullOrEmpty()) {
            containerView.findViewById<FontTextView>(R.id.itemEcCdTitle).text =
                string(R.string.home_ec_count_down_drfault)
        } else {
            containerView.findViewById<FontTextView>(R.id.itemEcCdTitle).text = data.countDownText!!.let {
                // Titles longer than 6 characters are cut to their first 6: "ABCDEFGH" shows as
                // "ABCDEF".
                if (it.length > 6) {
                    it.substring(0, 6)
                } else {
                    it
                }
            }
        }
        // 按钮文字
        if (data.buttonName.isNullOrEmpty()) {
            containerView.findViewById<FontTextView>(R.id.itemEcGoBuy).text =
                string(R.string.home_ec_go_buy_default)
        } else {
            containerView.findViewById<FontTextView>(R.id.itemEcGoBuy).text = data.buttonName
        }
        if (isPad) {
            // Only ConstraintLayout params are changed, in place: width becomes 80% of the screen
            // width (1600 px gives 1280 px), the bottom margin becomes dp_8 and the other margins
            // become 0. Other param types are left as they are.
            containerView.findViewById<ConstraintLayout>(R.id.itemEcWrap).layoutParams.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it
                } else {
                    null
                }
            }?.apply {
                width = (ScreenUtils.getScreenWidth() * 0.80f).toInt()
                setMargins(0, 0, 0, resourceDimen(dimen.dp_8))
            }
        }
    }}

    /**
     * Routes to the item's router URL with an empty callback, then sends the click event whether
     * or not a router was present.
     */
    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: HomeInformalCourseItem) {
        data.router?.let {
            view.context.router(
                getRouter(it),
                callback = { }
            )
        }
        // The countdown text is read as seconds and sent as milliseconds: "90" becomes "90000",
        // and null or non-numeric text sends "0".
        CmHelper.sendHomeTrialClassClickEvent(view.context, ((data.countDownTime?.toLongOrNull() ?: 0L) * 1000).toString())
    }

    /**
     * Adds "#informal" only when the parsed URL has no fragment: "course?id=3" becomes
     * "course?id=3#informal", and a URL that already has a fragment is returned unchanged.
     */
    fun getRouter(url: String): String {
        if (Uri.parse(url).fragment.isNullOrEmpty()) {
            return "$url#informal"
        }
        return url
    }

    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        // The buy button routes only when the plain tag of the view passed in is a
        // HomeInformalCourseItem with a router. Unlike onClick, it sends no statistics event.
        view.findViewById<FontTextView>(R.id.itemEcGoBuy).click { goBuy ->
            (view.tag as? HomeInformalCourseItem)?.router?.let {
                goBuy.context.router(getRouter(it))
            }
        }
    }
}
