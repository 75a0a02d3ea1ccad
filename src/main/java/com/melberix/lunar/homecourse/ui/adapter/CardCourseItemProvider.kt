/*
 * Binds course-card rows in a list that mixes several item types. convert reads a
 * CourseCardItemState and uses its unlock flag and live-room timing to choose a sharp or blurred
 * preview. The same state decides which lock, mask, time, work-status, star and tag views show,
 * and whether a source-egg Lottie plays. Work status comes from a chain of four state handlers
 * entered at the robot handler. Card and egg-bubble clicks turn the item into its index among card
 * items only and pass it to clickCallback with code 2 or 4. Breathing animations are tracked per
 * view in viewAnimators, stopped at the start of every bind because holders are reused, and
 * cancelled together by release.
 */
package com.melberix.lunar.homecourse.ui.adapter

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.homecourse.ui.ext.applyLastStudyTagBlur
import com.melberix.lunar.homecourse.ui.ext.applyLiveTagBlur
import com.melberix.lunar.homecourse.ui.ext.getCourseCardLiveTimeStr
import com.melberix.lunar.homecourse.ui.ext.setCourseCardSelectViewBg
import com.melberix.lunar.homecourse.vm.state.CourseCardItemState
import com.melberix.lunar.homecourse.vm.state.CourseCardItemState.CourseState
import com.melberix.lunar.model.chain.BcmWorkStateHandler
import com.melberix.lunar.model.chain.ChanllengeWorkStateHandler
import com.melberix.lunar.model.chain.RobotWorkStateHandler
import com.melberix.lunar.model.chain.VideoSignStateHandler
import com.melberix.lunar.sourceegg.SourceEggManager
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.ServiceTimeHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.shapeableui.shape.CvShapeImageView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.WeakHashMap

/**
 * @Description: 卡片课时
 */
class CardCourseItemProvider(val clickCallback:(Int,Int)->Unit) : BaseItemProvider<Any>() {

    /**
     * Type 2 is what the adapter uses to send card items to this provider; it must not match the
     * type of any other provider registered on the same adapter.
     */
    override val itemViewType: Int = 2
    /**
     * The layout is chosen once, when the provider is constructed, so a device's tablet check is
     * read a single time and not on every bind.
     */
    override val layoutId: Int = if(isPadDevice()) R.layout.layout_item_course_tab_card_tablet else R.layout.layout_item_course_tab_card

