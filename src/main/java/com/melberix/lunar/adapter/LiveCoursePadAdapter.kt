/*
 * Binds a list of live-course items into a RecyclerView for the pad layout, and treats the last
 * element as a "more" entry instead of a course card. Card widths come from the RecyclerView's
 * width. onAttachedToRecyclerView posts a read of the laid-out width and rebinds everything if it
 * differs from the width seen at bind time. Each course card fills in its cover, texts and start
 * time. Two helpers then set the live or replay overlay and the action button or countdown from
 * the item's status and countDownTime. Clicks go to the constructor callbacks.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.mediaplayer.R
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeImageView
import com.melberix.shapeableui.shape.CvShapeTextView
import kotlin.math.ceil
import kotlin.math.max

/**
 * Pad端直播课程列表，最后一项为"更多"入口
 */
class LiveCoursePadAdapter(
    context: Context,
    private val data: List<CourseLiveBean.NewLiveItem>?,
    private val onClickItemCallback: ((CourseLiveBean.NewLiveItem) -> Unit)?,
    val onMoreLiveCallback: ((String?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val ITEM_TYPE_MORE = 1
    private var ITEM_TYPE_NORMAL = 0
    /**
     * Milliseconds in one day, compared with countDownTime after that value is converted from
     * seconds to milliseconds.
     */
    private val oneDay = 86_400_000L
    private var recyclerView: RecyclerView? = null
    /**
     * Width read after layout inside the posted block; stays 0 until that block runs.
     */
    private var width = 0
    /**
     * Width read at the most recent bind; comparing it with width shows whether binds happened
     * before layout finished.
     */
    private var onBindGetWidth = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Posting defers the read until after layout, so the width is real. For example, binds
        // that saw 0 are followed by a posted read of 1200, and the mismatch forces a rebind with
        // the correct width.
        recyclerView.post {
            // 列表宽度，直播item的宽度按其一半计算
            width = recyclerView.width
            // width回调之后，当前RecyclerView的剩余宽度与当前改变的宽度发生了改变，刷新列表
            if (width != onBindGetWidth) {
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_MORE) {
            return MoreViewHolder(inflater.inflate(R.layout.item_limit_more_pad, parent, false))
        }
        return LiveCourseViewHolder(
            inflater.inflate(
                R.layout.pad_item_live_course, parent, false
            )
        )
    }

    override fun getItemCount() = data?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the "more" item, whatever its contents; that element still
        // supplies moreRoute. A one-element list therefore shows no course card at all.
        return when (data != null && position == data.size - 1) {
            true -> ITEM_TYPE_MORE
            false -> ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Shadows the list field with the single item, so inside apply below, data means the item,
        // and the list must be reached through this@LiveCoursePadAdapter.
        val data = this.data?.get(position)
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        onBindGetWidth = recyclerView?.width ?: 0
        // Taking the larger width lets a bind that reads 0 still use the posted width, and the
        // reverse as well.
        val maxWidth = max(onBindGetWidth, width)
        data?.apply {
            if (holder is LiveCourseViewHolder) {
                holder.bind(data, onClickItemCallback)
                // More than two elements means at least two course cards plus the "more" item, so
                // each card is half the width minus pad_dp_25. Otherwise the card is half the
                // width minus the larger pad_dp_70 inset. With maxWidth 1200, each card starts
                // from 600 before the inset is subtracted.
                lp.width = when (this@LiveCoursePadAdapter.data?.size!! > 2) {
                    true -> {
                        (maxWidth / 2 - holder.itemView.resources.getDimensionPixelSize(R.dimen.pad_dp_25))
                    }
                    false -> {
                        (maxWidth / 2 - holder.itemView.resources.getDimensionPixelSize(R.dimen.pad_dp_70))
                    }
                }
                holder.itemView.layoutParams = lp
            } else if (holder is MoreViewHolder) {
                // Only the route of the last element is used; its other fields are not shown.
                holder.bind(data.moreRoute)
                // The "more" entry has a fixed width, independent of the list width.
                lp.width = holder.itemView.resources.getDimensionPixelSize(R.dimen.pad_dp_30)
                holder.itemView.layoutParams = lp
            }
        }
    }

    inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val moreView: CvShapeTextView = itemView.findViewById(R.id.tv_more)
        fun bind(moreRoute: String?) {
            // Hands the bound route to onMoreLiveCallback; a null callback makes the click do
            // nothing.
            moreView.click {
                onMoreLiveCallback?.invoke(moreRoute)
            }
        }
    }

    inner class LiveCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvCourseType: FontTextView = itemView.findViewById(R.id.tv_course_type)
        private val tvCourseTitle: FontTextView = itemView.findViewById(R.id.tv_course_title)
        private val tvTeacherName: CvShapeTextView = itemView.findViewById(R.id.tv_teacher_name)
        private val tvCourseTime: CvShapeTextView = itemView.findViewById(R.id.tv_course_time)

        private val courseActionView: CvShapeTextView = itemView.findViewById(R.id.tv_action_view)
        private val countDownTimeView: TextView = itemView.findViewById(R.id.tv_countdowntime)

        private val liveRoomLottieView: LottieAnimationView = itemView.findViewById(R.id.iv_back_lottie) // 直播中动画
        private val roomStartTimeView: TextView = itemView.findViewById(R.id.tv_public_name) // 直播间时间提示

        private val ivLockBg: CvShapeImageView = itemView.findViewById(R.id.iv_bg)
        private val ivCover: CvShapeImageView = itemView.findViewById(R.id.iv_cover) // 直播间封面图

        fun bind(
            item: CourseLiveBean.NewLiveItem,
            function: ((CourseLiveBean.NewLiveItem) -> Unit)?
        ) {


            //公共
            GlideUtils.load(
                item.coverUrl,
                ivCover,
                R.drawable.img_default_course_cover,
                R.drawable.img_default_course_cover
            )
            tvCourseType.text = item.subTitle
            tvCourseTitle.text = item.title

            tvTeacherName.text = item.teacherName

            tvCourseTime.text = DateUtil.getCourseTime(item.getLiveStartTime())

            // Both helpers look their views up again by id on itemView rather than using this
            // holder's fields, so they depend on those ids existing in pad_item_live_course.
            updateLiveRoomStatus(itemView, item)
            updateLiveButtonStatus(itemView, item)
            itemView.click {
                function?.invoke(item)
            }
        }
    }

    private fun updateLiveRoomStatus(
        view: View?,
        item: CourseLiveBean.NewLiveItem?
    ) {
        // Every lookup is null-tolerant, so a missing view or a null item simply skips that view.
        val lottieAnimationView: LottieAnimationView? = view?.findViewById(R.id.iv_back_lottie)
        val roomStartTimeView: TextView? = view?.findViewById(R.id.tv_public_name)
        val ivLockBg: CvShapeImageView? = view?.findViewById(R.id.iv_bg)
        val ivPlayBack: ImageView? = view?.findViewById(R.id.iv_play_back)
        // 2：直播中，4：已结束（回放）
        when (item?.status) {
            // Live now: shows the animation and lock background, and reports minutes since the
            // start rounded up. For example, 90,001 ms elapsed is about 1.5 minutes, which becomes
            // 2.
            2 -> {
                lottieAnimationView?.visibility = View.VISIBLE
                roomStartTimeView?.visibility = View.VISIBLE
                ivLockBg?.visibility = View.VISIBLE
                ivPlayBack?.visibility = View.GONE
                val roomStartTime =
                    ceil((System.currentTimeMillis() - item.getLiveStartTime()).toDouble() / 1000 / 60).toInt()
                roomStartTimeView?.text =
                    MainApplication.get().getString(R.string.live_room_status_lock_time, roomStartTime)

            }
            // Ended with replay: same elapsed-minute count, but with the replay string and the
            // play-back icon instead of the animation.
            4 -> {
                lottieAnimationView?.visibility = View.GONE
                roomStartTimeView?.visibility = View.VISIBLE
                ivLockBg?.visibility = View.VISIBLE
                ivPlayBack?.visibility = View.VISIBLE

                val roomStartTime =
                    ceil((System.currentTimeMillis() - item.getLiveStartTime()).toDouble() / 1000 / 60).toInt()
                roomStartTimeView?.text =
                    MainApplication.get().getString(R.string.live_room_status_live_back, roomStartTime)

            }
            else -> {
                // Any other status, including a null item, hides all four views; recycled holders
                // would otherwise keep the previous item's overlay.
                lottieAnimationView?.visibility = View.GONE
                roomStartTimeView?.visibility = View.GONE
                ivLockBg?.visibility = View.GONE
                ivPlayBack?.visibility = View.GONE
            }
        }
    }

    private fun updateLiveButtonStatus(view: View?, item: CourseLiveBean.NewLiveItem?) {
        val isLiving = item?.status == 2
        val isPlayBack = item?.status == 4
        // Live and replay items both keep the action button visible in every countdown branch
        // below.
        val liveCanGotoAddHomework = isLiving || isPlayBack
        val courseActionView: CvShapeTextView? = view?.findViewById(R.id.tv_action_view)
        val countDownTimeView: TextView? = view?.findViewById(R.id.tv_countdowntime)

        // countDownTime is in seconds; a null item or value becomes 0 and falls to the final
        // branch.
        val countDownTime = (item?.countDownTime ?: 0L) * 1000

        // Replay items get the "view" label; all others get the action label.
        when (isPlayBack) {
            true -> courseActionView?.text = courseActionView?.context?.getString(R.string.live_book_immediate_view)
            false -> courseActionView?.text = courseActionView?.context?.getString(R.string.live_book_immediate_action)
        }
        //判断是否还有一天以上开课
        if (countDownTime > oneDay) {
            courseActionView?.visibility = if (liveCanGotoAddHomework) View.VISIBLE else View.INVISIBLE
            countDownTimeView?.visibility = if (liveCanGotoAddHomework) View.GONE else View.VISIBLE
            countDownTimeView?.text = countDownTimeView?.context?.getString(R.string.live_desc_no_finish)
        }
        //一天之内开课，显示倒计时
        else if (countDownTime > 0) {
            courseActionView?.visibility = if (liveCanGotoAddHomework) View.VISIBLE else View.INVISIBLE
            countDownTimeView?.visibility = if (liveCanGotoAddHomework) View.GONE else View.VISIBLE
            countDownTimeView?.setTextColor(
                ContextCompat.getColor(
                    countDownTimeView.context,
                    R.color.colorPrimary
                )
            )
            countDownTimeView?.text = DateUtil.stringForHourMinute(countDownTime)
        } else {
            // The countdown is at or below zero, so the button is always shown and the countdown
            // hidden, whatever the status.
            courseActionView?.visibility = View.VISIBLE
            countDownTimeView?.visibility = View.GONE
        }
    }

}
