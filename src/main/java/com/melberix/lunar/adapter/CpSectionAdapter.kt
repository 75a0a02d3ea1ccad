/*
 * A node adapter for a course's section list. It registers title, content and ad providers by
 * device type and by text or picture mode, and keeps one course row pulsing as a "breathing"
 * highlight. updateLastStudyItem records the course id and refreshes that row, and
 * onBindViewHolder then starts the animation on the matching SectionContent row and undoes it on
 * reused rows. Only one AnimatorSet and one animated view are held at a time, and
 * stopBreathingAnimation clears both.
 */
package com.melberix.lunar.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.AdData
import com.melberix.lunar.bean.Course
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.bean.SectionTitle
import com.melberix.lunar.fragment.curriculum.adapter.PadSectionTitleProvider
import com.melberix.utils.util.isPadDevice

class CpSectionAdapter(
    private val contentClickListener: SectionContentProvider.OnContentClickListener?,
    private val mOnSourceEggInteract: SectionContentProvider.OnSourceEggInteract?,
    private val isTextModel: Boolean
) : BaseNodeAdapter() {

    companion object {
        private const val SECTION_TITLE = 1000
        private const val SECTION_CONTENT = 1001
        private const val AD_TYPE = 1002
    }

    /**
     * 需要播放动画的节点的ID
     */
    private var animatedCourseId: String? = null

    /**
     * 需要播放动画的item
     */
    private var animatedItemView: View? = null

    /**
     * 动画集合
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Restarts the set each time it ends, so the shrink-and-grow cycle loops.
     * stopBreathingAnimation removes this listener before cancelling, because cancel also fires
     * onAnimationEnd and would restart the set.
     */
    private val animationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animatorSet?.start()
        }
    }

    /**
     * Every provider reports clicks here first. After forwarding, a click on any unlocked item
     * stops the current highlight, even if another row was clicked. It also clears the id so that
     * rebinding does not restart the animation.
     */
    private val itemClickListener = object : SectionContentProvider.OnContentClickListener {
        override fun onContentClick(sectionContent: SectionContent) {
            contentClickListener?.onContentClick(sectionContent)
            animatedItemView?.takeIf { sectionContent.wasUnlock }?.apply {
                stopBreathingAnimation(this)
                animatedCourseId = null
            }
        }
    }

    init {
        // Pads use the Pad providers and register the ad provider as full span. Phones do the
        // reverse: title and content are full span, and the ad is a normal item.
        if (isPadDevice()) {
            addItemProvider(PadSectionTitleProvider())
            if (isTextModel) {
                addItemProvider(PadTextSectionContentProvider().apply {
                    onContentClickListener = itemClickListener
                })
            } else {
                addItemProvider(PadPictureSectionContentProvider().apply {
                    setOnContentClickListener(itemClickListener)
                    setOnSourceEggInteract(mOnSourceEggInteract)
                })
            }
            addFullSpanNodeProvider(AdProvider())
        } else {
            addFullSpanNodeProvider(SectionTitleProvider())
            if (isTextModel) {
                addFullSpanNodeProvider(SectionContentProvider().apply {
                    onContentClickListener = itemClickListener
                })
            } else {
                addFullSpanNodeProvider(SectionContentProvider2().apply {
                    setOnContentClickListener(itemClickListener)
                    setOnSourceEggInteract(mOnSourceEggInteract)
                })
            }
            addItemProvider(AdProvider())
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 给最新学习课程设置动画
        if (!animatedCourseId.isNullOrEmpty()) {
            (getItem(position) as? SectionContent)?.takeIf { it.getCourseIdStr() == animatedCourseId }?.let {
                holder.itemView.apply { animateLastStudyItem(this) }
            } ?: run {
                // 重用
                if (holder.itemView == animatedItemView) {
                    holder.itemView.apply {
                        stopBreathingAnimation(this)
                    }
                } else {
                    // Only the root view's scale is reset here, whereas on phones the animation
                    // scales an inner child.
                    holder.itemView.apply { scaleX = 1f;scaleY = 1f }
                }
            }
        }
    }

    /**
     * Unknown node classes, or an index that throws, map to -1 instead of propagating.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return try {
            val item = data[position]
            if (item is SectionTitle) {
                SECTION_TITLE
            } else if (item is SectionContent) {
                SECTION_CONTENT
            } else if (item is AdData) {
                AD_TYPE
            } else {
                -1
            }
        } catch (e: Exception) {
            return -1
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Stops the animation only when an id is set and the recycled view is the animated one, so
        // the shared set does not keep running on a row that left the screen.
        animatedCourseId?.takeIf { holder.itemView == animatedItemView }?.apply {
            stopBreathingAnimation(holder.itemView)
        }
        super.onViewRecycled(holder)
    }

    /**
     * 更新最新学习的课程并且让最新学习的课程一直闪动
     */
    fun updateLastStudyItem(course: Course?) {
        // With no items nothing changes, not even the stored id. Otherwise the old highlight is
        // stopped, and only the first row whose course id matches is refreshed.
        if (itemCount > 0) {
            animatedItemView?.let { stopBreathingAnimation(it) }
            animatedCourseId = course?.getCourseIdStr()
            for (i in 0 until itemCount) {
                val currListString = (getItem(i) as? SectionContent)?.takeIf {
                    it.getCourseIdStr() == animatedCourseId
                } ?: continue
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * 让最新学习的课程动起来
     */
    fun animateLastStudyItem(view: View) {
        // Cancels any running set first, since only one set is tracked.
        stopBreathingAnimation(view)
        // On phones only the inner container for the current mode is scaled; on pads the whole row
        // is scaled.
        val realView = if (isPadDevice(MainApplication.get())) {
            view
        } else {
            if (isTextModel) {
                view.findViewById<View>(R.id.llRootView)
            } else {
                view.findViewById<View>(R.id.cl_right_container)
            }
        }
        // Each half lasts 500 ms, going from 100% to 98% and back, so one cycle takes 1 s before
        // the end listener restarts it.
        val scaleUpX = ObjectAnimator.ofFloat(realView, "scaleX", 1f, 0.98f)
        val scaleUpY = ObjectAnimator.ofFloat(realView, "scaleY", 1f, 0.98f)
        val scaleDownX = ObjectAnimator.ofFloat(realView, "scaleX", 0.98f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(realView, "scaleY", 0.98f, 1f)
        scaleUpX.duration = 500
        scaleUpY.duration = 500
        scaleDownX.duration = 500
        scaleDownY.duration = 500
        scaleUpX.interpolator = AccelerateDecelerateInterpolator()
        scaleUpY.interpolator = AccelerateDecelerateInterpolator()
        scaleDownX.interpolator = AccelerateDecelerateInterpolator()
        scaleDownY.interpolator = AccelerateDecelerateInterpolator()

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleUpX).with(scaleUpY)
        // The grow pair is ordered after scaleUpX, which runs together with scaleUpY, so the
        // shrink and the grow play back to back.
        animatorSet.play(scaleDownX).with(scaleDownY).after(scaleUpX)
        animatorSet.addListener(animationListener)
        animatorSet.start()

        this.animatorSet = animatorSet
        // The stored view is the row root, not realView, so that recycling and rebinding can
        // compare it against holder.itemView.
        animatedItemView = view
    }

    /**
     * 停止"呼吸灯"动画
     */
    fun stopBreathingAnimation(view: View) {
        animatorSet?.removeListener(animationListener)
        animatorSet?.cancel()
        animatorSet = null
        // Looks up the same inner view as animateLastStudyItem. Here the lookup result is
        // nullable, and the scale reset is skipped when the view is absent.
        val realView: View? = if (isPadDevice(MainApplication.get())) {
            view
        } else {
            view.findViewById(if (isTextModel) R.id.llRootView else R.id.cl_right_container)
        }
        realView?.scaleX = 1f
        realView?.scaleY = 1f
        // animatedCourseId is not cleared here, so a later bind of the matching row starts the
        // animation again.
        animatedItemView = null
    }
}
