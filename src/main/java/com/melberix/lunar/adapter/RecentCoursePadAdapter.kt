/*
 * Binds a list of nullable `CourseItem` rows into a pad layout for a RecyclerView.
 * `onBindViewHolder` hands each non-null item to `bindData`, which sets the cover, lock, unlock
 * time, live-room block (through `updateLiveRoomStatus`), work-status badge, course/star block
 * (through `showStars`) and click handler. `setViewModule` and `setListener` should run before
 * rows are bound. The view module is read only while binding, while the listener is read when a
 * row is clicked. `bindData` writes the status chain's final-status flags back into the item, and
 * `isFinalStatus` reads them on later binds, so the chain is skipped once every tracked work kind
 * is final.
 */
package com.melberix.lunar.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.mediaplayer.R

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.CourseItemV4
import com.melberix.lunar.bean.LiveRoomBean
import com.melberix.lunar.delegates.BaseCourseDelegate
import com.melberix.lunar.fragment.MineCourseViewModule
import com.melberix.lunar.model.chain.BcmWorkStateHandler
import com.melberix.lunar.model.chain.ChanllengeWorkStateHandler
import com.melberix.lunar.model.chain.RobotWorkStateHandler
import com.melberix.lunar.model.chain.VideoSignStateHandler
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.shapeableui.helper.ShapeBuilder
import com.melberix.shapeableui.shape.CvShapeCardView
import com.melberix.shapeableui.shape.CvShapeImageView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 说明：最近学习
 */
class RecentCoursePadAdapter(context: Context, var courseItemList: MutableList<CourseItem?>) : RecyclerView.Adapter<RecentCoursePadAdapter.ViewHolder>() {
    /**
     * Asked only whether an item is the last one studied; while null, the "last learned" label
     * stays hidden on every row.
     */
    var viewmodule: MineCourseViewModule? = null

    /**
     * Read inside the click lambda at click time, so replacing it takes effect on rows that are
     * already bound; while null a click is only tracked.
     */
    var onCourseClickListener: BaseCourseDelegate.OnCourseClickListener? = null

    /**
     * Changing the view module does not rebind anything, so bound rows keep their label until they
     * are bound again.
     */
    fun setViewModule(viewmodule: MineCourseViewModule?) {
        this.viewmodule = viewmodule
    }

    fun setListener(onCourseClickListener: BaseCourseDelegate.OnCourseClickListener?) {
        this.onCourseClickListener = onCourseClickListener
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent is passed
     * only so layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pad_recent_course, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null entry skips binding entirely, so a recycled holder keeps the views and click handler
     * of whatever item it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        courseItemList?.get(position)?.let { bindData(holder, it)}
    }

    /**
     * Null entries are counted, so each one still occupies a row.
     */
    override fun getItemCount(): Int {
        return courseItemList.size
    }

    /**
     * Ids follow position, not the item, so an item that moves in the list gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null item counts as final. Each of the bcm, video and homework kinds is final when its
     * state is -1 (treated as absent) or when its stored flag is true. For example, bcmWorkState
     * -1 plus videoWorkState 0 with isVideoSignFinalStatus false gives false, so the status chain
     * runs. photoWorkState is not consulted here.
     */
    fun isFinalStatus(item: CourseItem?): Boolean {
        return if (item == null) {
            true
        } else {
            (if (item.bcmWorkState == -1) true else item.isBcmWorkFinalStatus)
                    && (if (item.videoWorkState == -1) true else item.isVideoSignFinalStatus)
                    && (if (item.homeworkState == -1) true else item.isChanllengeWorkFinalStatus)
        }
    }

