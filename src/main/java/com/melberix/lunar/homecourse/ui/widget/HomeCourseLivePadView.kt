/*
 * A pad-sized card that shows one live lesson from a LiveCardState and the "all live" entry.
 * setLiveData first fills the cover, texts and action label, then picks which child views are
 * visible, both by the same status code, so calling it again with a new state redraws the whole
 * card. Status 0 or 1 shows a countdown, 2 shows watch live, 3 replay, 4 prepare, and null or any
 * other value shows only the empty hint. Taps on the two click targets go to jumpAllLiveCallback,
 * with null or 0 as the argument.
 */
package com.melberix.lunar.homecourse.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.databinding.HomeCourseLivePadViewBinding
import com.melberix.lunar.homecourse.ui.ext.getCountdownTimeStr
import com.melberix.lunar.homecourse.ui.ext.getStartTimeStr
import com.melberix.lunar.homecourse.ui.ext.setGradientTextColor
import com.melberix.lunar.homecourse.ui.ext.setLiveViewBackBg
import com.melberix.lunar.homecourse.ui.ext.setLivingBg
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen

@SuppressLint("ClickableViewAccessibility")
class HomeCourseLivePadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /** 数据绑定 */
    private var binding: HomeCourseLivePadViewBinding? = null

    /** 跳转全部直播回调 */
    var jumpAllLiveCallback: ((courseId: Int?) -> Unit)? = null

    /**
     * Inflates the layout into this view and sets its card background, min height and click
     * handlers once, so later updates only change content and visibility.
     */
    init {
        //数据绑定
        binding = HomeCourseLivePadViewBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.cllsdk_home_course_live_bg)
        // Keeps the card from shrinking when the empty state hides the content group.
        minHeight = dimen(com.melberix.live.R.dimen.pad_dp_174)
        binding?.stvAllLive?.click {
            // The all-live label passes null as the course id.
            jumpAllLiveCallback?.invoke(null)
        }
        binding?.vClickArea?.click {
            // The click area passes 0 instead of null, so the callback can tell the two taps
            // apart.
            jumpAllLiveCallback?.invoke(0)
        }
    }

    /** --------------------------更新直播内容---------------------------- */

    fun setLiveData(value: LiveCardState?) {
        // Skipped when binding is null. Content is written before visibility, and both use the
        // same state.
        binding?.apply {
            updateLiveUI(this, value)
            updateLiveStatus(this, value)
        }
    }

    /**
     * Writes every field whatever the status. Hiding fields that do not apply to the status is
     * left to updateLiveStatus.
     */
    fun updateLiveUI(binding: HomeCourseLivePadViewBinding, liveCardState: LiveCardState?) {
        // A null state gives a null status, which falls to the else branch, so the action label
        // keeps its previous text and colour.
        val liveStatus = liveCardState?.status
        //图标
        GlideUtils.loadConerCenterCrop(
                liveCardState?.coursePreviewUrl,
                binding.ivLiveIc,
                dimen(com.melberix.live.R.dimen.pad_dp_12),
                R.drawable.cllsdk_icon_live_default,
        )
        //内容
        binding.tvLiveName.text = liveCardState?.courseName
        binding.tvLivePackage.text = liveCardState?.packageName
        binding.stvTeacherName.text = liveCardState?.teacherName
        binding.stvCourseTime.text = liveCardState?.getStartTimeStr()
        // Always written, but only visible for status 0 or 1.
        binding.tvCountdownLive.text = liveCardState?.getCountdownTimeStr()
        // The empty hint's gradient is set again on every update, even when the hint is hidden.
        binding.stvEmptyLive.setGradientTextColor(
                Color.parseColor("#B6BBC0"),
                Color.parseColor("#B3CFE2")
        )

        //0、1: 倒计时  2: 看直播  3: 去回看  4: 去准备
        when (liveStatus) {
            2 -> {
                // Live status sets no ivLiveStatus image because updateLiveStatus shows the lottie
                // view here instead.
                binding.tvLiveStatus.setLivingBg()
                binding.tvLiveStatus.text = "看直播"
                binding.tvLiveStatus.setTextColor(ContextCompat.getColor(context, com.melberix.live.R.color.white))
            }
            4 -> {
                binding.tvLiveStatus.setLiveViewBackBg()
                binding.tvLiveStatus.text = "去准备"
                binding.tvLiveStatus.setTextColor(
                        ContextCompat.getColor(
                                context,
                                cn.melberix.cv.imview.R.color.color_FF5B57
                        )
                )
                // Statuses 3 and 4 share the background and colour and differ only in label text
                // and icon.
                binding.ivLiveStatus.setImageResource(R.drawable.cllsdk_icon_go_to_prepare)
            }
            3 -> {
                binding.tvLiveStatus.setLiveViewBackBg()
                binding.tvLiveStatus.text = "去回看"
                binding.tvLiveStatus.setTextColor(
                        ContextCompat.getColor(
                                context,
                                cn.melberix.cv.imview.R.color.color_FF5B57
                        )
                )
                binding.ivLiveStatus.setImageResource(R.drawable.cllsdk_icon_go_to_review)
            }
            else -> {
            }
        }
    }

    /**
     * Must run after updateLiveUI on the same state. Each branch sets all seven views, so no
     * visibility from an earlier status is left behind.
     */
    fun updateLiveStatus(binding: HomeCourseLivePadViewBinding, liveCardState: LiveCardState?) {
        val liveStatus = liveCardState?.status
        when (liveStatus) {
            2 -> {
                binding.stvEmptyLive.isGone = true
                binding.groupContent.isVisible = true
                // A null or empty packageName hides the package label. For example, "" gives
                // isNotEmpty() false, so the label is hidden.
                binding.tvLivePackage.isVisible = liveCardState?.packageName?.isNotEmpty() == true
                binding.tvLiveStatus.isVisible = true
                binding.lottieLiveStatus.isVisible = true
                binding.ivLiveStatus.isVisible = false
                binding.tvCountdownLive.isVisible = false
            }
            4 -> {
                binding.stvEmptyLive.isGone = true
                binding.groupContent.isVisible = true
                binding.tvLivePackage.isVisible = liveCardState?.packageName?.isNotEmpty() == true
                binding.tvLiveStatus.isVisible = true
                binding.lottieLiveStatus.isVisible = false
                // Statuses 3 and 4 show the static icon, while status 2 shows the lottie
                // animation.
                binding.ivLiveStatus.isVisible = true
                binding.tvCountdownLive.isVisible = false
            }
            3 -> {
                binding.stvEmptyLive.isGone = true
                binding.groupContent.isVisible = true
                binding.tvLivePackage.isVisible = liveCardState?.packageName?.isNotEmpty() == true
                binding.tvLiveStatus.isVisible = true
                binding.lottieLiveStatus.isVisible = false
                binding.ivLiveStatus.isVisible = true
                binding.tvCountdownLive.isVisible = false
            }
            // Upcoming lessons hide the action label and both status indicators and show only the
            // countdown.
            0, 1 -> {
                binding.stvEmptyLive.isVisible = false
                binding.groupContent.isVisible = true
                binding.tvLivePackage.isVisible = liveCardState?.packageName?.isNotEmpty() == true
                binding.tvLiveStatus.isVisible = false
                binding.lottieLiveStatus.isVisible = false
                binding.ivLiveStatus.isVisible = false
                binding.tvCountdownLive.isVisible = true
            }
            else -> {
                // Unknown or null status shows only the empty hint, and hides the content group
                // and every status view.
                binding.stvEmptyLive.isVisible = true
                binding.groupContent.isVisible = false
                binding.tvLivePackage.isVisible = false
                binding.tvLiveStatus.isVisible = false
                binding.lottieLiveStatus.isVisible = false
                binding.ivLiveStatus.isVisible = false
                binding.tvCountdownLive.isVisible = false
            }
        }
    }
}
