/*
 * Binds one pad-layout course row for a CourseItem that is neither a recent course nor an advance
 * ad, filling its title, unlock time, course name, stars, lock overlay, live-room tag,
 * last-studied marker, homework status badge and one- or two-course section. convert runs these
 * steps in a fixed order, and some views are written more than once in one pass, so later steps
 * win: the locked-course branch rewrites the tvTitle view set earlier, and the two-course branch
 * reads that view's final visibility to pick a margin. The homework badge comes from a chain of
 * status handlers, and its final-status flags are written back onto the CourseItem, so
 * isFinalStatus on the next bind of the same item can skip the chain. updateLiveRoomStatus and
 * isStatusSupportStartLive both branch on the same live status codes 1, 2 and 4.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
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
import com.melberix.lunar.model.chain.AbstractStatusHandler
import com.melberix.lunar.model.chain.BcmWorkStateHandler
import com.melberix.lunar.model.chain.ChanllengeWorkStateHandler
import com.melberix.lunar.model.chain.RobotWorkStateHandler
import com.melberix.lunar.model.chain.VideoSignStateHandler
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

class OtherCoursePadDelegate(
    listener: BaseCourseDelegate.OnCourseClickListener?,
    val viewModule: MineCourseViewModule?
) : BaseCourseDelegate(listener) {
    override fun getItemView(context: Context?): View? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_pad_other_course
    }

    override fun onCreateHolder(holder: RVBaseViewHolder) {
    }

    override fun isForViewType(list: List<Any?>?, i: Int): Boolean {
        // Returns false when list is null; otherwise it matches only CourseItem entries whose
        // isRecentCourse and isAdvanceAD are both false.
        return list?.get(i) is CourseItem && !(list[i] as CourseItem).isRecentCourse && !(list[i] as CourseItem).isAdvanceAD
    }

    override fun convert(holder: RVBaseViewHolder?, list: List<Any>?, i: Int) {
        super.convert(holder, list, i)
        // Anything that is not a CourseItem, or a null holder, ends the bind after the base class
        // convert has already run.
        val courseItemV3 = list?.get(i) as? CourseItem ?: return
        if (holder == null) return

        // When isShowTitle holds text it is set on tvLeftTime, and needShowTitle picks VISIBLE or
        // INVISIBLE, so a hidden title still keeps its space in the layout; a null text hides the
        // view through setVisible instead.
        val title = courseItemV3.isShowTitle
        if (title != null) {
            holder.getView<FontTextView>(R.id.tvLeftTime).visibility =
                if (courseItemV3.needShowTitle) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            holder.setText(R.id.tvLeftTime, title)
        } else {
            holder.setVisible(R.id.tvLeftTime, false)
        }

        // An unlockTime of 0 hides the time and clock icon; otherwise the value is multiplied by
        // 1000 before formatting, so it is treated as seconds, e.g. 1700000000 becomes
        // 1700000000000 ms. For locked items this text is replaced again further down.
        if (courseItemV3.unlockTime == 0L) {
            holder.setVisible(R.id.tvTitle, false)
            holder.setVisible(R.id.ivClock, false)
        } else {
            holder.setText(
                R.id.tvTitle,
                DateUtil.getCourseTime(courseItemV3.unlockTime.times(1000))
            )
            holder.setVisible(R.id.tvTitle, true)
            holder.setVisible(R.id.ivClock, true)
        }

        //显示课程名
        holder.setText(R.id.tvCourse, courseItemV3.packageName)

        holder.showStars(
            courseItemV3.countStars,
            courseItemV3.totalStars
        )


        //-----------------------处理状态----------------------//
        val statusSupportStartLive = isStatusSupportStartLive(courseItemV3)

        val bgMask = holder.getView<View>(R.id.bgMask)
        // The dim mask is hidden only for an unlocked item without a live status: an unlocked item
        // with live status 2 still shows the mask, and a locked item always shows it.
        bgMask.visibility =
            if (courseItemV3.wasUnlock && !statusSupportStartLive) View.GONE else View.VISIBLE
        // The lock icon shows only for a locked item with no live status; a locked item with live
        // status 1 gets the mask but no lock icon.
        holder.getView<View>(com.melberix.cmadview.R.id.iv_lock).visibility =
            if (!courseItemV3.wasUnlock && !statusSupportStartLive) View.VISIBLE else View.GONE

        // now is used only by the status 4 branch, where a value of 0 falls back to the device
        // clock.
        updateLiveRoomStatus(holder, courseItemV3.newLive, courseItemV3.now)

        // With a null viewModule the comparison is not true, so the last-studied marker stays
        // hidden.
        holder.getView<View>(R.id.tv_last_time)?.apply {
            this.visibility =
                if (viewModule?.isLastStudyItem(courseItemV3) == true) View.VISIBLE else View.GONE
        }

        val tvStatus = holder.getView<CvShapeTextView>(cn.melberix.android.account.R.id.tv_status)
        // tvLeftTime here holds the R.id.tvTitle view, which shows the unlock time, not the
        // R.id.tvLeftTime view set above.
        val tvLeftTime = holder.getView<TextView>(R.id.tvTitle)
        // Locked: the text from getUnlockTime replaces the time set earlier, and an empty string
        // hides both the clock and the text; the status badge is made INVISIBLE rather than GONE.
        if (!courseItemV3.wasUnlock) {
            //待解锁
            val unlockTime = DateUtil.getUnlockTime(
                courseItemV3.unlockTime,
                false,
                courseItemV3.now,
                courseItemV3.isUnlockTimeAfterHalfYear
            )
            holder.setVisible(R.id.ivClock, unlockTime.isNotEmpty())
            tvLeftTime.visibility =
                if (unlockTime.isNotEmpty()) View.VISIBLE else View.GONE
            tvLeftTime.text = unlockTime
            tvStatus.visibility = View.INVISIBLE
        } else {
            //使用责任链模式处理作业状态(Robot > BCM > 视频签到 > 挑战)
            if (isFinalStatus(courseItemV3)) {
                tvStatus.visibility = View.INVISIBLE
                //最终状态
            } else {
                val robotWorkStateHandler = RobotWorkStateHandler()
                val bcmWorkStateHandler: AbstractStatusHandler = BcmWorkStateHandler()
                val videoWorkStateHandler: AbstractStatusHandler = VideoSignStateHandler()
                val chanllengeWorkStateHandler: AbstractStatusHandler =
                    ChanllengeWorkStateHandler()
                // These links fix the order in which handlers see the ComplexStatusBean: robot
                // first, then BCM, video sign-in and challenge, matching the priority stated
                // above.
                robotWorkStateHandler.nextHandler = bcmWorkStateHandler
                bcmWorkStateHandler.nextHandler = videoWorkStateHandler
                videoWorkStateHandler.nextHandler = chanllengeWorkStateHandler
                val statusResult = robotWorkStateHandler.handleStatus(
                    ComplexStatusBean(
                        courseItemV3.photoWorkState,
                        courseItemV3.bcmWorkState,
                        courseItemV3.videoWorkState,
                        courseItemV3.homeworkState,
                        courseItemV3.bcmWorkClick,
                        courseItemV3.homeworkClick,
                        courseItemV3.videoWorkClick,
                        courseItemV3.photoWorkClick,
                        courseItemV3.contentType,
                        courseItemV3.editorType
                    )
                )
                // A null result means no handler produced a status, and the badge is hidden while
                // keeping its space.
                if (statusResult == null) {
                    tvStatus.visibility = View.INVISIBLE
                } else {
                    // Text, background tint and text color all come from resource ids in the
                    // result, resolved through the application context.
                    tvStatus.text = MainApplication.get().getString(statusResult.stringRes)
                    tvStatus.shapeBuilder
                        ?.setShapeSolidColor(
                            ContextCompat.getColor(
                                MainApplication.get(),
                                statusResult.tintBgColorRes
                            )
                        )
                        ?.into(tvStatus)
                    tvStatus.setTextColor(
                        ContextCompat.getColor(
                            MainApplication.get(),
                            statusResult.textColorRes
                        )
                    )
                    // These flags are stored on the item, not the view, so they survive scrolling
                    // and feed isFinalStatus on the next bind of the same CourseItem.
                    courseItemV3.isBcmWorkFinalStatus = statusResult.isBcmWorkFinalStatus
                    courseItemV3.isVideoSignFinalStatus = statusResult.isVideoSignFinalStatus
                    courseItemV3.isChanllengeWorkFinalStatus = statusResult.isChanllengeWorkFinalStatus
                    tvStatus.visibility = View.VISIBLE
                }
            }
        }

        // Two or more courses switch to the two-course layout using only the first two entries; a
        // null list counts as 0 and takes the single-course branch.
        if ((courseItemV3.courses?.size ?: 0) >= 2) {
            //双课程显示
            holder.setVisible(R.id.ivStar1, false)
            holder.setVisible(R.id.ivStar2, false)
            holder.setVisible(R.id.ivStar3, false)
            // Each of these views, and both check marks, is set back in the single-course branch,
            // since holders are reused between rows.
            holder.setVisible(R.id.clCourses, true)
            holder.setVisible(R.id.center_space_view, true)
            holder.setVisible(R.id.tv_second_course_name, true)
            holder.setVisible(R.id.end_top_space, true)
            val course =
                courseItemV3.courses?.get(0)
            val course2 =
                courseItemV3.courses?.get(1)
            holder.setText(R.id.tvFirstCourse, course?.courseName)
            holder.setText(R.id.tv_second_course_name, course2?.courseName)
            // A course counts as done only when workCompleteStatus is exactly 1; a null course or
            // any other value leaves its check mark hidden.
            var rate = course?.workCompleteStatus == 1
            holder.setVisible(R.id.first_checked, rate)
            rate = course2?.workCompleteStatus == 1
            holder.setVisible(R.id.second_checked, rate)

            val tvCourse = holder.getView<FontTextView>(R.id.tvCourse)
            val layoutParams = tvCourse.layoutParams as ConstraintLayout.LayoutParams
            // Reads the final visibility of the tvTitle view after the locked branch: dp_1 when
            // the unlock time is shown, dp_16 when it is hidden.
            layoutParams.topMargin =
                if (tvLeftTime.visibility == View.VISIBLE) dimen(com.melberix.live.R.dimen.dp_1)
                else dimen(com.melberix.live.R.dimen.dp_16)
            tvCourse.layoutParams = layoutParams
        } else {
            //单课程显示
            holder.setVisible(R.id.clCourses, false)
            holder.setVisible(R.id.center_space_view, false)
            holder.setVisible(R.id.tv_second_course_name, false)
            holder.setVisible(R.id.end_top_space, false)
            holder.setVisible(R.id.first_checked, false)
            holder.setVisible(R.id.second_checked, false)
            // firstOrNull gives null for an empty list, so an empty list passes a null course
            // name.
            val course =
                courseItemV3.courses?.firstOrNull()
            holder.setText(R.id.tvFirstCourse, course?.courseName)

            holder.showStars(
                courseItemV3.countStars,
                courseItemV3.totalStars
            )
        }
    }

    /**
     * 检查作业是否完成
     * @param item 课程
     * @return Boolean
     */
    fun isFinalStatus(item: CourseItem?): Boolean {
        // A null item counts as final, so no badge would be computed for it.
        if (item == null) return true
        // Each kind is final when its state is -1 or its stored flag is set; e.g. bcmWorkState -1,
        // the video flag true and homeworkState 0 with no challenge flag give true, true, false,
        // so the result is false.
        val result1 = item.bcmWorkState == -1 || item.isBcmWorkFinalStatus
        val result2 = item.videoWorkState == -1 || item.isVideoSignFinalStatus
        val result3 = item.homeworkState == -1 || item.isChanllengeWorkFinalStatus
        return result1 && result2 && result3
    }

    /**
     * Picks one display from liveRoomV2.status: 1 upcoming, 2 live now, 4 live again, and anything
     * else, including a null room, hides the whole tag. Each branch sets the visibility of the
     * image, loading animation and texts itself, since holders are reused.
     */
    fun updateLiveRoomStatus(
        holder: RVBaseViewHolder,
        liveRoomV2: LiveRoomBean?,
        now: Long
    ) {
        val liveTagLoadingView = holder.getView<LottieAnimationView>(R.id.liveTagLoadingView)
        val liveTvTeacher = holder.getView<TextView>(R.id.liveTvTeacher)
        val liveTagImg = holder.getView<ImageView>(R.id.liveTagImg)
        when (liveRoomV2?.status) {
            1 -> {
                //下次直播
                liveTagLoadingView.visibility = View.GONE
                liveTagImg.visibility = View.VISIBLE
                // A view without layout params throws here instead of continuing.
                val layoutParams = liveTagImg.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                // The icon height is set in each branch that shows the image, because status 4
                // uses dp_22 on the same recycled view.
                layoutParams.height = dimen(R.dimen.dp_15)
                liveTagImg.layoutParams = layoutParams
                liveTagImg.setImageResource(R.drawable.tag_live_icon_01)
                holder.setVisible(R.id.liveTvTeacher, true)
                holder.setVisible(R.id.liveTvTime, true)
                holder.setVisible(R.id.liveTvStatus, true)

                liveTvTeacher.text = liveRoomV2.teacherName
                // The teacher name width differs by status: pad_dp_69 here, pad_dp_59 while live.
                liveTvTeacher.maxWidth = dimen(cn.melberix.mediaplayer.R.dimen.pad_dp_69)
                holder.setText(R.id.liveTvStatus, "直播")
                holder.setText(
                    R.id.liveTvTime,
                    DateUtil.getLiveRoomUnlockTime(liveRoomV2.startTime) + " 开始"
                )
            }
            2 -> {
                //正在直播
                holder.setVisible(R.id.liveTagImg, false)
                holder.setVisible(R.id.liveTvTeacher, true)
                holder.setVisible(R.id.liveTvTime, true)
                holder.setVisible(R.id.liveTvStatus, true)
                liveTagLoadingView.visibility = View.VISIBLE
                liveTvTeacher.text = liveRoomV2.teacherName
                liveTvTeacher.maxWidth = dimen(cn.melberix.mediaplayer.R.dimen.pad_dp_59)
                holder.setText(R.id.liveTvStatus, "直播中")
                // Minutes since the start, rounded up, use the device clock rather than now;
                // startTime is in seconds, so 90 seconds after the start gives 1.5, shown as 2.
                val timeMin = Math.ceil(
                    ((System.currentTimeMillis() - liveRoomV2.startTime
                        .times(1000))
                        .toDouble() / 1000 / 60)
                )
                holder.setText(
                    R.id.liveTvTime, MainApplication.get()
                        .getString(R.string.time_min, timeMin.toInt())
                )
            }
            4 -> {
                //再次直播
                liveTagImg.visibility = View.VISIBLE
                //重置图标高度
                val layoutParams = liveTagImg.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                layoutParams.height = dimen(cn.melberix.mediaplayer.R.dimen.dp_22)
                liveTagImg.layoutParams = layoutParams
                liveTagImg.setImageResource(R.drawable.tag_live_icon_04)
                holder.setVisible(R.id.liveTvTeacher, false)
                holder.setVisible(R.id.liveTvTime, true)
                holder.setVisible(R.id.liveTvStatus, false)
                liveTagLoadingView.visibility = View.GONE
                // A now of 0 falls back to the device clock in seconds, matching the unit of
                // startTime.
                var nowTemp = now
                if (now == 0L) {
                    nowTemp = System.currentTimeMillis().div(1000)
                }
                // Minutes until the start are truncated toward zero, so 150 seconds ahead gives 2,
                // and less than 60 seconds gives 0, which is shown as 1 below.
                var timeMin = (((liveRoomV2.startTime * 1000 - nowTemp * 1000)
                    .toDouble()) / 1000 / 60).toInt()
                if (timeMin == 0) {
                    timeMin = 1
                }
                holder.setText(
                    R.id.liveTvTime, MainApplication.get()
                        .getString(R.string.time_again_live, timeMin)
                )
            }
            else -> {
                liveTagLoadingView.visibility = View.GONE
                holder.setVisible(R.id.liveTvTeacher, false)
                holder.setVisible(R.id.liveTvTime, false)
                holder.setVisible(R.id.liveTagImg, false)
                holder.setVisible(R.id.liveTvStatus, false)
            }
        }
    }

    fun isStatusSupportStartLive(courseItemV3: CourseItem?): Boolean {
        // A null item or null newLive gives false; only statuses 1, 2 and 4 give true, the same
        // codes that updateLiveRoomStatus draws a tag for.
        return (courseItemV3 != null && courseItemV3.newLive?.status == 2)
                || (courseItemV3 != null && courseItemV3.newLive?.status == 1)
                || (courseItemV3 != null && courseItemV3.newLive?.status == 4)
    }
}
