/*
 * A ConstraintLayout card that shows one live-course entry and switches between countdown,
 * prepare, live, replay and empty layouts according to the card's status. setLiveData is the entry
 * point: it settles the shared isExpand flag, then calls updateLiveUI to fill texts, images and
 * the status button, then updateLiveStatus to set visibilities. The expand/collapse toggle flips
 * the flag and reruns both methods with the same card. Taps on the "all live" label and on the
 * click area are passed out through jumpAllLiveCallback with null or 0.
 */
package com.melberix.lunar.homecourse.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.databinding.HomeCourseLiveViewBinding
import com.melberix.lunar.homecourse.ui.ext.getCountdownTimeStr
import com.melberix.lunar.homecourse.ui.ext.getStartTimeStr
import com.melberix.lunar.homecourse.ui.ext.setGradientTextColor
import com.melberix.lunar.homecourse.ui.ext.setLiveViewBackBg
import com.melberix.lunar.homecourse.ui.ext.setLivingBg
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport

@SuppressLint("ClickableViewAccessibility")
class HomeCourseLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read by both updateLiveUI and updateLiveStatus, so any change to it must be followed by
     * calls to both, or the card is left half updated.
     */
    private var isExpand = true

    /**
     * Inflating with this as root attaches the layout's views directly under the card.
     */
    private var binding: HomeCourseLiveViewBinding =
        HomeCourseLiveViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Receives null from the "all live" label and 0 from vClickArea; if it is unset, both taps do
     * nothing.
     */
    var jumpAllLiveCallback: ((type: Int?) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.shape_home_course_lesson_bg)
        minHeight = R.dimen.dp_95.dimen() //最小高度

        binding.stvAllLive.click {
            jumpAllLiveCallback?.invoke(null)
        }

        binding.vClickArea.click {
            jumpAllLiveCallback?.invoke(0)
        }
    }

    fun setLiveData(card: LiveCardState?, isFromUser: Boolean) {
        if (isFromUser) {
            // Only a user-driven update resets the expand state: status 3 (replay) starts
            // collapsed and every other status starts expanded. Other updates keep whatever the
            // user last toggled, except statuses without a toggle, which always show expanded.
            isExpand = card?.status != 3
        }
        val status = card?.status
        // Statuses 2 and 4, other values and a null card have no visible toggle, so a stale false
        // from an earlier collapsed replay card is forced back to true. For a null card this makes
        // the empty-state text visible.
        if (status != 0 && status != 1 && status != 3) isExpand = true
        updateLiveUI(binding, card)
        updateLiveStatus(binding, card)
        // The listener is replaced on every call and captures this call's card, so a toggle
        // redraws with the latest data.
        binding.llExpandCollapse.click {
            isExpand = !isExpand
            updateLiveUI(binding, card)
            updateLiveStatus(binding, card)
            // Reports the state after the flip, so "展开" is sent when the card has just expanded.
            SensorsCustomReport.reportLiveExpandClick(if (isExpand) "展开" else "收起")
        }
    }

    //控制卡片更新UI状态
    fun updateLiveUI(binding: HomeCourseLiveViewBinding, card: LiveCardState?) {
        // When collapsed, the divider background is removed and the bottom margin grows from dp_4
        // to dp_12.
        binding.llExpandCollapse.setBackgroundResource(if (isExpand) R.drawable.home_course_span_line else 0)
        // The params must be assigned back for the new margin to trigger a relayout; the cast
        // requires the parent to be this ConstraintLayout.
        val params = binding.llExpandCollapse.layoutParams as LayoutParams
        params.bottomMargin = (if (isExpand) R.dimen.dp_4 else R.dimen.dp_12).dimen()
        binding.llExpandCollapse.layoutParams = params
        binding.stvExpandCollapse.text = if (isExpand) "收起" else "展开"
        // The same arrow icon is rotated, 270 degrees when expanded and 90 when collapsed.
        binding.ivExpandCollapse.rotation = if (isExpand) 270f else 90f
        val liveType = card?.status
        // The image and texts are assigned for every status, including a null card, where they
        // receive null; whether they are shown is decided in updateLiveStatus.
        GlideUtils.loadConerCenterCrop(
            card?.coursePreviewUrl,
            binding.ivLiveIc,
            R.dimen.dp_8.dimen(),
            R.drawable.home_course_live_ic
        )
        binding.tvLiveName.text = card?.courseName
        binding.tvLivePackage.text = card?.packageName
        binding.stvTeacherName.text = card?.teacherName
        binding.stvCourseTime.text = card?.getStartTimeStr()
        binding.tvCountdownLive.text = card?.getCountdownTimeStr()
        binding.stvEmptyLive.setGradientTextColor(
            Color.parseColor("#B6BBC0"),
            Color.parseColor("#B3CFE2")
        )
        when (liveType) {
            // Statuses 0 and 1 leave the status button as an earlier status styled it, because
            // updateLiveStatus hides it for them.
            0, 1 -> {

            }
            //未开始 显示去准备
            4 -> {
                binding.tvLiveStatus.setLiveViewBackBg()
                binding.tvLiveStatus.text = "去准备"
                binding.tvLiveStatus.setTextColor(
                    ContextCompat.getColor(context, cn.melberix.cv.imview.R.color.color_FF5B57)
                )
                binding.ivLiveStatus.setImageResource(R.drawable.home_live_to_prepare_ic)
            }
            //直播中 显示看直播
            2 -> {
                // No ivLiveStatus image is set here, because updateLiveStatus hides that icon for
                // status 2 and shows lottieLiveStatus instead.
                binding.tvLiveStatus.setLivingBg()
                binding.tvLiveStatus.text = "看直播"
                binding.tvLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            //待回看 显示去回看
            3 -> {
                binding.tvLiveStatus.setLiveViewBackBg()
                binding.tvLiveStatus.text = "去回看"
                binding.tvLiveStatus.setTextColor(
                    ContextCompat.getColor(context, cn.melberix.cv.imview.R.color.color_FF5B57)
                )
                binding.ivLiveStatus.setImageResource(R.drawable.home_course_to_review_ic)
            }
        }
    }

    //处理展开或收起
    fun updateLiveStatus(binding: HomeCourseLiveViewBinding, card: LiveCardState?) {
        // Each branch sets the same eight views, so no visibility carries over from a previous
        // status, and a view added to this set needs a line in every branch. A null card falls
        // into else.
        when (card?.status) {
            //即将开始 显示倒计时
            0, 1 -> {
                binding.llExpandCollapse.visibility = View.VISIBLE
                binding.stvEmptyLive.visibility = View.GONE
                binding.groupContent.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvLivePackage.visibility =
                    if (!isExpand || card.packageName.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvLiveStatus.visibility = View.GONE
                binding.lottieLiveStatus.visibility = View.GONE
                binding.ivLiveStatus.visibility = View.GONE
                // For 0 and 1 the countdown takes the place of the status button and icons.
                binding.tvCountdownLive.visibility = if (isExpand) View.VISIBLE else View.GONE
            }
            //未开始 显示去准备
            4 -> {
                // With the toggle hidden, setLiveData has already forced isExpand to true, so the
                // expanded views always show.
                binding.llExpandCollapse.visibility = View.GONE
                binding.stvEmptyLive.visibility = View.GONE
                binding.groupContent.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvLivePackage.visibility =
                    if (!isExpand || card.packageName.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.lottieLiveStatus.visibility = View.GONE
                binding.ivLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvCountdownLive.visibility = View.GONE
            }
            //直播中 显示看直播
            2 -> {
                binding.llExpandCollapse.visibility = View.GONE
                binding.stvEmptyLive.visibility = View.GONE
                binding.groupContent.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvLivePackage.visibility =
                    if (!isExpand || card.packageName.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.lottieLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.ivLiveStatus.visibility = View.GONE
                binding.tvCountdownLive.visibility = View.GONE
            }
            //待回看 显示去回看
            3 -> {
                // Replay keeps the toggle visible, and a user-driven update starts it collapsed.
                binding.llExpandCollapse.visibility = View.VISIBLE
                binding.stvEmptyLive.visibility = View.GONE
                binding.groupContent.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvLivePackage.visibility =
                    if (!isExpand || card.packageName.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.lottieLiveStatus.visibility = View.GONE
                binding.ivLiveStatus.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.tvCountdownLive.visibility = View.GONE
            }
            //其他状态 显示空态
            else -> {
                binding.llExpandCollapse.visibility = View.GONE
                // Reached through setLiveData, isExpand is always true here, so the empty text
                // always shows.
                binding.stvEmptyLive.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.groupContent.visibility = View.GONE
                binding.tvLivePackage.visibility = View.GONE
                binding.tvLiveStatus.visibility = View.GONE
                binding.lottieLiveStatus.visibility = View.GONE
                binding.ivLiveStatus.visibility = View.GONE
                binding.tvCountdownLive.visibility = View.GONE
            }
        }
    }
}
