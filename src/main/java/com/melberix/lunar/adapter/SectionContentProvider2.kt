/*
 * Phone node provider for view type 1001, plus the picture-row binding it shares with the pad
 * provider. The provider only stores listeners and forwards each bind, with the current egg
 * listener, to bindPictureSection; row clicks go to the content listener. Binding reads one
 * SectionContent in a fixed order: title and cover, then stars if unlocked or lock and unlock time
 * if locked, then divider and egg entry. Every branch sets each view shown or hidden, so a
 * recycled row keeps nothing from its last item.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.load

/**
 * 手机课程详情的图片样式课程行：封面、课程名、解锁状态、星星和源码蛋入口。
 * 与文字样式的 SectionContentProvider 同用 1001 类型，二者只注册其一。
 */
class SectionContentProvider2 : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1001
    override val layoutId: Int
        get() = R.layout.c_section_content

    private var onContentClickListener: SectionContentProvider.OnContentClickListener? = null
    private var onSourceEggInteract: SectionContentProvider.OnSourceEggInteract? = null

    fun setOnContentClickListener(listener: SectionContentProvider.OnContentClickListener?) {
        onContentClickListener = listener
    }

    fun setOnSourceEggInteract(listener: SectionContentProvider.OnSourceEggInteract?) {
        onSourceEggInteract = listener
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        bindPictureSection(helper, item as SectionContent, onSourceEggInteract)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        onContentClickListener?.onContentClick(data as SectionContent)
    }
}

/**
 * 图片样式课程行的绑定，手机与平板共用
 */
internal fun bindPictureSection(
    helper: BaseViewHolder,
    item: SectionContent,
    eggInteract: SectionContentProvider.OnSourceEggInteract?
) {
    // Only the first course names the row; a null or empty courses list leaves the title empty.
    val course = item.courses?.firstOrNull()
    helper.setText(R.id.tv_course_title, course?.courseName)
    helper.getView<ImageView>(R.id.iv_course_cover)
        .load(item.previewUrl, placeholder = R.color.image_placeholder, centerCrop = true)
    if (item.wasUnlock) {
        helper.setGone(R.id.iv_lock_un_lock_lock, true)
        helper.setGone(R.id.tv_course_title_lock, true)
        val stars = listOf(R.id.image_first_star, R.id.image_second_star, R.id.image_third_star)
        // Shows min(totalStars, 3) stars and fills the first countStars yellow: totalStars 2 and
        // countStars 1 give yellow, gray and a hidden third, while zero or negative totalStars
        // hides all three.
        stars.forEachIndexed { index, id ->
            helper.setGone(id, index >= item.totalStars.coerceAtMost(3))
            helper.setImageResource(
                id,
                if (index < item.countStars) R.drawable.ic_star_small_yellow_big else R.drawable.ic_star_small_gray_big
            )
        }
    } else {
        helper.setGone(R.id.iv_lock_un_lock_lock, false)
        // The unlock-time label is hidden when hideUnlockTime is set, yet its text is still filled
        // below.
        helper.setGone(R.id.tv_course_title_lock, item.hideUnlockTime)
        helper.setText(
            R.id.tv_course_title_lock,
            DateUtil.getUnlockTime(item.unlockTime, true)
        )
        // Locked rows never show stars.
        listOf(R.id.image_first_star, R.id.image_second_star, R.id.image_third_star).forEach { helper.setGone(it, true) }
    }
    helper.setGone(R.id.view_line, item.isLast)
    val egg = item.sourceEgg
    val eggView = helper.getView<View>(R.id.iv_source_egg)
    // A null sourceEgg, or showCodeEgg not true, hides the entry.
    if (egg?.showCodeEgg == true) {
        eggView.visibility = View.VISIBLE
        eggView.setOnClickListener {
            // Passes null as the id when the egg has no unfinished course id.
            eggInteract?.sourceEggToFinish(item, egg.unCompleteCourseId?.toLong())
        }
    } else {
        eggView.visibility = View.GONE
        // Clearing the listener stops a recycled view from firing the previous row's egg action.
        eggView.setOnClickListener(null)
    }
}
