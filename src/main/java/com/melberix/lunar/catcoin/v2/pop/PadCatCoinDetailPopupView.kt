/*
 * Shows a centered popup with a cat-coin bonus list and a header showing either the remaining
 * coins or an all-acquired total. setData stores the detail and, only once the popup is created
 * and its Activity is alive, fills the header and hands flatData items to a MultiTypeAdapter on
 * the UI thread. A detail set before creation is replayed in onCreate once the adapter exists,
 * followed by a scroll to the first incomplete bonus. A back press, a tap outside the content and
 * the confirm button each dismiss it.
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
import cn.melberix.cv.popup.core.CenterPopupView

import com.melberix.lunar.R
import com.melberix.lunar.catcoin.v2.adapter.CourseBonusDetailTitleBinder
import com.melberix.lunar.catcoin.v2.adapter.UserCourseBonusDetailBinder
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.catcoin.v2.bean.CourseHeader
import com.melberix.lunar.databinding.PopCatCoinDetailViewPadBinding
import com.melberix.utils.util.CuScreenUtils
import com.drakeet.multitype.MultiTypeAdapter

internal class PadCatCoinDetailPopupView(context: Context) : CenterPopupView(context) {
    /**
     * Bound on first use; setData reaches it only after isCreated is true.
     */
    private val binding by lazy { PopCatCoinDetailViewPadBinding.bind(popupImplView) }
    /**
     * Last detail given to setData, kept so onCreate can render data that arrived before the popup
     * was created.
     */
    private var catCoinDetail: CatCoinDetail? = null
    private var ccAdapter: MultiTypeAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_cat_coin_detail_view_pad
    }

    override fun onBackPressed(): Boolean {
        dismiss()

        return true
    }

    override fun onCreate() {
        super.onCreate()
        binding.clParent.click { dismiss() }
        // Swallow clicks on the content so they don't dismiss the popup
        binding.clContent.click { }
        binding.stvIKnow.click {
            dismiss()
        }

        // Each item class that flatData puts in the list needs a binder registered here.
        ccAdapter = MultiTypeAdapter().also { adapter ->
            adapter.register(CatCoinDetail.UserCourseBonus::class.java, UserCourseBonusDetailBinder())
            adapter.register(CourseHeader::class.java, CourseBonusDetailTitleBinder())
        }

        binding.rlCatCoinList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ccAdapter
        }

        // Replays early data now that the adapter exists and isCreated lets setData through.
        this.catCoinDetail?.let {
            setData(it)
            scrollToTarget()
        }
    }

    // Scrolls to the first bonus that has not been completed yet
    fun scrollToTarget() {
        var position = 0
        (ccAdapter?.run {
            position = this.items?.indexOfFirst { it is CatCoinDetail.UserCourseBonus && it.completed == false } ?: 0
        })
        (binding.rlCatCoinList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    fun setData(catCoinDetail: CatCoinDetail) {
        this.catCoinDetail = catCoinDetail
        (context as? Activity)?.takeIf { isCreated }?.takeIf { !it.isDestroyed }?.runOnUiThread {
            val allCompleted = isAllCompleted(catCoinDetail)

            binding.tvTotalCount.isVisible = !allCompleted
            binding.tvCatCoinTip.isVisible = !allCompleted
            binding.tvAllCoinAcquire.isVisible = allCompleted

            // A null remaining count shows as 0.
            binding.tvTotalCount.text = (catCoinDetail.remainingCoins ?: 0).toString()
            binding.tvCatCoinTip.text = SpannableStringBuilder().apply {
                append(" / 喵币待领取")
                setSpan(AbsoluteSizeSpan(CuScreenUtils.sp2px(16f)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(CuScreenUtils.sp2px(16f)), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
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
     * True unless some nested bonus has completed == false; null lists and a null completed flag
     * count as done, so an empty detail gives true.
     */
    fun isAllCompleted(catCoinDetail: CatCoinDetail): Boolean {
        var allCompleted = true
        catCoinDetail.userCourseBonus?.forEach {
            it.userCourseBonusList?.forEach { ccBonusList ->
                if (ccBonusList.completed == false) {
                    allCompleted = false
                }
            }
        }
        return allCompleted
    }
}