    /**
     * Views are recycled, so every branch below sets visibility, text and animation explicitly
     * instead of relying on the layout defaults.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // A non-card item bound to this type only hides the info block and returns before any
        // views are looked up.
        if(item !is CourseCardItemState){
            helper.setGone(R.id.layout_card_course_info,true)
            return
        }
        helper.setGone(R.id.layout_card_course_info,false)
        val vTimeUnlockLabel = helper.getView<CvShapeTextView>(R.id.tv_course_card_unlock_tag)
        val vSelectSign = helper.getView<View>(R.id.v_selected_sign)
        // A reused holder may still carry the breathing animation from the card it showed before,
        // so both animated views are reset to scale 1 before anything else.
        stopBreathingAnim(vTimeUnlockLabel)
        stopBreathingAnim(vSelectSign)
        // This is a dimension resource id, not pixels; the next line converts it, for example 8dp
        // becomes 24px at density 3.
        val roundRadius = if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_8
        val cornerRadius = roundRadius.dimen()
        val statusSupportLive = isStatusSupportStartLive(item)
        val ivPreview = helper.getView<ImageView>(R.id.iv_course_card_bg)
        // A card counts as open when it is unlocked or its live room is already in the prepare
        // window. This one flag drives the preview blur, the lock icon, the mask and the egg
        // bubble.
        val unlockState = (item.wasUnlock || statusSupportLive)
        if (unlockState) {
            if (item.isSelected) {
                // A selected open card is loaded without asBitmap, so Glide decodes the full
                // drawable; both calls show the rounded default shape as a thumbnail until the
                // preview arrives.
                Glide.with(context).load(item.previewUrl).transform(CenterCrop(), RoundedCorners(cornerRadius))
                    .thumbnail(
                        Glide.with(context).load(R.drawable.shape_default_card).transform(
                            RoundedCorners(cornerRadius),
                        ),
                    )
                    .into(ivPreview)
            } else {
                // An unselected open card is forced to a static bitmap with the same crop and
                // corners.
                Glide.with(context).asBitmap().load(item.previewUrl).transform(CenterCrop(), RoundedCorners(cornerRadius))
                    .thumbnail(
                        Glide.with(context).asBitmap().load(R.drawable.shape_default_card).transform(
                            RoundedCorners(cornerRadius),
                        ),
                    )
                    .into(ivPreview)
            }
        } else {
            // A locked card blurs the preview first, reusing the corner radius as the blur radius,
            // and then crops and rounds it.
            Glide.with(context).asBitmap().load(item.previewUrl).transform(
                BlurTransformation(cornerRadius),
                CenterCrop(),
                RoundedCorners(cornerRadius),
            ).thumbnail(
                Glide.with(context).asBitmap().load(R.drawable.shape_default_card).transform(
                    RoundedCorners(cornerRadius),
                ),
            )
                .into(ivPreview)
        }

        val sourceEgg = item.sourceEgg
        val lottieView = helper.getView<LottieAnimationView>(R.id.imageview_course_source_egg_animation)
        // The egg Lottie appears only when the item has egg data and shouldShowSourceEggBubble
        // agrees; otherwise it is set to GONE, so a recycled view never shows another card's egg.
        if (sourceEgg != null && shouldShowSourceEggBubble(item)) {
            val lottie = when {
                // Claimable is checked before claimed, so an egg that reports both gets the
                // unearned animation.
                sourceEgg.isClaimable() -> "lottie/home_course_source_egg_unearned.json"
                sourceEgg.isClaimed() -> "lottie/home_course_source_egg_earned.json"
                else -> "lottie/home_course_source_egg_lock.json"
            }
            lottieView.visibility = View.VISIBLE
            lottieView.setAnimation(lottie)
            // Only a claimable egg loops forever; claimed or locked eggs play once and stop.
            if (sourceEgg.isClaimable()) {
                lottieView.repeatCount = LottieDrawable.INFINITE
            } else {
                lottieView.repeatCount = 0
            }
            lottieView.playAnimation()
        } else {
            lottieView.visibility = View.GONE
        }
        // The listener is attached on every bind and captures this item, so a recycled view always
        // acts for the card it currently shows.
        lottieView.click {
            if (sourceEgg != null) {
                showSourceEggBubble(lottieView, sourceEgg, item)
            }
        }
        // The lock icon and the dark mask follow the same open state: both are hidden exactly when
        // the preview is sharp.
        helper.getView<View>(com.melberix.cmadview.R.id.iv_lock).visibility = if (unlockState) View.GONE else View.VISIBLE
        val maskView = helper.getView<View>(R.id.view_course_card_mask)
        maskView.visibility = if (unlockState) View.GONE else View.VISIBLE
        // 遮罩按卡片圆角裁剪
        maskView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        }
        maskView.clipToOutline =true
        // The live tag is blurred from the card background with the same radius, so it runs after
        // the preview load has been started.
        updateLiveRoomStatus(helper,item,cornerRadius)
        val tvWorkStatus = helper.getView<CvShapeTextView>(R.id.tv_course_card_work_status)
        var unlockTime = ""
        // For a locked card the time text is either the live start time or an unlock date, and the
        // work status is made INVISIBLE so it keeps its space in the layout.
        if (!item.wasUnlock) {
            unlockTime = if (item.canShowLiveTime()) {
                getCourseCardLiveTimeStr(item.newLive)
            } else {
                DateUtil.getUnlockTime(
                    item.unlockTime,
                    false,
                    item.now,
                    item.isUnlockTimeAfterHalfYear,
                )
            }
            // The clock icon and the title follow the text: an empty string hides both.
            helper.setVisible(R.id.iv_course_card_time, unlockTime.isNotEmpty())
            helper.setVisible(cn.melberix.cv.imview.R.id.tvTitle, unlockTime.isNotEmpty())
            helper.setText(cn.melberix.cv.imview.R.id.tvTitle, unlockTime)
            tvWorkStatus.visibility = View.INVISIBLE
        } else {
            // An unlock time of 0 means no date to show; any other value is in seconds and is
            // scaled to milliseconds for getCourseTime, for example 60 becomes 60000.
            if (item.unlockTime == 0L) {
                helper.setVisible(cn.melberix.cv.imview.R.id.tvTitle, false)
                helper.setVisible(R.id.iv_course_card_time, false)
            } else {
                helper.setText(cn.melberix.cv.imview.R.id.tvTitle, DateUtil.getCourseTime(item.unlockTime.times(1000)))
                helper.setVisible(cn.melberix.cv.imview.R.id.tvTitle, true)
                helper.setVisible(R.id.iv_course_card_time, true)
            }
            // 获取下面铺满状态
            val robot = RobotWorkStateHandler()
            val bcm = BcmWorkStateHandler()
            val vide = VideoSignStateHandler()
            val child = ChanllengeWorkStateHandler()
            // The links run robot, then bcm, then video, then challenge, and the request enters at
            // the robot handler. Reordering these lines changes which handler is asked first.
            robot.nextHandler = bcm
            bcm.nextHandler = vide
            vide.nextHandler = child
            val handleStatus = robot.handleStatus(
                item.run {
                    // The bean takes the four work states and the four click flags in this order,
                    // followed by the content type as a string and the editor type.
                    ComplexStatusBean(
                        photoWorkState,
                        bcmWorkState,
                        videoWorkState,
                        homeworkState,
                        bcmWorkClick,
                        homeworkClick,
                        videoWorkClick,
                        photoWorkClick,
                        item.run {
                            this.contentType.toString()
                        },
                        item.editorType,
                    )
                },
            )

            // A null result from the chain hides the label; otherwise the result supplies the
            // text, the background tint and the text colour resources.
            if (handleStatus == null) {
                tvWorkStatus.visibility = View.INVISIBLE
            } else {
                tvWorkStatus.setText(MainApplication.get().getString(handleStatus.stringRes))
                tvWorkStatus.shapeBuilder?.setShapeSolidColor(
                    ContextCompat.getColor(
                        MainApplication.get(),
                        handleStatus.tintBgColorRes,
                    ),
                )?.into(tvWorkStatus)
                tvWorkStatus.setTextColor(
                    ContextCompat.getColor(
                        MainApplication.get(),
                        handleStatus.textColorRes,
                    ),
                )
                tvWorkStatus.visibility = View.VISIBLE
            }
            // showStatus is checked last, so it hides the label even when the chain produced a
            // status.
            if (!item.showStatus) {
                tvWorkStatus.visibility = View.INVISIBLE
            }
        }
        val courseList = item.courses
        val coursesCount = courseList.size
        // With two or more courses, only the first two are shown, as titles with completion marks,
        // and the star row is hidden. BaseViewHolder.setVisible(false) makes a view INVISIBLE,
        // while setGone(true) makes it GONE.
        if (coursesCount >= 2) {
            helper.setVisible(R.id.iv_independent_course1_star1, false)
            helper.setVisible(R.id.iv_independent_course1_star2, false)
            helper.setVisible(R.id.iv_independent_course1_star3, false)
            helper.setVisible(R.id.iv_independent_course1_star_num_separator, true)
            helper.setVisible(R.id.iv_independent_course2_star_num_separator, true)
            helper.setVisible(R.id.tv_independent_course2_title, true)
            helper.setVisible(R.id.tv_independent_course2_star_num, true)
            // The list elements are cast to CourseState; any other element type would throw here.
            val course1 = courseList[0] as CourseState
            val course2 = courseList[1] as CourseState
            helper.setText(R.id.tv_independent_course1_title, course1.courseName)
            helper.setText(R.id.tv_independent_course2_title, course2.courseName)
            // The completion mark is GONE unless that course's work is complete.
            helper.setGone(
                R.id.iv_independent_course1_complete_sign,
                !course1.isWorkComplete,
            )
            helper.setGone(
                R.id.iv_independent_course2_complete_sign,
                !course2.isWorkComplete,
            )
        } else if (coursesCount > 0) {
            helper.setGone(R.id.iv_independent_course1_star_num_separator, true)
            helper.setGone(R.id.iv_independent_course2_star_num_separator, true)
            helper.setGone(R.id.tv_independent_course2_title, true)
            helper.setGone(R.id.iv_independent_course1_complete_sign, true)
            helper.setGone(R.id.iv_independent_course2_complete_sign, true)
            helper.setGone(R.id.tv_independent_course2_star_num, true)
            helper.setText(
                R.id.tv_independent_course1_title,
                (courseList[0] as CourseState).courseName,
            )
            showStars(helper, item)
        }
        val vSelectedSign = helper.getView<View>(R.id.v_selected_sign)
        // The selected frame, the selected icon and the breathing animations all follow
        // isSelected.
        helper.getView<View>(R.id.iv_course_card_selected).visibility = if (item.isSelected) View.VISIBLE else View.GONE
        vSelectedSign.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        if (item.isSelected) {
            vSelectedSign.setCourseCardSelectViewBg()
            // The colour string has alpha 00, so the selected card's unlock tag has a fully
            // transparent stroke; unselected cards get the grey stroke below.
            vTimeUnlockLabel.shapeBuilder?.setShapeStrokeColor(Color.parseColor("#00FFFFFF"))?.into(vTimeUnlockLabel)
            startBreathingAnim(vTimeUnlockLabel)
            startBreathingAnim(vSelectedSign)
        } else {
            vSelectedSign.background = null
            vTimeUnlockLabel.shapeBuilder?.setShapeStrokeColor(
                ContextCompat.getColor(
                    MainApplication.get(),
                    R.color.color_DADADA,
                ),
            )?.into(vTimeUnlockLabel)
            stopBreathingAnim(vTimeUnlockLabel)
            stopBreathingAnim(vSelectedSign)
        }
        // The last-study text and its background are shown or hidden together.
        helper.setGone(R.id.tv_lastly_study, !item.isLastStudy)
        helper.setGone(R.id.iv_lastly_study_bg, !item.isLastStudy)
        if (item.isLastStudy) {
            val ivPreStudyBg = helper.getView<CvShapeImageView>(R.id.iv_lastly_study_bg)
            // The tag background is blurred from the same preview image, with the card's corner
            // radius.
            ivPreStudyBg.applyLastStudyTagBlur(ivPreview, item.previewUrl, cornerRadius)
        }
        // The callback needs the index among card items only, not the adapter position. For
        // [header, A, footer, B], clicking B moves i from -1 to 0 at A and to 1 at B, where the
        // loop stops. Items are compared with equals.
        helper.getView<View>(R.id.view_course_card_touch).click {
            var i = -1
            val count = getAdapter()?.itemCount ?: 0
            for (index in 0 until count) {
                val data = getAdapter()?.getItemOrNull(index)
                if (data is CourseCardItemState) i++
                if (data == item) break
            }
            // The clicked row is rebound straight away, before the callback runs.
            getAdapter()?.notifyItemChanged(helper.adapterPosition)
            clickCallback(2, i)
        }
    }

    /**
     * Only live status 2 shows the live animation, tag and label; statuses 1 and 4, any other
     * value and a missing newLive all hide them.
     */
    fun updateLiveRoomStatus(helper: BaseViewHolder, item: CourseCardItemState, roundRadius: Int) { //准备开课状态
        val mCardImageBg = helper.getView<ImageView>(R.id.iv_course_card_bg)
        val liveRoomAnimView = helper.getView<LottieAnimationView>(R.id.iv_course_card_live_material)
        val liveRoomTag =helper.getView<CvShapeImageView>(R.id.iv_course_card_live_tag)
        val liveRoomTagText = helper.getView<CvShapeTextView>(R.id.tvCardCourseLiveTagText)

        when (item.newLive?.statusV2) {
            1 -> {
                liveRoomAnimView.visibility = View.GONE
                liveRoomTag.visibility = View.GONE
                liveRoomTagText.visibility = View.GONE
            }
            2 -> {
                liveRoomAnimView.visibility = View.VISIBLE
                liveRoomTag.visibility = View.VISIBLE
                liveRoomTagText.visibility = View.VISIBLE
                // The tag blur samples the card background view and the preview URL, so it matches
                // the image under the tag.
                liveRoomTag.applyLiveTagBlur(mCardImageBg, item.previewUrl, roundRadius)
            }
            4 -> {
                liveRoomAnimView.visibility = View.GONE
                liveRoomTag.visibility = View.GONE
                liveRoomTagText.visibility = View.GONE
            }
            else -> {
                liveRoomAnimView.visibility = View.GONE
                liveRoomTag.visibility = View.GONE
                liveRoomTagText.visibility = View.GONE
            }
        }
    }

