/*
 * Bottom popup that lists cat coin course bonuses above a summary of the coins still waiting or
 * the total earned. onCreate wires the close button and builds a MultiTypeAdapter that renders
 * UserCourseBonus and CourseHeader rows. If setData stored data earlier, onCreate replays it and
 * scrolls to the first incomplete bonus. setData always stores its argument, but it only updates
 * views once the popup is created and its Activity is alive. A back press dismisses the popup and
 * consumes the event.
 */
package com.melberix.lunar.catcoin.v2.pop

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.core.BottomPopupView

import com.melberix.lunar.R
import com.melberix.lunar.catcoin.v2.adapter.CourseBonusDetailTitleBinder
import com.melberix.lunar.catcoin.v2.adapter.UserCourseBonusDetailBinder
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.catcoin.v2.bean.CourseHeader
import com.melberix.lunar.databinding.PopCatCoinDetailViewBinding
import com.melberix.lunar.util.dimen
import com.drakeet.multitype.MultiTypeAdapter

class CatCoinDetailPopupView(context: Context) : BottomPopupView(context) {

    private val binding by lazy { PopCatCoinDetailViewBinding.bind(popupImplView) }

    override fun getImplLayoutId(): Int = R.layout.pop_cat_coin_detail_view

    private var catCoinDetail: CatCoinDetail? = null

    override fun onCreate() {
        super.onCreate()
        binding.stvIKnow?.click {
            dismiss()
        }
        ccAdapter = MultiTypeAdapter().apply {
            register(CatCoinDetail.UserCourseBonus::class.java, UserCourseBonusDetailBinder())
            register(CourseHeader::class.java, CourseBonusDetailTitleBinder())
        }.also {
            binding.rlCatCoinList.run {
                layoutManager = LinearLayoutManager(context)
                adapter = it
            }
        }
        catCoinDetail?.let {
            this.setData(it)
            // onCreate runs on the UI thread, where runOnUiThread executes immediately, so the
            // adapter items are set before scrollToTarget reads them.
            scrollToTarget()
        }
    }

    private var ccAdapter: MultiTypeAdapter? = null

    /**
     * Finds the first UserCourseBonus whose completed is exactly false. For example, items
     * [header, done, pending] give index 2. A null adapter falls back to 0.
     */
    fun scrollToTarget() {
        val targetIndex =
            ccAdapter?.items?.indexOfFirst { it is CatCoinDetail.UserCourseBonus && it.completed == false } ?: 0
        val rlm = binding.rlCatCoinList?.layoutManager
        if (rlm is LinearLayoutManager) {
            rlm.scrollToPositionWithOffset(targetIndex, 0)
        }
    }

    /**
     * Stores the data first so that onCreate can replay it. It returns without touching views when
     * the context is not an Activity, the popup isn't created yet, or the Activity is destroyed.
     */
    fun setData(catCoinDetail: CatCoinDetail) {
        this.catCoinDetail = catCoinDetail
        val activity = context as? Activity ?: return
        if (!isCreated) return
        if (activity.isDestroyed) return
        activity.runOnUiThread {
            // When every bonus is complete, only tvAllCoinAcquire shows; otherwise the remaining
            // count and the tip show instead.
            val isAllCompleted = isAllCompleted(catCoinDetail)
            binding.tvTotalCount.isVisible = !isAllCompleted
            binding.tvCatCoinTip.isVisible = !isAllCompleted
            binding.tvAllCoinAcquire.isVisible = isAllCompleted

            binding.tvTotalCount.text = "${catCoinDetail.remainingCoins ?: 0}"
            // Characters 0–2, the space and slash, get sp_16, and characters 2–5, a space plus the
            // next two characters, get sp_14. The rest of the label keeps the view's own size.
            binding.tvCatCoinTip.text = SpannableStringBuilder().apply {
                append(" / 喵币待领取")
                setSpan(
                    AbsoluteSizeSpan(dimen(com.melberix.live.R.dimen.sp_16)),
                    0,
                    2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(dimen(com.melberix.live.R.dimen.sp_14)),
                    2,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Builds the label, a space, then totalBonusNum, showing 0 when that value is null.
            binding.tvAllCoinAcquire.text = SpannableStringBuilder().apply {
                append("已获得全部喵币")
                append(" ")
                append("${catCoinDetail.totalBonusNum ?: 0}")
            }
            ccAdapter?.items = catCoinDetail.flatData()
            ccAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns false at the first entry whose completed is exactly false. Null lists and completed
     * values of true or null all count as done, so empty data yields true.
     */
    fun isAllCompleted(data: CatCoinDetail): Boolean {
        data.userCourseBonus?.forEach { v ->
            v.userCourseBonusList?.forEach {
                if (it.completed == false) return false
            }
        }
        return true
    }

    /**
     * Returning true consumes the back press after dismissing, so it is not handled further.
     */
    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

}
