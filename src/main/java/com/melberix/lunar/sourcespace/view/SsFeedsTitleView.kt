/*
 * Draws a two-tab title bar, with tab 1 "world" and tab 2 "mine", and a count badge beside the
 * mine tab. The selected tab and any pending badge live in the companion object, so every instance
 * shares them and updateViewData re-applies them when the view is rebound. Selecting tab 2 clears
 * the badge and saves the click time, in seconds, under "MineChannelCLickTime". updateRedDot swaps
 * the mine label's right constraint between the badge and the tab container. It also always
 * discards the pending badge once applied.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.SsDynamicTitleBinding
import com.melberix.lunar.sourcespace.bean.BaseCellItem
import com.melberix.lunar.sourcespace.bean.FeedRedDot
import com.prinetia.xzz.utils.SPUtil

class SsFeedsTitleView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflated with attachToParent true, so the layout's children become direct children of this
     * ConstraintLayout.
     */
    private val binding: SsDynamicTitleBinding =
        SsDynamicTitleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The data argument is unused; the shown state comes only from the shared companion fields.
     */
    fun updateViewData(data: BaseCellItem?) {
        setTitleStatus(mStatus)
        updateRedDot(mFeedRedDot)
    }

    /**
     * Process-wide state, so a newly created title view starts with the last chosen tab and any
     * badge not yet consumed.
     */
    companion object {
        var mStatus = 1 // 1: 世界  2: 我的
        var mFeedRedDot: FeedRedDot? = null
    }

    fun setTitleStatus(status: Int) {
        mStatus = status
        when (status) {
            1 -> {
                binding.channelWorld.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_9_c1)
                binding.channelWorld.setTextColor(ContextCompat.getColor(context, R.color.c4))
                binding.channelMine.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_9_c12)
                binding.channelMineTx.setTextColor(ContextCompat.getColor(context, R.color.c0))
            }
            2 -> {
                binding.channelWorld.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_9_c12)
                binding.channelWorld.setTextColor(ContextCompat.getColor(context, R.color.c0))
                binding.channelMine.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_9_c1)
                binding.channelMineTx.setTextColor(ContextCompat.getColor(context, R.color.c4))

                // A result of false sends updateRedDot into its hide branch, so opening the mine
                // tab clears the badge.
                val redDotResult = FeedRedDot(false, 0)
                updateRedDot(redDotResult)
                SPUtil.getInstance().put("MineChannelCLickTime", System.currentTimeMillis() / 1000)
            }
        }
    }

    fun updateRedDot(redDotResult: FeedRedDot?) {
        // The badge shows only when result is true and count is non-null and non-zero. For
        // example, result true with count 0 falls to the else branch and hides it.
        if (redDotResult?.result == true && redDotResult.count != null && redDotResult.count != 0) {
            binding.redDot.visible()
            binding.redDot.text = redDotResult.count.toString()

            // Anchors the mine label's right edge to the badge's left so the label sits beside it.
            val param = binding.channelMineTx.layoutParams as LayoutParams
            param.rightToLeft = R.id.redDot
            param.rightToRight = ConstraintLayout.LayoutParams.UNSET

            // Counts of 10 or more get the shape_9 background and counts of 1 to 9 get shape_17.
            // For example, 12 takes the early return and 3 continues below.
            if (redDotResult.count!! >= 10) {
                binding.redDot.setBackgroundResource(R.drawable.shape_9_fc652a)
                mFeedRedDot = null
                return
            }
            binding.redDot.setBackgroundResource(R.drawable.shape_17_fc652a)
            mFeedRedDot = null
        } else if (redDotResult != null) {
            binding.redDot.gone()
            val param = binding.channelMineTx.layoutParams as LayoutParams
            param.rightToLeft = ConstraintLayout.LayoutParams.UNSET
            // With no badge, the label's right edge goes back to the tab container's right edge.
            param.rightToRight = R.id.channel_mine
        }
        mFeedRedDot = null
    }

}