    /**
     * 点击卡片扭蛋，解锁课时和扭蛋气泡
     */
    fun showSourceEggBubble(
        ivDrawCourseEggLayout: ImageView,
        data: CourseEggData,
        item:CourseCardItemState
    ) {
        // Nothing happens when the adapter is not attached to a RecyclerView, because the bubble
        // needs the list as its container.
        getAdapter()?.recyclerView?.let { mRv ->
            SourceEggManager.getInstance().showCourseSourceEggBubble(
                ivDrawCourseEggLayout.context,
                data,
                ivDrawCourseEggLayout,
                mRv,
            ) {
                // A missing course id is reported as 0, while a missing egg id is passed as null.
                SensorsCustomReport.reportSourceEggClickToFinish(
                    item.termId,
                    item.packageId,
                    data.courseId?.toLong() ?: 0,
                    item.packageName,
                    data.codeEggId?.toLong(),
                )
                // 点击气泡后跳转到对应课时
                doJumpToCourseDetail(item, data.unCompleteCourseId?.toLong())
            }
        }
    }

    /**
     *  计算对应课时卡片的位置并回调
     */
    fun doJumpToCourseDetail(item: CourseCardItemState, courseId: Long?) {
        // The index counts card items only. If nothing matches, it ends at the number of cards
        // minus one, or stays -1 when there are no cards.
        var courseIndex = -1
        // Without a course id the target is the card that was tapped, found the same way as in the
        // card click handler.
        if (courseId == null) {
            val count = getAdapter()?.itemCount ?: 0
            for (index in 0 until count) {
                val data = getAdapter()?.getItemOrNull(index)
                if (data is CourseCardItemState) courseIndex++
                if (data == item) break
            }
        } else {
            // 按课程id找到包含该课程的卡片位置
            val count = getAdapter()?.itemCount ?: 0
            // With a course id the target is the first card whose course list contains that id.
            // For example, if the second card holds it, the index is 1.
            for (index in 0 until count) {
                val data = getAdapter()?.getItemOrNull(index)
                if (data is CourseCardItemState) {
                    courseIndex++
                    if (data.courses.any { it.courseId == courseId }) break
                }
            }
        }
        // Code 4 tells the callback that the jump came from the egg bubble, not from a plain card
        // tap (code 2).
        clickCallback(4, courseIndex)
    }