    /**
     * Sets every view the row uses on each call because holders are recycled. The action text is
     * reset before `updateLiveRoomStatus`, and lock visibility is recomputed after the live status
     * is known.
     */
    fun bindData(holder: ViewHolder, item: CourseItem) {
        // Ad items use a different placeholder and error drawable from regular courses.
        if (item.isAdvanceAD == true) {
            GlideUtils.load(item.coursePreviewUrl, holder.iv_cover, R.drawable.bg_recent_course_ad, R.drawable.bg_recent_course_ad)
        } else {
            GlideUtils.load(item.coursePreviewUrl, holder.iv_cover, R.drawable.bg_recent_course, R.drawable.bg_recent_course)
        }
        holder.iv_lock.visibility = if (item.wasUnlock) View.GONE else View.VISIBLE
        val iv_lock_bg = holder.iv_lock_bg
        val tv_last_time_learn = holder.tv_last_time_learn
        // The check is `== true`, so a null view module counts as not the last item.
        tv_last_time_learn.visibility = if (viewmodule?.isLastStudyItem(item) == true) View.VISIBLE else View.GONE
        val lottie_action = holder.lottie_item_course
        // Free courses scale the card and play the Lottie overlay; otherwise the overlay is hidden
        // so a recycled row does not keep it.
        if (item.courseFreeState) {
            playAnimate(holder, lottie_action)
        } else {
            lottie_action?.visibility = View.GONE
        }
        // unlockTime is in seconds; 0 hides the time row, and any other value is multiplied by
        // 1000, for example 1700000000 becomes 1700000000000 ms, before formatting.
        if (item.unlockTime == 0L) {
            holder.time_ll.visibility = View.GONE
        } else {
            holder.time_ll.visibility = View.VISIBLE
            holder.tv_course_time.text = DateUtil.getCourseTime(item.unlockTime * 1000)
        }
        holder.tv_item_course_title.text = item.packageName
        val iv_course_time = holder.iv_course_time

        val tv_status = holder.tv_status
        val tv_course_time = holder.tv_course_time
        // Live statuses 1, 2 and 4 override the lock. The lock background stays visible but the
        // lock icon is hidden even on a locked course, while an unlocked course with no live room
        // hides both.
        val isSupportLiveRoom = isStatusSupportStartLive(item)
        iv_lock_bg.visibility = if (item.wasUnlock && !isSupportLiveRoom) View.GONE else View.VISIBLE
        holder.iv_lock.visibility = if (item.wasUnlock || isSupportLiveRoom) View.GONE else View.VISIBLE
        // Must run before `updateLiveRoomStatus`, so the ended-state text from an earlier bind is
        // replaced by the layout default.
        holder.btn_item_course_action.text = holder.defaultActionText
        updateLiveRoomStatus(holder, item.newLive, item.now)
        // For a locked course the unlock-time text replaces the text set above. An empty string
        // hides both the clock icon and the text, and the badge is INVISIBLE so it keeps its
        // space.
        if (!item.wasUnlock) {
            val text = DateUtil.getUnlockTime(item.unlockTime, false, item.now, item.isUnlockTimeAfterHalfYear)
            iv_course_time.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
            tv_course_time.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
            tv_course_time.text = text
            tv_status.visibility = View.INVISIBLE
        } else {
            // An unlocked course keeps the formatted unlock time from earlier in this method.
            iv_course_time.visibility = View.VISIBLE
            tv_course_time.visibility = View.VISIBLE
            // Once all three work kinds are final, the handler chain is not built at all.
            if (isFinalStatus(item)) {
                tv_status.visibility = View.INVISIBLE
            } else {
                // Chain of responsibility: robot -> bcm -> video sign -> challenge work
                val robotWorkStateHandler = RobotWorkStateHandler()
                val bcmWorkStateHandler = BcmWorkStateHandler()
                val videoSignStateHandler = VideoSignStateHandler()
                val chanllengeWorkStateHandler = ChanllengeWorkStateHandler()
                robotWorkStateHandler.nextHandler = bcmWorkStateHandler
                bcmWorkStateHandler.nextHandler = videoSignStateHandler
                videoSignStateHandler.nextHandler = chanllengeWorkStateHandler
                // The request enters at the robot handler and is passed along `nextHandler`; a
                // null result means no handler produced a badge.
                val statusResultBean = robotWorkStateHandler.handleStatus(
                        ComplexStatusBean(
                                item.photoWorkState,
                                item.bcmWorkState,
                                item.videoWorkState,
                                item.homeworkState,
                                item.bcmWorkClick,
                                item.homeworkClick,
                                item.videoWorkClick,
                                item.photoWorkClick,
                                item.contentType,
                                item.editorType
                        )
                )
                if (statusResultBean == null) {
                    tv_status.visibility = View.INVISIBLE
                } else {
                    // Text and colours come from resource ids in the result, resolved against the
                    // application context rather than the row's context.
                    tv_status.text = MainApplication.get().getString(statusResultBean.stringRes)
                    val shapeBuilder: ShapeBuilder? = tv_status.getShapeBuilder()
                    // With no shape builder the badge background colour is left unchanged, but the
                    // text colour below is still applied.
                    shapeBuilder?.setShapeSolidColor(ContextCompat.getColor(MainApplication.get(), statusResultBean.tintBgColorRes))?.into(tv_status)
                    tv_status.setTextColor(ContextCompat.getColor(MainApplication.get(), statusResultBean.textColorRes))
                    // Stored on the item so that `isFinalStatus` can skip the chain on later
                    // binds; nothing is stored when the result is null.
                    item.isBcmWorkFinalStatus = statusResultBean.isBcmWorkFinalStatus
                    item.isVideoSignFinalStatus = statusResultBean.isVideoSignFinalStatus
                    item.isChanllengeWorkFinalStatus = statusResultBean.isChanllengeWorkFinalStatus
                    tv_status.visibility = View.VISIBLE
                }
            }
        }
        // With two or more courses only the first two are shown, as titles with progress markers,
        // and the star row is hidden.
        if ((item.courses?.size ?: 0) >= 2) {
            holder.ll_starts.visibility = View.GONE

            holder.tv_course_title.visibility = View.VISIBLE
            holder.tv_course_two_title.visibility = View.VISIBLE

            val courseOne: CourseItemV4? = item.courses?.get(0)
            val courseTwo: CourseItemV4? = item.courses?.get(1)

            holder.tv_course_title.text = courseOne?.courseName
            holder.tv_course_two_title.text = courseTwo?.courseName

            holder.iv_course_line.visibility = View.VISIBLE

            // Only workCompleteStatus 1 counts as complete, so a missing course or any other value
            // shows the unfinished marker.
            val courseOneFinishState = courseOne?.workCompleteStatus == 1
            val courseTwoFinishState = courseTwo?.workCompleteStatus == 1

            // The connecting line follows the first course: it switches to the completed line only
            // when course one is done.
            if (courseOneFinishState) {
                holder.iv_course_one.visibility = View.GONE
                holder.iv_course_one_complete.visibility = View.VISIBLE
                holder.iv_course_line.visibility = View.GONE
                holder.iv_course_line_complete.visibility = View.VISIBLE
            } else {
                holder.iv_course_one.visibility = View.VISIBLE
                holder.iv_course_one_complete.visibility = View.GONE
                holder.iv_course_line.visibility = View.VISIBLE
                holder.iv_course_line_complete.visibility = View.GONE
            }

            if (courseTwoFinishState) {
                holder.iv_course_two.visibility = View.GONE
                holder.iv_course_two_complete.visibility = View.VISIBLE
            } else {
                holder.iv_course_two.visibility = View.VISIBLE
                holder.iv_course_two_complete.visibility = View.GONE
            }
        } else if ((item.courses?.size ?: 0) > 0) {
            holder.ll_starts.visibility = View.VISIBLE

            holder.tv_course_title.visibility = View.VISIBLE
            holder.tv_course_two_title.visibility = View.GONE

            holder.iv_course_line.visibility = View.GONE
            holder.iv_course_line_complete.visibility = View.GONE

            holder.iv_course_one.visibility = View.GONE
            holder.iv_course_one_complete.visibility = View.GONE

            holder.iv_course_two.visibility = View.GONE
            holder.iv_course_two_complete.visibility = View.GONE

            val courseOne: CourseItemV4? = item.courses?.get(0)

            holder.tv_course_title.text = courseOne?.courseName

            showStars(holder, item.countStars, item.totalStars)
        } else {
            holder.ll_starts.visibility = View.GONE
            holder.tv_course_title.visibility = View.GONE
            holder.tv_course_two_title.visibility = View.GONE
            holder.iv_course_line.visibility = View.GONE
            holder.iv_course_line_complete.visibility = View.GONE
            holder.iv_course_one.visibility = View.GONE
            holder.iv_course_one_complete.visibility = View.GONE
            holder.iv_course_two.visibility = View.GONE
            holder.iv_course_two_complete.visibility = View.GONE
        }

        // The listener is replaced on each bind so a recycled row reports its current item, then
        // the click is passed to the Sensors analytics helper.
        holder.rootView.setOnClickListener { v: View? ->
            onCourseClickListener?.onCourseClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * bean.startTime and currentTime are in seconds. A null bean, or a status other than 1, 2 or
     * 4, hides the icon, animation, teacher name and time.
     */
    @SuppressLint("SetTextI18n")
    fun updateLiveRoomStatus(holder: ViewHolder, bean: LiveRoomBean?, currentTime: Long) {
        val mLottieLive = holder.lottie_live_room
        val tvTeacherName = holder.tv_live_teach_name
        if (bean == null) {
            mLottieLive.visibility = View.GONE
            holder.tv_live_teach_name.visibility = View.GONE
            holder.tv_live_room_start_time.visibility = View.GONE
            holder.iv_live_room.visibility = View.GONE
        } else {
            when (bean.status) {
                // Reservation: the static icon is shown at dp_15 height and the teacher name gets
                // a fixed suffix. The start time is formatted from startTime and followed by a
                // fixed word.
                1 -> {
                    mLottieLive.visibility = View.GONE
                    holder.iv_live_room.visibility = View.VISIBLE
                    holder.tv_live_teach_name.visibility = View.VISIBLE
                    holder.tv_live_room_start_time.visibility = View.VISIBLE
                    holder.iv_live_room.updateLayoutParams {
                        this.height = dimen(R.dimen.dp_15)
                    }
                    holder.iv_live_room.setImageResource(R.drawable.ic_live_room_reservation)
                    tvTeacherName.text = "${bean.teacherName}直播"
                    holder.tv_live_room_start_time.text = DateUtil.getLiveRoomUnlockTime(bean.startTime) + " 开始"
                }
                // Live now: elapsed minutes use the device clock, not currentTime, and are rounded
                // up. For example, a start 90 seconds ago gives 1.5, which becomes 2.
                2 -> {
                    holder.iv_live_room.visibility = View.GONE
                    holder.tv_live_teach_name.visibility = View.VISIBLE
                    holder.tv_live_room_start_time.visibility = View.VISIBLE
                    holder.tv_live_room_start_time.visibility = View.VISIBLE
                    mLottieLive.visibility = View.VISIBLE
                    tvTeacherName.text = "${bean.teacherName}直播中"
                    val diffTime = Math.ceil((System.currentTimeMillis() - bean.startTime * 1000).toDouble() / 1000 / 60).toInt()
                    holder.tv_live_room_start_time.text = MainApplication.get().getString(R.string.living_hint, diffTime)
                }
                4 -> {
                    // Only the ended state sets the review text. Other states keep the layout's
                    // text, which bindData restores before this call.
                    holder.btn_item_course_action.text = MainApplication.get().getString(R.string.course_review)
                    // The ended icon is taller (dp_22) than the reservation icon, so the height is
                    // set each time instead of relying on the previous bind.
                    holder.iv_live_room.visibility = View.VISIBLE
                    holder.iv_live_room.updateLayoutParams {
                        this.height = dimen(R.dimen.dp_22)
                    }
                    holder.iv_live_room.setImageResource(R.drawable.ic_live_room_end)
                    holder.tv_live_teach_name.visibility = View.GONE
                    holder.tv_live_room_start_time.visibility = View.VISIBLE
                    mLottieLive.visibility = View.GONE
                    // A server time of 0 falls back to the device clock in seconds. Minutes are
                    // truncated, and 0 is raised to 1. For example, 30 seconds gives 0, shown as
                    // 1, and 150 seconds gives 2.5, shown as 2.
                    val nowTime = if (currentTime == 0L) System.currentTimeMillis() / 1000 else currentTime
                    var rTime = ((nowTime * 1000 - bean.startTime * 1000).toDouble() / 1000 / 60).toInt()
                    rTime = if (rTime == 0) 1 else rTime
                    holder.tv_live_room_start_time.text = MainApplication.get().getString(R.string.live_end_hint, rTime)
                }
                else -> {
                    mLottieLive.visibility = View.GONE
                    holder.tv_live_teach_name.visibility = View.GONE
                    holder.tv_live_room_start_time.visibility = View.GONE
                    holder.iv_live_room.visibility = View.GONE
                }
            }
        }
    }

    /**
     * totalStars chooses how many stars are visible (0 or less shows none, 3 or more shows three).
     * countStars chooses how many are filled, and any value other than 0, 1 or 2 fills all three.
     * For example, total 2 with count 3 shows two filled stars. A null holder does nothing.
     */
    fun showStars(holder: ViewHolder?, countStars: Int, totalStars: Int) {
        if (holder == null) return
        val ivStar1 = holder.iv_star1
        val ivStar2 = holder.iv_star2
        val ivStar3 = holder.iv_star3
        if (totalStars == 1) {
            ivStar1.visibility = View.VISIBLE
            ivStar2.visibility = View.GONE
            ivStar3.visibility = View.GONE
        } else if (totalStars == 2) {
            ivStar1.visibility = View.VISIBLE
            ivStar2.visibility = View.VISIBLE
            ivStar3.visibility = View.GONE
        } else if (totalStars >= 3) {
            ivStar1.visibility = View.VISIBLE
            ivStar2.visibility = View.VISIBLE
            ivStar3.visibility = View.VISIBLE
        } else {
            ivStar1.visibility = View.GONE
            ivStar2.visibility = View.GONE
            ivStar3.visibility = View.GONE
        }
        if (countStars == 0) {
            ivStar1.setImageResource(R.drawable.ic_recent_course_star_normal)
            ivStar2.setImageResource(R.drawable.ic_recent_course_star_normal)
            ivStar3.setImageResource(R.drawable.ic_recent_course_star_normal)
        } else if (countStars == 1) {
            ivStar1.setImageResource(R.drawable.ic_recent_course_star_selected)
            ivStar2.setImageResource(R.drawable.ic_recent_course_star_normal)
            ivStar3.setImageResource(R.drawable.ic_recent_course_star_normal)
        } else if (countStars == 2) {
            ivStar1.setImageResource(R.drawable.ic_recent_course_star_selected)
            ivStar2.setImageResource(R.drawable.ic_recent_course_star_selected)
            ivStar3.setImageResource(R.drawable.ic_recent_course_star_normal)
        } else {
            ivStar1.setImageResource(R.drawable.ic_recent_course_star_selected)
            ivStar2.setImageResource(R.drawable.ic_recent_course_star_selected)
            ivStar3.setImageResource(R.drawable.ic_recent_course_star_selected)
        }
    }

    /**
     * Starts a view scale animation on the card and plays a Lottie file loaded from the app's
     * assets by path, making the overlay visible first.
     */
    fun playAnimate(holder: ViewHolder, parentView: LottieAnimationView) {
        val group: CvShapeCardView = holder.group
        val context: Context = group.context
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_shape_scale)
        group.startAnimation(anim)
        parentView.visibility = View.VISIBLE
        parentView.setAnimation("lottie/shaoguang_lottie.json")
        parentView.playAnimation()
    }

    /**
     * A null item or a null live bean yields false, which leaves the normal lock rules in place.
     */
    fun isStatusSupportStartLive(item: CourseItem?): Boolean {
        // 2: online, 1: reservation, 4: finished
        return item?.newLive?.status == 2 ||
                item?.newLive?.status == 1 ||
                item?.newLive?.status == 4
    }

    /**
     * Every view is looked up once when the holder is created, so binding does no `findViewById`
     * calls.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tv_item_course_title: TextView = rootView.findViewById<TextView>(R.id.tv_item_course_title)
        val iv_cover: CvShapeImageView = rootView.findViewById<CvShapeImageView>(R.id.iv_cover)
        val tv_last_time_learn: CvShapeTextView = rootView.findViewById<CvShapeTextView>(R.id.tv_last_time_learn)

        val tv_status = rootView.findViewById<CvShapeTextView>(R.id.tv_status)
        val iv_lock_bg: ImageView = rootView.findViewById<ImageView>(R.id.iv_lock_bg)
        val iv_lock: ImageView = rootView.findViewById<ImageView>(R.id.iv_lock)

        val iv_live_room: ImageView = rootView.findViewById(R.id.iv_live_room)
        val lottie_live_room: LottieAnimationView = rootView.findViewById(R.id.lottie_live_room)
        val tv_live_teach_name: TextView = rootView.findViewById(R.id.tv_live_teach_name)
        val tv_live_room_start_time: TextView = rootView.findViewById(R.id.tv_live_room_start_time)


        val iv_course_one: ImageView = rootView.findViewById(R.id.iv_course_one)
        val tv_course_title: TextView = rootView.findViewById(R.id.tv_course_title)
        val iv_course_one_complete: ImageView = rootView.findViewById(R.id.iv_course_one_complete)
        val iv_course_two: ImageView = rootView.findViewById(R.id.iv_course_two)
        val tv_course_two_title: TextView = rootView.findViewById(R.id.tv_course_two_title)
        val iv_course_two_complete: ImageView = rootView.findViewById(R.id.iv_course_two_complete)
        val iv_course_line: View = rootView.findViewById(R.id.iv_course_line)
        val iv_course_line_complete: View = rootView.findViewById(R.id.iv_course_line_complete)

        val ll_starts: LinearLayout = rootView.findViewById(R.id.ll_starts)
        val iv_star1: ImageView = rootView.findViewById(R.id.iv_star1)
        val iv_star2: ImageView = rootView.findViewById(R.id.iv_star2)
        val iv_star3: ImageView = rootView.findViewById(R.id.iv_star3)

        val time_ll: LinearLayout = rootView.findViewById(R.id.time_ll)
        val iv_course_time: ImageView = rootView.findViewById<ImageView>(R.id.iv_course_time)
        val tv_course_time = rootView.findViewById<TextView>(R.id.tv_course_time)
        val btn_item_course_action = rootView.findViewById<TextView>(R.id.btn_item_course_action)
        /**
         * Captured from the freshly inflated layout before any bind changes the button, so it
         * holds the layout's own text that `bindData` restores.
         */
        val defaultActionText: CharSequence? = btn_item_course_action.text

        val lottie_item_course: LottieAnimationView = rootView.findViewById<LottieAnimationView>(R.id.lottie_item_course)
        val group = rootView.findViewById<CvShapeCardView>(R.id.group)
    }
}
