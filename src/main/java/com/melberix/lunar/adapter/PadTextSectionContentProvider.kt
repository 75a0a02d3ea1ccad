/*
 * Binds a SectionContent node into a pad-layout row, picking a single-course layout or a
 * two-course layout by how many courses the section holds. convert casts the node and hands it to
 * updateCourseState, which calls oneWeekOneUI or oneWeekTwoUI. Each branch first hides views owned
 * by the other layout, because a recycled holder may still show them, then shows stars or unlock
 * time depending on wasUnlock. Item clicks are passed to onContentClickListener when one is set.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.lunar.R
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.util.DateUtil

/**
 * 大part ---- 一周多课
 */
class PadTextSectionContentProvider : BaseNodeProvider() {
    /**
     * The node adapter sends each node whose item type equals 1001 to this provider, so no other
     * provider registered on the same adapter may return this value.
     */
    override val itemViewType: Int
        get() = 1001
    override val layoutId: Int
        get() = R.layout.item_pad_section_text_content

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of any other class reports view type 1001.
        val data = item as SectionContent
        updateCourseState(helper, data)
    }

    fun updateCourseState(holder: BaseViewHolder, sectionContent: SectionContent) {
        // A null course list counts as 0. So zero or one course gets the single layout, while two
        // or more courses get the two-course layout, which shows only the first two.
        if ((sectionContent.courses?.size ?: 0) >= 2) {
            oneWeekTwoUI(holder, sectionContent)
        } else {
            oneWeekOneUI(holder, sectionContent)
        }
    }

    fun oneWeekOneUI(holder: BaseViewHolder, sectionContent: SectionContent) {
        holder.setGone(R.id.iv_is_studied_cover1, true)
        holder.setGone(R.id.iv_is_studied_cover2, true)
        holder.setGone(R.id.tv_topic_2, true)
        holder.setGone(R.id.layout_two_topics, true)
        holder.setGone(R.id.tv_topic_status1, true)
        holder.setGone(R.id.tv_topic_status2, true)
        holder.setGone(R.id.tv_time_coverage, true)
        holder.setGone(R.id.tv_time_2, true)

        // A null or empty list blanks the title so a recycled row does not keep a previous course
        // name.
        if ((sectionContent.courses?.size ?: 0) > 0) {
            holder.setText(
                R.id.tv_topic_1,
                sectionContent.courses?.get(0)?.courseName
            )
        } else {
            holder.setText(R.id.tv_topic_1, "")
        }
        // When unlocked, totalStars decides how many star slots appear and countStars decides how
        // many are lit. Slots fill in the order star1, star3, star2. Example: totalStars 2 and
        // countStars 1 show star1 lit, star3 unlit and star2 gone.
        if (sectionContent.wasUnlock) {
            // setVisible(false) makes the view INVISIBLE rather than GONE, so the time text keeps
            // its space in the layout.
            holder.setVisible(R.id.tv_time, false)
            when {
                sectionContent.totalStars == 0 -> {
                    holder.setGone(R.id.img_star1, true)
                    holder.setGone(R.id.img_star3, true)
                    holder.setGone(R.id.img_star2, true)

                }
                sectionContent.totalStars == 1 -> {
                    holder.setGone(R.id.img_star1, false)
                    holder.setGone(R.id.img_star3, true)
                    holder.setGone(R.id.img_star2, true)
                }

                sectionContent.totalStars == 2 -> {
                    holder.setGone(R.id.img_star1, false)
                    holder.setGone(R.id.img_star3, false)
                    holder.setGone(R.id.img_star2, true)
                }
                sectionContent.totalStars >= 3 -> {
                    holder.setGone(R.id.img_star1, false)
                    holder.setGone(R.id.img_star3, false)
                    holder.setGone(R.id.img_star2, false)
                }

                else -> {
                    // Only a negative totalStars reaches this branch.
                    holder.setGone(R.id.img_star1, true)
                    holder.setGone(R.id.img_star3, true)
                    holder.setGone(R.id.img_star2, true)
                }
            }
            // A countStars outside 0..3 matches no branch, leaving whatever drawables the previous
            // binding set.
            when (sectionContent.countStars) {
                0 -> {
                    holder.setImageResource(R.id.img_star1, R.drawable.ic_star_unlight)
                    holder.setImageResource(R.id.img_star3, R.drawable.ic_star_unlight)
                    holder.setImageResource(R.id.img_star2, R.drawable.ic_star_unlight)
                }
                1 -> {
                    holder.setImageResource(R.id.img_star1, R.drawable.ic_star)
                    holder.setImageResource(R.id.img_star3, R.drawable.ic_star_unlight)
                    holder.setImageResource(R.id.img_star2, R.drawable.ic_star_unlight)
                }
                2 -> {
                    holder.setImageResource(R.id.img_star1, R.drawable.ic_star)
                    holder.setImageResource(R.id.img_star3, R.drawable.ic_star)
                    holder.setImageResource(R.id.img_star2, R.drawable.ic_star_unlight)
                }
                3 -> {
                    holder.setImageResource(R.id.img_star1, R.drawable.ic_star)
                    holder.setImageResource(R.id.img_star3, R.drawable.ic_star)
                    holder.setImageResource(R.id.img_star2, R.drawable.ic_star)
                }
            }
        } else {
            holder.setGone(R.id.img_star1, true)
            holder.setGone(R.id.img_star3, true)
            holder.setGone(R.id.img_star2, true)
            // The time stays laid out but becomes invisible when hideUnlockTime is true.
            holder.setVisible(R.id.tv_time, !sectionContent.hideUnlockTime)
            // Only an explicit true selects the fixed literal text; null or false formats the real
            // unlock date.
            val time = if (sectionContent.isUnlockTimeAfterHalfYear == true) {
                "课程未解锁"
            } else {
                // The course_will_be_unlock string is used as the format pattern, with the
                // formatted unlock time as its single argument.
                String.format(
                    context.getString(R.string.course_will_be_unlock),
                    DateUtil.getUnlockTime(
                        sectionContent.unlockTime,
                        true,
                        isUnlockTimeAfterHalfYear = sectionContent.isUnlockTimeAfterHalfYear
                    )
                )
            }
            holder.setText(R.id.tv_time, time)
        }
    }

    fun oneWeekTwoUI(holder: BaseViewHolder, sectionContent: SectionContent) {
        holder.setGone(R.id.img_star1, true)
        holder.setGone(R.id.img_star3, true)
        holder.setGone(R.id.img_star2, true)
        holder.setGone(R.id.tv_time, true)
        holder.setVisible(R.id.iv_is_studied_cover1, true)
        holder.setVisible(R.id.iv_is_studied_cover2, true)
        holder.setVisible(R.id.tv_topic_2, true)
        holder.setVisible(R.id.layout_two_topics, true)
        // These indexed reads rely on updateCourseState routing here only when the list has at
        // least two entries. A direct call with fewer entries would throw.
        val courseV2 = sectionContent.courses?.get(0)
        val courseV3 = sectionContent.courses?.get(1)

        holder.setText(
            R.id.tv_topic_1,
            courseV2?.courseName
        )
        holder.setText(R.id.tv_topic_2, courseV3?.courseName)
        // The status label is hidden only when workCompleteStatus is 0. Any other value, including
        // a null course, keeps it visible.
        holder.setGone(R.id.tv_topic_status1, courseV2?.workCompleteStatus == 0)
        holder.setGone(R.id.tv_topic_status2, courseV3?.workCompleteStatus == 0)
        // The two-course layout never shows stars, so the unlock state only toggles the time
        // overlay.
        if (sectionContent.wasUnlock) {
            //course is unlock,hide unlock time
            holder.setGone(R.id.tv_time_2, true)
            holder.setGone(R.id.tv_time_coverage, true)
        } else {
            val time = if (sectionContent.isUnlockTimeAfterHalfYear == true) {
                "课程未解锁"
            } else {
                String.format(
                    context.getString(R.string.course_will_be_unlock),
                    DateUtil.getUnlockTime(
                        sectionContent.unlockTime,
                        true,
                        isUnlockTimeAfterHalfYear = sectionContent.isUnlockTimeAfterHalfYear
                    )
                )
            }
            // The unlock text is built the same way as in the single layout, then shown in
            // tv_time_2 together with the tv_time_coverage overlay.
            holder.setText(R.id.tv_time_2, time)
            holder.setVisible(R.id.tv_time_2, true)
            holder.setVisible(R.id.tv_time_coverage, true)
        }

    }

    /**
     * While this is null, clicks on the row are ignored.
     */
    var onContentClickListener: SectionContentProvider.OnContentClickListener? = null
    /**
     * Clicks on the whole item arrive here, and the node is passed on unchanged as SectionContent.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val sectionContent = data as SectionContent
        onContentClickListener?.onContentClick(sectionContent)
    }

    companion object {}
}