    /**
     * totalStars sets how many star slots show, and countStars sets how many of them are yellow.
     * For example, total 3 and count 2 gives three stars: two yellow and one grey.
     */
    fun showStars(helper: BaseViewHolder, item: CourseCardItemState) {
        val totalStar = item.totalStars
        when {
            totalStar == 1 -> {
                helper.setGone(R.id.iv_independent_course1_star1, false)
                helper.setGone(R.id.iv_independent_course1_star2, true)
                helper.setGone(R.id.iv_independent_course1_star3, true)
            }
            totalStar == 2 -> {
                helper.setGone(R.id.iv_independent_course1_star1, false)
                helper.setGone(R.id.iv_independent_course1_star2, false)
                helper.setGone(R.id.iv_independent_course1_star3, true)
            }
            // Totals above 3 are capped at three visible stars; 0 or negative totals make all
            // three INVISIBLE.
            totalStar >= 3 -> {
                helper.setGone(R.id.iv_independent_course1_star1, false)
                helper.setGone(R.id.iv_independent_course1_star2, false)
                helper.setGone(R.id.iv_independent_course1_star3, false)
            }
            else -> {
                helper.setVisible(R.id.iv_independent_course1_star1, false)
                helper.setVisible(R.id.iv_independent_course1_star2, false)
                helper.setVisible(R.id.iv_independent_course1_star3, false)
            }
        }
        val star = item.countStars
        // Any count other than 0, 1 or 2, including negative numbers, falls into the else branch
        // and paints all three stars yellow.
        when (star) {
            0 -> {
                helper.setImageResource(R.id.iv_independent_course1_star1, R.drawable.ic_child_star_gray)
                helper.setImageResource(R.id.iv_independent_course1_star2, R.drawable.ic_child_star_gray)
                helper.setImageResource(R.id.iv_independent_course1_star3, R.drawable.ic_child_star_gray)
            }
            1 -> {
                helper.setImageResource(R.id.iv_independent_course1_star1, R.drawable.ic_yellow_brand_star)
                helper.setImageResource(R.id.iv_independent_course1_star2, R.drawable.ic_child_star_gray)
                helper.setImageResource(R.id.iv_independent_course1_star3, R.drawable.ic_child_star_gray)
            }
            2 -> {
                helper.setImageResource(R.id.iv_independent_course1_star1, R.drawable.ic_yellow_brand_star)
                helper.setImageResource(R.id.iv_independent_course1_star2, R.drawable.ic_yellow_brand_star)
                helper.setImageResource(R.id.iv_independent_course1_star3, R.drawable.ic_child_star_gray)
            }
            else -> {
                helper.setImageResource(R.id.iv_independent_course1_star1, R.drawable.ic_yellow_brand_star)
                helper.setImageResource(R.id.iv_independent_course1_star2, R.drawable.ic_yellow_brand_star)
                helper.setImageResource(R.id.iv_independent_course1_star3, R.drawable.ic_yellow_brand_star)
            }
        }
    }

