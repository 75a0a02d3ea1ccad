/*
 * Binds one course row of a sectioned, expandable list built on BaseNodeProvider.
 * updateCourseState picks a one-course or two-course layout from the number of courses, then sets
 * the divider and background from isLast. In the one-course layout, an unlocked row shows up to
 * three stars coloured by countStars, and a locked row shows unlock-time text. The two-course
 * layout shows both titles, work-status icons and a lock label instead. Rows are recycled, so each
 * branch explicitly hides or clears the views that the other branch shows, and clicks on a row go
 * to onContentClickListener.
 */
package com.melberix.lunar.adapter

import android.annotation.SuppressLint
import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.util.DateUtil

class SectionContentProvider : BaseNodeProvider() {

    companion object {}

    /**
     * This is the view type the provider registers for, and any node given this type must be a
     * SectionContent, since convert casts it.
     */
    override val itemViewType: Int
        get() = 1001
    override val layoutId: Int
        get() = R.layout.item_course_layout

    interface OnContentClickListener {
        fun onContentClick(sectionContent: SectionContent)
    }

    interface OnSourceEggInteract {
        fun sourceEggToFinish(sectionContent: SectionContent, userId: Long?)
    }

    /**
     * While this is null, row clicks are ignored.
     */
    var onContentClickListener: OnContentClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        updateCourseState(helper, item as SectionContent)
    }

    @SuppressLint("SetTextI18n")
    fun updateCourseState(helper: BaseViewHolder, item: SectionContent) {
        // Null courses count as zero, so null, empty and single-course rows all use the one-course
        // layout; with three or more courses only the first two are shown.
        if ((item.courses?.size ?: 0) >= 2) {
            oneWeekTwoUI(helper, item)
        } else {
            oneWeekOneUI(helper, item)
        }

        // The last row of a section drops its divider and takes a bottom-rounded drawable, while
        // other rows get a plain white background.
        helper.setGone(R.id.view_line, item.isLast)

        if (item.isLast) {
            helper.setBackgroundResource(R.id.flayout_course, R.drawable.drawable_bg_big_shape_bottom)
        } else {
            helper.setBackgroundResource(R.id.flayout_course, R.color.white)
        }
    }

    /*according star to change star state*/
    fun oneWeekOneUI(helper: BaseViewHolder, item: SectionContent) {
        // Views used only by the two-course layout are hidden first, since a recycled holder may
        // still be showing them.
        helper.setGone(R.id.rlayout_course_two_content_two, true)
        helper.setGone(R.id.view_line_two, true)
        helper.setGone(R.id.tv_course_title_two, true)

        helper.setGone(R.id.iv_star, true)
        helper.setGone(R.id.iv_submit, true)
        helper.setGone(R.id.iv_new_favor, true)
        helper.setGone(R.id.iv_lock_un_lock_lock, true)
        helper.setGone(R.id.tv_course_title_two_lock, true)

        // With no courses the title is cleared so it does not keep the text from its previous binding.
        if ((item.courses?.size ?: 0) > 0) {
            val sectionContent = item.courses?.get(0)
            helper.setText(R.id.tv_course_title, sectionContent?.courseName)
        } else {
            helper.setText(R.id.tv_course_title, "")
        }

        if (item.wasUnlock) {
            helper.setVisible(R.id.tv_course_title_lock, false)

            // The number of stars shown is totalStars capped at three: 2 shows the first two and
            // hides the third, while 0 or a negative value hides all three.
            if (item.totalStars == 0) {
                helper.setGone(R.id.image_first_star, true)
                helper.setGone(R.id.image_second_star, true)
                helper.setGone(R.id.image_third_star, true)
            } else if (item.totalStars == 1) {
                helper.setGone(R.id.image_first_star, false)
                helper.setGone(R.id.image_second_star, true)
                helper.setGone(R.id.image_third_star, true)
            } else if (item.totalStars == 2) {
                helper.setGone(R.id.image_first_star, false)
                helper.setGone(R.id.image_second_star, false)
                helper.setGone(R.id.image_third_star, true)
            } else if (item.totalStars >= 3) {
                helper.setGone(R.id.image_first_star, false)
                helper.setGone(R.id.image_second_star, false)
                helper.setGone(R.id.image_third_star, false)
            } else {
                helper.setGone(R.id.image_first_star, true)
                helper.setGone(R.id.image_second_star, true)
                helper.setGone(R.id.image_third_star, true)
            }

            // countStars sets how many stars are yellow, and the rest are gray. With totalStars 3
            // and countStars 1, the row shows one yellow star and two gray ones. Values outside 0
            // to 3 leave the images from the previous binding.
            when (item.countStars) {
                3 -> {
                    helper.setImageResource(R.id.image_first_star, R.drawable.ic_star_small_yellow_big)
                    helper.setImageResource(R.id.image_second_star, R.drawable.ic_star_small_yellow_big)
                    helper.setImageResource(R.id.image_third_star, R.drawable.ic_star_small_yellow_big)
                }
                2 -> {
                    helper.setImageResource(R.id.image_first_star, R.drawable.ic_star_small_yellow_big)
                    helper.setImageResource(R.id.image_second_star, R.drawable.ic_star_small_yellow_big)
                    helper.setImageResource(R.id.image_third_star, R.drawable.ic_star_small_gray_big)
                }
                1 -> {
                    helper.setImageResource(R.id.image_first_star, R.drawable.ic_star_small_yellow_big)
                    helper.setImageResource(R.id.image_second_star, R.drawable.ic_star_small_gray_big)
                    helper.setImageResource(R.id.image_third_star, R.drawable.ic_star_small_gray_big)
                }
                0 -> {
                    helper.setImageResource(R.id.image_first_star, R.drawable.ic_star_small_gray_big)
                    helper.setImageResource(R.id.image_second_star, R.drawable.ic_star_small_gray_big)
                    helper.setImageResource(R.id.image_third_star, R.drawable.ic_star_small_gray_big)
                }
                else -> Unit
            }
        } else {
            helper.setGone(R.id.image_first_star, true)
            helper.setGone(R.id.image_second_star, true)
            helper.setGone(R.id.image_third_star, true)

            // setVisible(false) makes the lock text invisible but keeps its space, unlike setGone.
            helper.setVisible(R.id.tv_course_title_lock, !item.hideUnlockTime)
            // A null isUnlockTimeAfterHalfYear counts as false, so only an explicit true shows the
            // fixed literal instead of the formatted unlock time.
            helper.setText(
                R.id.tv_course_title_lock,
                (
                    if (item.isUnlockTimeAfterHalfYear == true) "课程未解锁"
                    else {
                        String.format(
                            context.getString(R.string.course_state_text),
                            DateUtil.getUnlockTime(item.unlockTime, true, isUnlockTimeAfterHalfYear = item.isUnlockTimeAfterHalfYear)
                        )
                    }
                    )
            )
        }
    }

    /**
     * The star row and the single-course lock text are hidden, and the second-course views are
     * shown.
     */
    fun oneWeekTwoUI(helper: BaseViewHolder, item: SectionContent) {
        helper.setGone(R.id.image_first_star, true)
        helper.setGone(R.id.image_second_star, true)
        helper.setGone(R.id.image_third_star, true)
        helper.setGone(R.id.tv_course_title_lock, true)

        helper.setVisible(R.id.rlayout_course_two_content_two, true)
        helper.setVisible(R.id.view_line_two, true)
        helper.setVisible(R.id.tv_course_title_two, true)
        helper.setVisible(R.id.iv_star, true)

        // Both gets rely on there being at least two courses, which updateCourseState checks
        // before calling this method.
        val courseInfoOne = item.courses?.get(0)
        val courseInfoTwo = item.courses?.get(1)
        helper.setText(R.id.tv_course_title, courseInfoOne?.courseName)
        helper.setText(R.id.tv_course_title_two, courseInfoTwo?.courseName)

        // Each work-status icon is hidden only when its course's workCompleteStatus equals 0, so a
        // null course or status leaves the icon shown.
        helper.setGone(R.id.iv_submit, courseInfoOne?.workCompleteStatus == 0)
        helper.setGone(R.id.iv_new_favor, courseInfoTwo?.workCompleteStatus == 0)
        // The second course's lock label and lock icon appear only when the row is locked, and the
        // label follows the same text rule as the one-course layout.
        if (item.wasUnlock) {
            helper.setGone(R.id.tv_course_title_two_lock, true)
            helper.setGone(R.id.iv_lock_un_lock_lock, true)
        } else {
            helper.setText(
                R.id.tv_course_title_two_lock,
                if (item.isUnlockTimeAfterHalfYear == true) "课程未解锁"
                else String.format(
                    context.getString(R.string.course_state_text),
                    DateUtil.getUnlockTime(item.unlockTime, true, isUnlockTimeAfterHalfYear = item.isUnlockTimeAfterHalfYear)
                )
            )
            helper.setVisible(R.id.tv_course_title_two_lock, true)
            helper.setVisible(R.id.iv_lock_un_lock_lock, true)
        }
    }

    /**
     * The whole node is passed on, cast to SectionContent.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        onContentClickListener?.onContentClick(data as SectionContent)
    }
}
