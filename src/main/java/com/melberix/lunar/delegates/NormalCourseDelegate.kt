/*
 * Binds one recent-course card in a list: it claims only items that are recent courses and not
 * advance ads, rounds the cover image once per holder, and on each bind fills the title, unlock
 * time, lock and label icons, live-room row, work-status badge and one- or two-lesson rows. The
 * badge comes from four state handlers linked robot → bcm → video → challenge and fed a
 * ComplexStatusBean built from the item. The final-status flags in the result are written back
 * onto the CourseItem, and isFinalStatus reads them on later binds to hide the badge. The
 * live-room status sets both the live row and which of the lock and label icons show. Taps on the
 * all-course title go to the listener given at construction.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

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
import com.melberix.shapeableui.shape.CvShapeCardView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.math.ceil

class NormalCourseDelegate constructor(
    listener: BaseCourseDelegate.OnCourseClickListener?,
    val viewmodule: MineCourseViewModule?
) : BaseCourseDelegate(listener) {
    /**
     * The constructor parameter is not a property, so it is kept here for the click handler set at
     * the end of convert.
     */
    val onCourseClickListener: BaseCourseDelegate.OnCourseClickListener? = listener

    override fun isForViewType(t: MutableList<Any>?, position: Int): Boolean {
        // True only for a non-null list whose entry at position is a CourseItem with
        // isRecentCourse set and isAdvanceAD clear.
        return t != null && t[position] is CourseItem && (t[position] as CourseItem).isRecentCourse && !(t[position] as CourseItem).isAdvanceAD
    }

    /**
     * Runs once per holder, so the outline provider and clipping are not rebuilt on every bind.
     */
    override fun onCreateHolder(holder: RVBaseViewHolder) {
        holder?.apply {
            val view = getView<View>(R.id.ivCover)
            if (view is ImageView) {
                // The outline reads the view's current width and height each time it is asked, so
                // the rounding follows later resizes; a null view gives a 0×0 rect. The corner
                // radius is the dp_11 dimension.
                view.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(
                            0,
                            0,
                            view?.width ?: 0,
                            view?.height ?: 0,
                            itemView.context.resources.getDimension(R.dimen.dp_11)
                        )
                    }
                }
                // Without clipToOutline the outline would only shape shadows, and the image
                // content would keep square corners.
                view.clipToOutline = true
            }
        }
    }

    override fun convert(holder: RVBaseViewHolder?, t: List<Any>?, position: Int) {
        super.convert(holder, t, position)
        val item = t?.get(position) as? CourseItem ?: return
        holder?.apply {
            getView<CvShapeCardView>(R.id.rl_item).apply {
                // The card alpha is 0.3 on API 28 and above and 0.1 below.
                alpha = if (Build.VERSION.SDK_INT >= 28) 0.3f else 0.1f
            }
            getView<View>(R.id.tv_last_time)?.apply {
                // The marker shows only when the view model reports this item as the last studied
                // one; with a null viewmodule it stays hidden.
                visibility = if (viewmodule?.isLastStudyItem(item)==true) View.VISIBLE else View.GONE
            }
            val animView = getView<LottieAnimationView>(R.id.iv_animation)
            // The Lottie view is hidden explicitly in the else branch because holders are recycled
            // and could still show the animation from an earlier item.
            if (item.courseFreeState) {
                playAnimate(holder, animView)
            } else {
                animView?.visibility = View.GONE
            }
            val data = item.isShowTitle
            if (data != null) {
                setVisible(R.id.course_title, true)
                setText(R.id.course_title, data)
            } else {
                setVisible(R.id.course_title, false)
            }

            // An unlockTime of 0 hides the time and the more arrow. Otherwise the value is treated
            // as seconds and multiplied by 1000, so 60 becomes 60000 ms for
            // DateUtil.getCourseTime.
            if (item.unlockTime == 0L) {
                setVisible(R.id.tvTitle, false)
                setVisible(R.id.tvMore, false)
            } else {
                setText(R.id.tvTitle, DateUtil.getCourseTime(item.unlockTime * 1000))
                setVisible(R.id.tvTitle, true)
                setVisible(R.id.tvMore, true)
            }
            setText(R.id.courseName, item.packageName)

            val statusView = getView<CvShapeTextView>(cn.melberix.android.account.R.id.tv_status)
            val lockTime = getView<TextView>(R.id.tvTitle)
            setVisible(R.id.tvAllCourseTitle, item.showAllCourseTitle)
            // The live check runs once and drives both icons. Unlocked with no live status hides
            // both; locked with no live status shows both; any live status shows the labels and
            // hides the lock.
            val isStatusSupportStartLive = isStatusSupportStartLive(item)
            getView<View>(R.id.iv_labels).apply {
                visibility = if (item.wasUnlock && !isStatusSupportStartLive) View.GONE else View.VISIBLE
            }
            getView<View>(com.melberix.cmadview.R.id.iv_lock).apply {
                visibility = if (!item.wasUnlock && !isStatusSupportStartLive) View.VISIBLE else View.GONE
            }

            // The live row is updated before the lock branch, so it is refreshed for locked and
            // unlocked items alike.
            updateLiveRoomStatus(holder, item.newLive, item.now)

            // For a locked item, the tvTitle text set above is replaced by the unlock-time string.
            // An empty string hides both tvTitle and tvMore.
            if (!item.wasUnlock) {
                val unlockTime =
                    DateUtil.getUnlockTime(item.unlockTime, false, item.now, item.isUnlockTimeAfterHalfYear)
                setVisible(R.id.tvMore, unlockTime.isNotEmpty())
                lockTime.apply {
                    visibility = if (unlockTime.isNotEmpty()) View.VISIBLE else View.GONE
                    text = unlockTime
                }
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                statusView.visibility = View.INVISIBLE
            } else {
                // This reads the flags stored on the item by the handler chain during an earlier
                // bind, so an item only skips the chain once its flags say every present work is
                // final.
                if (isFinalStatus(item)) { //作品全部是结束状态
                    statusView.visibility = View.INVISIBLE
                } else {
                    // New handlers are built on every bind and linked in a fixed order. The
                    // challenge handler gets no next handler, so it is the end of the chain.
                    val robotHandler = RobotWorkStateHandler()
                    val bcmWorkHandler = BcmWorkStateHandler()
                    val videoHandler = VideoSignStateHandler()
                    val chanllengeHandler = ChanllengeWorkStateHandler()

                    robotHandler.nextHandler = bcmWorkHandler
                    bcmWorkHandler.nextHandler = videoHandler
                    videoHandler.nextHandler = chanllengeHandler
                    val bcmWorkState = item.bcmWorkState
                    val videoWorkState = item.videoWorkState
                    val homeworkState = item.homeworkState
                    val photoWorkState = item.photoWorkState
                    val photoWorkClick = item.photoWorkClick
                    val bcmWorkClick = item.bcmWorkClick
                    val homeworkClick = item.homeworkClick
                    val videoWorkClick = item.videoWorkClick
                    val contentType = item.contentType
                    val editorType = item.editorType
                    // homeworkState is passed in as chanllengeStatus, and the four click flags,
                    // contentType and editorType travel with it.
                    val data = robotHandler.handleStatus(
                        ComplexStatusBean(
                            photoWorkState = photoWorkState, bcmWorkStatus = bcmWorkState, videoSignStatus = videoWorkState, chanllengeStatus = homeworkState,
                            bcmWorkClick = bcmWorkClick, homeworkClick = homeworkClick, videoWorkClick = videoWorkClick, photoWorkClick = photoWorkClick,
                            contentType = contentType, editorType = editorType
                        )
                    )
                    // A non-null result sets the badge text, the shape's solid fill and the text
                    // colour from its resource ids. A null result leaves the badge INVISIBLE.
                    data?.let {
                        statusView.text = MainApplication.get().getString(it.stringRes)
                        statusView.getShapeBuilder()?.setShapeSolidColor(ContextCompat.getColor(MainApplication.get(), it.tintBgColorRes))
                            ?.into(statusView)
                        statusView.setTextColor(ContextCompat.getColor(MainApplication.get(), it.textColorRes))
                        // These flags are stored back on the item so that isFinalStatus can hide
                        // the badge on the next bind without running the chain.
                        item.isBcmWorkFinalStatus = it.isBcmWorkFinalStatus
                        item.isVideoSignFinalStatus = it.isVideoSignFinalStatus
                        item.isChanllengeWorkFinalStatus = it.isChanllengeWorkFinalStatus
                        statusView.visibility = View.VISIBLE
                    } ?: kotlin.run { statusView.visibility = View.INVISIBLE }
                }
            }

            // Two or more lessons show the two-lesson layout built from the first two entries
            // only, and one lesson shows the single row with stars. With zero lessons, neither
            // branch runs, so none of these views are changed.
            var courses = item.courses?.size ?: 0
            if (courses >= 2) {
                //两节课
                setVisible(R.id.courseStar1, false)
                setVisible(R.id.courseStar2, false)
                setVisible(R.id.courseStar3, false)

                setVisible(R.id.llTwoCourse, true)
                setVisible(R.id.llSecondCourse, true)
                setVisible(R.id.courseName2, true)
                setVisible(R.id.tvCourseRecover, true)

                val course1 = item.courses?.get(0)
                val course2 = item.courses?.get(1)
                // 设置课程名称和复习按钮显示
                setText(R.id.courseName1, course1?.courseName)
                setText(R.id.courseName2, course2?.courseName)

                // The completion mark shows only for a lesson whose workCompleteStatus is exactly
                // 1.
                setVisible(R.id.imgCourse1, course1 != null && course1.workCompleteStatus==1)
                setVisible(R.id.imgCourse2, course2 != null && course2.workCompleteStatus==1)
            } else if (courses > 0) {
                // 设置课程名称和复习按钮显示
                setVisible(R.id.llTwoCourse, false)
                setVisible(R.id.llSecondCourse, false)
                setVisible(R.id.courseName2, false)
                setVisible(R.id.tvCourseRecover, false)

                setVisible(R.id.imgCourse1, false)
                setVisible(R.id.imgCourse2, false)
                val course = item.courses?.get(0)
                setText(R.id.courseName1, course?.courseName)
                // Stars appear only in the one-lesson case; the two-lesson branch hides all three
                // star views.
                holder.showStars(item.countStars, item.totalStars)
            }

            // The listener is set again on each bind and also reports the tap to the Sensors
            // auto-track helper.
            setOnClickListener({
                onCourseClickListener?.onAllCourseTitleClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }, R.id.tvAllCourseTitle)
        }
    }

    /**
     * Null counts as final. Each work whose state is -1 counts as final, and every other work
     * needs its stored flag true. For example, bcm -1 with video 2 and isVideoSignFinalStatus
     * false gives false.
     */
    fun isFinalStatus(item: CourseItem?): Boolean {
        return (
            item == null ||
                (if (item.bcmWorkState == -1) true else item.isBcmWorkFinalStatus) &&
                (if (item.videoWorkState == -1) true else item.isVideoSignFinalStatus) &&
                (if (item.homeworkState == -1) true else item.isChanllengeWorkFinalStatus)
            )
    }

    /**
     * Starts the anim_reward view animation on ivMore, then shows the Lottie view and plays the
     * JSON file at that assets path.
     */
    fun playAnimate(view: RVBaseViewHolder, animView: LottieAnimationView) {
        val imageView = view.getView<View>(R.id.ivMore)
        val anim = AnimationUtils.loadAnimation(imageView.context, R.anim.anim_reward)
        imageView.startAnimation(anim)
        animView.visibility = View.VISIBLE
        animView.setAnimation("lottie/shaoguang_lottie.json")
        animView.playAnimation()
    }

    /**
     * tvShare is reset to the share text on every call, and only status 4 replaces it. A null room
     * or any status other than 1, 2 or 4 hides the whole live row.
     */
    fun updateLiveRoomStatus(holder: RVBaseViewHolder, liveRoom: LiveRoomBean?, now: Long) {
        val animView = holder.getView<LottieAnimationView>(R.id.iv_animation_view)
        val teacherName = holder.getView<TextView>(R.id.teacher_name)
        val liveStateIv = holder.getView<ImageView>(R.id.ivLiveState)
        holder.setText(R.id.tvShare, MainApplication.get().getString(R.string.course_share_start))
        when (liveRoom?.status) {
            1 -> {
                animView.visibility = View.GONE
                liveStateIv.visibility = View.VISIBLE
                // layoutParams is assigned back so the new height takes effect. The !! throws if
                // the icon has no layout params yet.
                liveStateIv.layoutParams!!.apply { height = dimen(R.dimen.dp_15) }.also {
                    liveStateIv.layoutParams = it
                }
                liveStateIv.setImageResource(R.mipmap.live_room_locked_time)
                holder.setVisible(R.id.teacher_name, true)
                holder.setVisible(R.id.live_time, true)
                holder.setVisible(R.id.live_tag_tv, true)
                teacherName.text = liveRoom.teacherName
                // Status 1 allows the teacher name up to dp_69, and status 2 allows only dp_59 to
                // leave room for the animation.
                teacherName.maxWidth = dimen(R.dimen.dp_69)
                holder.setText(R.id.live_tag_tv, "直播")
                holder.setText(
                    R.id.live_time,
                    DateUtil.getLiveRoomUnlockTime(liveRoom.startTime) + " 开始"
                )
            }
            2 -> {//上课了
                liveStateIv.visibility = View.GONE
                holder.setVisible(R.id.teacher_name, true)
                holder.setVisible(R.id.live_time, true)
                holder.setVisible(R.id.live_tag_tv, true)
                animView.visibility = View.VISIBLE
                teacherName.text = liveRoom.teacherName
                teacherName.maxWidth = dimen(R.dimen.dp_59)
                holder.setText(R.id.live_tag_tv, "直播中")
                val startTime = liveRoom.startTime * 1000
                // startTime is in seconds, and the elapsed time is measured against the device
                // clock, not against now. Minutes round up, so a start 90 s ago gives 1.5, shown
                // as 2.
                val diffMinutes = ceil((System.currentTimeMillis() - startTime) / 1000.0 / 60).toInt()
                holder.setText(
                    R.id.live_time,
                    MainApplication.get().getString(R.string.has_started_live, diffMinutes)
                )
            }
            4 -> {
                holder.setText(R.id.tvShare, MainApplication.get().getString(R.string.course_begin))
                liveStateIv.visibility = View.VISIBLE
                liveStateIv.layoutParams!!.apply { height = dimen(cn.melberix.mediaplayer.R.dimen.dp_22) }.also {
                    liveStateIv.layoutParams = it
                }
                liveStateIv.setImageResource(R.mipmap.live_icon)
                holder.setVisible(R.id.teacher_name, false)
                holder.setVisible(R.id.live_time, true)
                holder.setVisible(R.id.live_tag_tv, false)
                animView.visibility = View.GONE
                // now is in seconds; 0 falls back to the device clock.
                var nowMills: Long = if (now == 0L) {
                    System.currentTimeMillis() / 1000
                } else {
                    now
                }
                val startLiveTime = liveRoom.startTime
                // Minutes until the start truncate toward zero. A start 150 s ahead gives 2.5,
                // shown as 2; one 30 s ahead gives 0, and one 30 s past gives -0.5, which also
                // truncates to 0.
                var diffMinutes = ((startLiveTime * 1000 - nowMills * 1000).toDouble() / 1000 / 60).toInt()
                // A zero result is shown as 1 minute, so the text never reads 0.
                if (diffMinutes == 0) {
                    diffMinutes = 1
                }
                holder.setText(
                    R.id.live_time,
                    MainApplication.get().getString(R.string.begin_live, diffMinutes)
                )
            }
            else -> {
                animView.visibility = View.GONE
                holder.setVisible(R.id.teacher_name, false)
                holder.setVisible(R.id.live_time, false)
                liveStateIv.visibility = View.GONE
                holder.setVisible(R.id.live_tag_tv, false)
            }
        }
    }
    /**
     * True only for statuses 1, 2 and 4, the three cases updateLiveRoomStatus draws. A null item
     * or null newLive gives false.
     */
    fun isStatusSupportStartLive(item: CourseItem?): Boolean {
        return item?.newLive?.status ==2 || item?.newLive?.status ==1  ||item?.newLive?.status ==4
    }

    override fun getItemView(context: Context?): View? {
        return null
    }

    /**
     * The layout must contain every view id looked up in onCreateHolder, convert and
     * updateLiveRoomStatus.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_course_header
    }
}