    /**
     * 状态支持直播
     */
    fun isStatusSupportStartLive(item: CourseCardItemState): Boolean {
        // Without newLive the result is false.
        var supportLive = false

        item.newLive?.let {
            // The room must exist and the server clock, in seconds, must have reached the prepare
            // timestamp; with prepareTimeStamp 1000, 999 gives false and 1000 gives true.
            supportLive = it.roomCreated && (ServiceTimeHelper.realTimeSec >= it.prepareTimeStamp)
        }
        return supportLive
    }
    /**
     * 是否显示扭蛋气泡动画
     */
    fun shouldShowSourceEggBubble(item: CourseCardItemState): Boolean {
        // Without egg data there is no bubble, whatever the other flags are.
        item.sourceEgg ?: return false

        // 未解锁且不支持开播时不显示
        if (!(item.wasUnlock || isStatusSupportStartLive(item))) {
            return false
        }
        // With no live data the bubble shows; with live data it shows only while statusV2 is 3.
        var isNotLive = true

        item.newLive?.let {
            isNotLive = it.statusV2 == 3
        }

        return isNotLive
    }
    fun startBreathingAnim(view: View) {
        // Stopping first cancels an earlier animator for the view, so each view holds at most one
        // entry in the map.
        stopBreathingAnim(view)
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.02f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.02f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).apply {
            // Each half cycle takes 700 ms and the REVERSE mode plays it back, so one
            // grow-and-shrink pulse lasts 1400 ms and repeats until cancelled.
            duration = 700
            interpolator = AccelerateDecelerateInterpolator()
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
        viewAnimators[view] = animator
        animator.start()
    }

    fun stopBreathingAnim(view: View) {
        // Cancelling leaves the view at whatever scale it had reached, so the scale is set back to
        // 1 by hand.
        viewAnimators.remove(view)?.cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }
    /**
     * Views are weak keys, so an entry can drop out once its view is no longer reachable, without
     * waiting for release.
     */
    val viewAnimators = WeakHashMap<View, ObjectAnimator>()

    /**
     * Cancels every animation still running and empties the map; afterwards startBreathingAnim can
     * fill it again.
     */
    fun release() {
        viewAnimators.values.forEach { it.cancel() }
        viewAnimators.clear()
    }
}
