/*
 * Binds one course card in a RecyclerView list for course items that are neither the recent course
 * nor an advance ad. The delegate clips the background to rounded corners once per holder, and on
 * each bind fills the title, unlock time, tag, stars, lock and live corner badges. Live room views
 * follow the item's newLive status, and a task-status badge comes from a chain of four state
 * handlers. The handler result's final-status flags are written back onto the CourseItem, so
 * isFinalStatus can skip the chain when the same item is bound again. The per-course balls switch
 * layout between one course and two or more.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.melberix.cv.imview.R

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.LiveRoomBean
import com.melberix.lunar.fragment.MineCourseViewModule
import com.melberix.lunar.model.chain.BcmWorkStateHandler
import com.melberix.lunar.model.chain.ChanllengeWorkStateHandler
import com.melberix.lunar.model.chain.RobotWorkStateHandler
import com.melberix.lunar.model.chain.VideoSignStateHandler
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeCardView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

import kotlin.math.ceil

class OtherCourseDelegate(
    onCourseClickListener: BaseCourseDelegate.OnCourseClickListener,
    @JvmField val viewModule: MineCourseViewModule?
) : BaseCourseDelegate(onCourseClickListener) {

    /**
     * A null list gives false; a non-null list must hold an element at position, since get throws
     * otherwise.
     */
    override fun isForViewType(item: List<Any>?, position: Int): Boolean {
        val itemData = item?.get(position)
        return itemData != null
                && itemData is CourseItem
                && !itemData.isRecentCourse
                && !itemData.isAdvanceAD
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_my_course_v2
    }

    override fun getItemView(context: Context?): View? {
        return null
    }

    /**
     * Runs once per created holder rather than per bind, so the outline provider and clipping stay
     * with the recycled view.
     */
    override fun onCreateHolder(holder: RVBaseViewHolder) {
        holder?.apply holderScope@{
            (getView<View>(R.id.ivBackground) as? ImageView)?.apply {
                // Rounded corners for the background image
                outlineProvider = object : ViewOutlineProvider() {
                    // The radius is read from resources on every outline pass; a null view yields
                    // a 0 by 0 rect, so nothing is drawn rounded.
                    override fun getOutline(view: View?, outline: Outline?) {
                        val radius=  this@holderScope.itemView.context.resources.getDimension(R.dimen.dp_11)
                        outline?.setRoundRect(
                            0,
                            0,
                            view?.width ?: 0,
                            view?.height ?: 0,
                            radius
                        )
                    }
                }
                // Without clipToOutline the outline only affects shadows, and the image would
                // still draw square corners.
                clipToOutline = true
            }
        }
    }

    override fun convert(holder: RVBaseViewHolder?, item: List<Any>?, position: Int) {
        super.convert(holder, item, position)
        val data = item?.get(position) as? CourseItem
        if (data != null && holder != null) {
            (holder.getView(R.id.clRoot) as CvShapeCardView).apply {
                alpha = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    0.3f
                } else {
                    0.1f
                }
            }
            // apply returns its non-null receiver, so the run branch executes only when
            // isShowTitle is null and then hides the title.
            data.isShowTitle?.apply {
                holder.setVisible(R.id.titleText, true)
                holder.setText(R.id.titleText, this)
            } ?: kotlin.run {
                holder.setVisible(R.id.titleText, false)
            }
            // unlockTime is in seconds, with 0 meaning none; it is scaled to milliseconds for
            // DateUtil.getCourseTime. For a locked course, tvTitle is overwritten again further
            // down.
            if (data.unlockTime == 0L) {
                holder.setVisible(R.id.tvTitle, false)
                holder.setVisible(R.id.tvStartTime, false)
            } else {
                holder.setText(
                    R.id.tvTitle, DateUtil.getCourseTime(
                        data.unlockTime * 1000
                    )
                )
                holder.setVisible(R.id.tvTitle, true)
                holder.setVisible(R.id.tvStartTime, true)
            }
            holder.setText(R.id.tvTag, data.packageName)
            data.apply {
                holder.showStars(countStars, totalStars)
                // Badge visibility by case: unlocked with no supported live status hides both the
                // corner and the lock; locked with no live status shows both. Any live status of
                // 1, 2 or 4 shows the corner and hides the lock.
                val currentActiveLive = this@OtherCourseDelegate.isStatusSupportStartLive(this)
                holder.getView<View>(R.id.iv_start_live_corner).visibility =
                    if (wasUnlock && !currentActiveLive) View.GONE else View.VISIBLE
                holder.getView<View>(com.melberix.cmadview.R.id.iv_lock).visibility =
                    if (!wasUnlock && !currentActiveLive) View.VISIBLE else View.GONE
                this@OtherCourseDelegate.updateLiveRoomStatus(holder, newLive, now)

                // The last-study marker is hidden whenever viewModule is null, because the safe
                // call then compares null with true.
                holder.getView<View>(R.id.tv_last_time)?.apply {
                    visibility =
                        if (viewModule?.isLastStudyItem(data) == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                val tvStatus = holder.getView<CvShapeTextView>(cn.melberix.android.account.R.id.tv_status)
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                // For a locked course, the unlock text from DateUtil replaces the course time set
                // above, and an empty string hides both tvTitle and tvStartTime. INVISIBLE keeps
                // the status badge's space so the row layout does not shift.
                if (!wasUnlock) {
                    val unlockTimeStr =
                        DateUtil.getUnlockTime(unlockTime, false, now, isUnlockTimeAfterHalfYear)
                    holder.setVisible(R.id.tvStartTime, unlockTimeStr.isNotEmpty())
                    tvTitle.visibility =
                        if (unlockTimeStr.isNotEmpty()) View.VISIBLE else View.GONE
                    tvTitle.text = unlockTimeStr
                    tvStatus.visibility = View.INVISIBLE
                } else {
                    // If every tracked task is already absent or final, the handler chain is
                    // skipped and the badge stays hidden.
                    if (isFinalStatus(this)) {
                        tvStatus.visibility = View.INVISIBLE
                    } else {
                        // Fresh handlers are built on each bind and linked in the order robot,
                        // bcm, video, homework. Lookup always starts at the robot handler with a
                        // snapshot of all four states and their click flags.
                        val robotHandler = RobotWorkStateHandler()
                        val bcmHandler = BcmWorkStateHandler()
                        val videoHandler = VideoSignStateHandler()
                        val homeworkHandler = ChanllengeWorkStateHandler()

                        robotHandler.nextHandler = bcmHandler
                        bcmHandler.nextHandler = videoHandler
                        videoHandler.nextHandler = homeworkHandler

                        val stateBean = ComplexStatusBean(
                            photoWorkState = photoWorkState,
                            bcmWorkStatus = bcmWorkState,
                            videoSignStatus = videoWorkState,
                            chanllengeStatus = homeworkState,
                            bcmWorkClick = bcmWorkClick,
                            homeworkClick = homeworkClick,
                            videoWorkClick = videoWorkClick,
                            photoWorkClick = photoWorkClick,
                            contentType = contentType,
                            editorType = editorType
                        )

                        val statusBean = robotHandler.handleStatus(stateBean)

                        // A null result from the chain hides the badge; otherwise its string,
                        // background tint and text colour resources are applied through the
                        // application context.
                        if (statusBean == null) {
                            tvStatus.visibility = View.INVISIBLE
                        } else {
                            tvStatus.text = MainApplication.get().getString(statusBean.stringRes)
                            // If shapeBuilder is null, the background tint is skipped but the text
                            // colour is still set.
                            tvStatus.shapeBuilder?.setShapeSolidColor(
                                ContextCompat.getColor(
                                    MainApplication.get(),
                                    statusBean.tintBgColorRes
                                )
                            )?.into(tvStatus)
                            tvStatus.setTextColor(
                                ContextCompat.getColor(
                                    MainApplication.get(),
                                    statusBean.textColorRes
                                )
                            )
                            // These flags are written back onto the CourseItem, so isFinalStatus
                            // reads them on the next bind of this item.
                            isBcmWorkFinalStatus = statusBean.isBcmWorkFinalStatus
                            isVideoSignFinalStatus = statusBean.isVideoSignFinalStatus
                            isChanllengeWorkFinalStatus = statusBean.isChanllengeWorkFinalStatus
                            tvStatus.visibility = View.VISIBLE
                        }
                    }
                }

                // With two or more courses, only the first two are shown, and each completion ball
                // appears only when workCompleteStatus is 1. Balls 3 to 5 are always hidden in
                // this branch.
                if ((this.courses?.size ?: 0) >= 2) {
                    holder.setVisible(R.id.tvCourseBall3, false)
                    holder.setVisible(R.id.tvCourseBall4, false)
                    holder.setVisible(R.id.tvCourseBall5, false)

                    holder.setVisible(R.id.tvCourseBall6, true)
                    holder.setVisible(R.id.tvCourseBallText, true)

                    holder.setVisible(R.id.tvCourseNameBall2, true)

                    holder.setVisible(R.id.clSecondCourse, true)

                    val courseBall1 = courses?.getOrNull(0)
                    val courseBall2 = courses?.getOrNull(1)

                    holder.setText(R.id.tvCourseNameBall1, courseBall1?.courseName)
                    holder.setText(R.id.tvCourseNameBall2, courseBall2?.courseName)

                    holder.setVisible(
                        R.id.tvCourseBall1,
                        courseBall1 != null && courseBall1.workCompleteStatus == 1
                    )
                    holder.setVisible(
                        R.id.tvCourseBall2,
                        courseBall2 != null && courseBall2.workCompleteStatus == 1
                    )

                    // The margin depends on tvTitle's visibility, so it must run after the lock
                    // and unlock-time logic above has settled that visibility.
                    val tvTag = holder.getView(R.id.tvTag) as FontTextView
                    val tvTagParams = tvTag.layoutParams as ConstraintLayout.LayoutParams
                    // 有顶部的标签 1dp 的margin top
                    tvTagParams.topMargin =
                        if (tvTitle.visibility == View.VISIBLE) com.melberix.live.R.dimen.dp_1.dimen() else com.melberix.live.R.dimen.dp_16.dimen()
                    tvTag.layoutParams = tvTagParams
                } else {
                    holder.setVisible(R.id.tvCourseBall6, false)
                    holder.setVisible(R.id.tvCourseBallText, false)
                    holder.setVisible(R.id.tvCourseNameBall2, false)
                    holder.setVisible(R.id.clSecondCourse, false)

                    holder.setVisible(R.id.tvCourseBall1, false)
                    holder.setVisible(R.id.tvCourseBall2, false)

                    val courseBall1 = courses?.getOrNull(0)
                    holder.setText(R.id.tvCourseNameBall1, courseBall1?.courseName)

                    holder.showStars(countStars, totalStars)
                }
            }
        }
    }

    /**
     * A null item counts as final. Each of the three states passes when it is -1 or its final flag
     * is set; for example, bcm -1, video 2 with the flag set and homework -1 gives true.
     * photoWorkState is not checked here.
     */
    fun isFinalStatus(data: CourseItem?): Boolean {
        if (data == null) return true
        val isBcmWork = (data.bcmWorkState != -1 && data.isBcmWorkFinalStatus) || data.bcmWorkState == -1
        val isVideoSign = (data.videoWorkState != -1 && data.isVideoSignFinalStatus) || data.videoWorkState == -1
        val isChanllenge = (data.homeworkState != -1 && data.isChanllengeWorkFinalStatus) || data.homeworkState == -1
        return isBcmWork && isVideoSign && isChanllenge
    }

    /**
     * Each handled status sets every live view explicitly, because holders are recycled and may
     * still show a previous item's state.
     */
    fun updateLiveRoomStatus(
        holder: RVBaseViewHolder,
        data: LiveRoomBean?,
        now: Long
    ) {
        val playingAnim = holder.getView<LottieAnimationView>(R.id.ivPlayingAnim)
        val tvTeacherName = holder.getView<TextView>(R.id.tvTeacherName)
        val ivLive = holder.getView<ImageView>(R.id.ivLive)
        data?.apply {
            // Status 1 shows the small live icon and the start time from DateUtil; status 2 swaps
            // in the Lottie animation and shows elapsed minutes.
            val helper = when (status) {
                1 -> {
                    playingAnim.visibility = View.GONE
                    ivLive.visibility = View.VISIBLE
                    val layoutParams = ivLive.layoutParams
                    layoutParams.height = R.dimen.dp_15.dimen()
                    ivLive.layoutParams = layoutParams
                    ivLive.setImageResource(R.drawable.ic_game_holiday_live)
                    holder.setVisible(R.id.tvTeacherName, true)
                    holder.setVisible(R.id.tvCountDown, true)
                    holder.setVisible(R.id.tvLive, true)
                    tvTeacherName.text = teacherName
                    tvTeacherName.maxWidth = R.dimen.dp_69.dimen()
                    holder.setText(
                        R.id.tvLive,
                        "直播"
                    )
                    holder.setText(
                        R.id.tvCountDown,
                        "${DateUtil.getLiveRoomUnlockTime(startTime)} 开始"
                    )
                }
                2 -> {
                    ivLive.visibility = View.GONE
                    holder.setVisible(R.id.tvTeacherName, true)
                    holder.setVisible(R.id.tvCountDown, true)
                    holder.setVisible(R.id.tvLive, true)
                    playingAnim.visibility = View.VISIBLE
                    tvTeacherName.text = teacherName
                    tvTeacherName.maxWidth = R.dimen.dp_59.dimen()
                    holder.setText(R.id.tvLive, "直播中")
                    // startTime is in seconds and the current time in milliseconds. For example, a
                    // 90,000 ms difference is 1.5 minutes, and ceil makes it 2.
                    val min =
                        ceil((System.currentTimeMillis() - startTime * 1000).toDouble() / 1000 / 60).toInt()
                    holder.setText(
                        R.id.tvCountDown,
                        MainApplication.get().getString(R.string.mcv_course_already_start_time, min)
                    )
                }
                // Status 4 shows the taller playback icon with recorded minutes, and hides the
                // teacher name and live label.
                4 -> {
                    ivLive.visibility = View.VISIBLE
                    val layoutParams = ivLive.layoutParams
                    layoutParams.height = cn.melberix.mediaplayer.R.dimen.dp_22.dimen()
                    ivLive.layoutParams = layoutParams
                    ivLive.setImageResource(R.drawable.ic_live_playback)
                    holder.setVisible(R.id.tvTeacherName, false)
                    holder.setVisible(R.id.tvCountDown, true)
                    holder.setVisible(R.id.tvLive, false)
                    playingAnim.visibility = View.GONE

                    // A now of 0 falls back to the current epoch seconds. The minutes truncate, so
                    // 30 seconds gives 0 and is shown as 1.
                    val tempNow = if (now == 0L) System.currentTimeMillis() / 1000 else now
                    val calculate = ((tempNow * 1000 - startTime * 1000) / 1000.0 / 60).toInt()
                    val recordStartTime = if (calculate == 0) 1 else calculate
                    holder.setText(
                        R.id.tvCountDown,
                        MainApplication.get()
                            .getString(R.string.mcv_live_course_has_been_recorded, recordStartTime)
                    )
                }
                else -> null
            }
            // The else branch yields null, and a null data skips the when entirely; both reach the
            // reset block below, which hides every live view.
            if (helper != null) {
                return
            }
        }

        playingAnim.visibility = View.GONE
        holder.setVisible(R.id.tvTeacherName, false)
        holder.setVisible(R.id.tvCountDown, false)
        ivLive.visibility = View.GONE
        holder.setVisible(R.id.tvLive, false)

    }

    /**
     * True exactly for statuses 1, 2 and 4, the same cases updateLiveRoomStatus renders; a null
     * item or null newLive gives false.
     */
    fun isStatusSupportStartLive(data: CourseItem?): Boolean {
        val isLiveUp = data != null && data.newLive != null && data.newLive?.status == 2
        val isLiveDown = data != null && data.newLive != null && data.newLive?.status == 1
        val isPlayback = data != null && data.newLive != null && data.newLive?.status == 4

        return isLiveUp || isLiveDown || isPlayback
    }
}
