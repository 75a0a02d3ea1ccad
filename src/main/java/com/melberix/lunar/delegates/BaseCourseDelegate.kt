/*
 * Abstract base for course-list delegates that binds the parts every course cell shares. These are
 * the cover image, the lock icon, a rounded mask over locked courses and the click callback.
 * Subclasses supply the rest of ItemViewDelegate and can call the showStars extension to set up a
 * cell's three star views. Clicks reach the caller through OnCourseClickListener, which receives
 * the bound CourseItem.
 */
package com.melberix.lunar.delegates

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import cn.melberix.cv.imview.R as ImViewR
import cn.melberix.mediaplayer.R as MediaPlayerR

import com.melberix.lunar.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

abstract class BaseCourseDelegate(private val onCourseClickListener: OnCourseClickListener?) :
    ItemViewDelegate<Any> {

    companion object {}

    /**
     * Does nothing if the list is null or the entry at position is not a CourseItem. A null holder
     * also skips all binding.
     */
    override fun convert(holder: RVBaseViewHolder?, item: List<Any>?, position: Int) {
        val course = item?.let { it[position] as? CourseItem } ?: return
        holder?.run {
            // Advance-ad entries use the large report image as both the placeholder and the error
            // image. Regular courses use the default course image for both.
            if (course.isAdvanceAD) {
                GlideUtils.load(
                    course.coursePreviewUrl,
                    getView<ImageView>(R.id.iv_course_cover),
                    R.drawable.module_campus_bg_default_report_large,
                    R.drawable.module_campus_bg_default_report_large
                )
            } else {
                GlideUtils.load(
                    course.coursePreviewUrl,
                    getView<ImageView>(R.id.iv_course_cover),
                    R.drawable.module_campus_img_course_default,
                    R.drawable.module_campus_img_course_default
                )
            }

            // The lock icon and the mask are shown only while wasUnlock is false. The mask view is
            // optional here, but the lock view is not.
            getView<View>(com.melberix.cmadview.R.id.iv_lock).visibility =
                if (course.wasUnlock) View.GONE else View.VISIBLE
            getView<View>(R.id.layout_mask)?.apply {
                visibility = if (course.wasUnlock) View.GONE else View.VISIBLE
                // Clips the mask to a rounded rectangle the size of the view, or zero-size if the
                // view is null. The radius is pad_dp_10 on pad devices and dp_11 otherwise. The
                // pad check uses the application context, while the dimension is read from the
                // item's context.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        val radius =
                            if (PadUtil.isPad(MainApplication.context)) this@run.itemView.context.resources.getDimension(
                                MediaPlayerR.dimen.pad_dp_10
                            )
                            else this@run.itemView.context.resources.getDimension(ImViewR.dimen.dp_11)
                        outline?.setRoundRect(
                            0,
                            0,
                            view?.width ?: 0,
                            view?.height ?: 0,
                            radius
                        )
                    }
                }
                // Without clipToOutline the outline would not clip the mask, so its corners would
                // stay square.
                clipToOutline = true
            }

            // The listener is set again on every bind, so a recycled cell always reports the
            // course it currently shows. A null listener makes the click do nothing.
            itemView.setOnClickListener { onCourseClickListener?.onCourseClick(course) }
        }
    }

    /**
     * starCount decides how many stars are visible, counting from star1: 1, 2, or 3 and more shows
     * all three, while zero or negative hides them all. starOff then dims stars counting from
     * star1. The two values are independent: starCount 2 with starOff 2 shows two dimmed stars,
     * while the hidden star3 is lit.
     */
    fun RVBaseViewHolder?.showStars(starOff: Int, starCount: Int) {
        this?.let {
            when {
                starCount == 1 -> {
                    it.setVisible(R.id.iv_star1, true)
                    it.setVisible(R.id.iv_star2, false)
                    it.setVisible(R.id.iv_star3, false)
                }
                starCount == 2 -> {
                    it.setVisible(R.id.iv_star1, true)
                    it.setVisible(R.id.iv_star2, true)
                    it.setVisible(R.id.iv_star3, false)
                }
                starCount >= 3 -> {
                    it.setVisible(R.id.iv_star1, true)
                    it.setVisible(R.id.iv_star2, true)
                    it.setVisible(R.id.iv_star3, true)
                }
                else -> {
                    it.setVisible(R.id.iv_star1, false)
                    it.setVisible(R.id.iv_star2, false)
                    it.setVisible(R.id.iv_star3, false)
                }
            }
            // Example: starOff 1 gives star1 off and star2 and star3 on. Any value other than 0, 1
            // or 2, including a negative one, dims all three.
            when (starOff) {
                //点亮
                0 -> {
                    it.setImageResource(R.id.iv_star1, R.drawable.module_campus_ic_star_on)
                    it.setImageResource(R.id.iv_star2, R.drawable.module_campus_ic_star_on)
                    it.setImageResource(R.id.iv_star3, R.drawable.module_campus_ic_star_on)
                }
                //星星暗了1颗
                1 -> {
                    it.setImageResource(R.id.iv_star1, R.drawable.module_campus_ic_star_off)
                    it.setImageResource(R.id.iv_star2, R.drawable.module_campus_ic_star_on)
                    it.setImageResource(R.id.iv_star3, R.drawable.module_campus_ic_star_on)
                }
                //星星暗了2颗
                2 -> {
                    it.setImageResource(R.id.iv_star1, R.drawable.module_campus_ic_star_off)
                    it.setImageResource(R.id.iv_star2, R.drawable.module_campus_ic_star_off)
                    it.setImageResource(R.id.iv_star3, R.drawable.module_campus_ic_star_on)
                }
                //星星全暗
                else -> {
                    it.setImageResource(R.id.iv_star1, R.drawable.module_campus_ic_star_off)
                    it.setImageResource(R.id.iv_star2, R.drawable.module_campus_ic_star_off)
                    it.setImageResource(R.id.iv_star3, R.drawable.module_campus_ic_star_off)
                }
            }
        }
    }

    /**
     * onCourseClick is called from convert with the CourseItem, even though the parameter is typed
     * Any?.
     */
    interface OnCourseClickListener {
        fun onCourseClick(course: Any?)
        fun onAllCourseTitleClick()
    }
}
