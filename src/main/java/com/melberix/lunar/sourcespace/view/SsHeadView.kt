/*
 * Builds the collapsible header for the source space screen, including a course-period selector
 * list. The expanded and collapsed titles and arrows are shown or hidden from a scroll alpha.
 * updateData fills a MultiTypeAdapter, and toggleColCtrl flips the selector open or closed through
 * updateUI. Clicks and toggles go out through IColCtrlListener, and the item binder gets
 * IRefreshListener when it is built.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.sourcespace.adapter.SsCpItemViewBinder
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponseItem
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.anim.TitleBarAnimatorController
import com.drakeet.multitype.MultiTypeAdapter

class SsHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {


    private var iColCtrlListener: IColCtrlListener? = null
    private var iRefreshListener: IRefreshListener? = null
    private var ssHeadCpAdapter: MultiTypeAdapter? = null
    /**
     * Starts true only because init calls toggleColCtrl once, which flips it to false, so the
     * selector begins closed.
     */
    private var isOpenCp = true
    /**
     * True while the expanded header is showing (scroll alpha at or below 0.9); updateData only
     * sets ssHeadCtrl while this is true.
     */
    private var shouldBgShow = true
    private var ssHeadBack: ImageView? = null
    private var ssHeadTitle: FontTextView? = null
    private var ssHeadCtrl: ImageView? = null
    private var ssHeadCollapsingHeadTitle: FontTextView? = null
    private var ssHeadCollapsingHeadCtrl: ImageView? = null
    private var ssHeadDesc: FontTextView? = null
    private var ssHeadToggleArea: View? = null
    private var ssHeadTeacherAvatar: ImageView? = null
    private var ssHeadCpShadow: View? = null
    private var ssHeadCpBg: RelativeLayout? = null
    private var ssHeadCpContent: RecyclerView? = null


    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface IColCtrlListener {
        fun onToggleCoursePeriodSelector(open: Boolean) {}

        fun onClickColBack(view: View) {}

        fun onClickTeacherAvatar(view: View) {}
    }

    interface IRefreshListener {
        fun onRefreshSourceSpace(
            clickItem: CoursePeriodListResponseItem,
            currentTitle: String,
            currentDesc: String
        ) {
        }
    }

    init {
        inflate(context, R.layout.layout_sourcespace_headview, this)
        ssHeadBack = findViewById(R.id.ss_head_back)
        ssHeadTitle = findViewById(R.id.ss_head_title)
        ssHeadCtrl = findViewById(R.id.ss_head_ctrl)
        ssHeadCollapsingHeadTitle = findViewById(R.id.ss_head_collapsing_head_title)
        ssHeadCollapsingHeadCtrl = findViewById(R.id.ss_head_collapsing_head_ctrl)
        ssHeadDesc = findViewById(R.id.ss_head_desc)
        ssHeadToggleArea = findViewById(R.id.ss_head_toggle_area)
        ssHeadTeacherAvatar = findViewById(R.id.ss_head_teacher_avatar)
        ssHeadCpShadow = findViewById(R.id.ss_head_cp_shadow)
        ssHeadCpBg = findViewById(R.id.ss_head_cp_bg)
        ssHeadCpContent = findViewById(R.id.ss_head_cp_content)

        // The adapter is still null here, so the early return in toggleColCtrl cannot fire and the
        // state flips from true to false.
        toggleColCtrl()
        ssHeadBack?.click { iColCtrlListener?.onClickColBack(it) }
        ssHeadToggleArea?.click { toggleColCtrl() }
        ssHeadCollapsingHeadCtrl?.click { toggleColCtrl() }
        ssHeadTeacherAvatar?.click { iColCtrlListener?.onClickTeacherAvatar(it) }
        ssHeadCpShadow?.click { toggleColCtrl() }
    }

    fun getIColCtrlListener(): IColCtrlListener? {
        return iColCtrlListener
    }

    fun setIColCtrlListener(iColCtrlListener: IColCtrlListener?) {
        this.iColCtrlListener = iColCtrlListener
    }

    fun getIRefreshListener(): IRefreshListener? {
        return iRefreshListener
    }

    fun setIRefreshListener(iRefreshListener: IRefreshListener?) {
        this.iRefreshListener = iRefreshListener
    }

    /**
     * A null list is ignored and leaves the current items in place.
     */
    fun updateData(sSpaceCoursePeriod: List<CoursePeriodListResponseItem>?) {
        if (sSpaceCoursePeriod == null) {
            return
        }

        // The expanded arrow shows only when there are at least two periods; for example, a size
        // of 1 gives GONE.
        if (shouldBgShow) ssHeadCtrl?.visibility = if (sSpaceCoursePeriod.size > 1) VISIBLE else GONE

        ssHeadCpContent?.let {
            // The adapter is built once. Its binder is given the refresh listener held at that
            // moment, so setIRefreshListener must be called before the first updateData.
            if (null == it.adapter) {
                ssHeadCpAdapter = MultiTypeAdapter()
                ssHeadCpAdapter?.register(CoursePeriodListResponseItem::class.java,
                    SsCpItemViewBinder(iRefreshListener))
                it.run {
                    vertical(2)
                    adapter = ssHeadCpAdapter
                }
            }

            (it.adapter as MultiTypeAdapter).let { adapter ->
                adapter.items = sSpaceCoursePeriod
                // The items are swapped wholesale. This relies on the RecyclerView's adapter being
                // the MultiTypeAdapter set above.
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun toggleColCtrl() {
        // If the adapter is not built yet, itemCount reads as null, hasOneOption is false, and the
        // toggle goes ahead.
        val adapterNotInit = ssHeadCpContent?.adapter == null
        val hasOneOption = ssHeadCpContent?.adapter?.itemCount == 1
        // a single course period has nothing to switch between
        if (!adapterNotInit && hasOneOption) return

        // With two items, a closed selector opens, both arrows load arrow_up, and the listener
        // gets true.
        isOpenCp = !isOpenCp

        ssHeadCtrl?.load(if (isOpenCp) R.drawable.arrow_up else R.drawable.arrow_down)
        ssHeadCollapsingHeadCtrl?.load(if (!isOpenCp) R.drawable.arrow_down else R.drawable.arrow_up)

        updateUI(isOpenCp)
        iColCtrlListener?.onToggleCoursePeriodSelector(isOpenCp)
    }

    /**
     * A new animator controller is built on each call, from the background, the list and the
     * toggle area.
     */
    private fun updateUI(open: Boolean) {
        val animatorController = TitleBarAnimatorController(ssHeadCpBg, ssHeadCpContent, ssHeadToggleArea!!)
        if (open) {
            ssHeadCpBg?.visibility = VISIBLE
            ssHeadCpShadow?.visibility = VISIBLE
            // Posted so the animation starts after the visibility changes above have been queued
            // on the view.
            ssHeadCpBg?.post { animatorController.start() }
        } else {
            // On close, only the shadow is hidden here; the background's visibility is left to the
            // animator.
            animatorController.close()
            ssHeadCpShadow?.visibility = GONE
        }
    }

    fun updateColTitle(title: String) {
        ssHeadTitle?.text = title
        ssHeadCollapsingHeadTitle?.text = title
    }

    fun updateColDesc(desc: String) {
        ssHeadDesc?.text = desc
    }

    /**
     * Makes the avatar visible even when the URL is null, then loads it cropped to a circle.
     */
    fun updateTeacherAvatar(teacherAvatarURL: String?) {
        ssHeadTeacherAvatar?.visibility = VISIBLE
        ssHeadTeacherAvatar?.load(teacherAvatarURL, circle = true)
    }

    fun goneTeacherAvatarVisibility() {
        ssHeadTeacherAvatar?.visibility = GONE
    }

    /**
     * An alpha above 0.9 counts as collapsed; for example, 0.95 hides the big title and
     * description and shows the compact title.
     */
    fun showMiddle(alpha: Float) {

        if (alpha > 0.9f) {
            shouldBgShow = false
            ssHeadTitle?.visibility = INVISIBLE
            ssHeadCtrl?.visibility = GONE
            ssHeadDesc?.visibility = INVISIBLE
            ssHeadCollapsingHeadTitle?.visibility = VISIBLE
            // The compact arrow shows only for more than one period, and a missing adapter counts
            // as 0.
            ssHeadCollapsingHeadCtrl?.visibility =
                if ((ssHeadCpContent?.adapter?.itemCount?: 0) > 1 ) VISIBLE else GONE

        } else {
            shouldBgShow = true
            ssHeadTitle?.visibility = VISIBLE
            // Recomputes the expanded arrow here because updateData skips it while the header is
            // collapsed.
            ssHeadCtrl?.visibility = if ((ssHeadCpContent?.adapter?.itemCount?: 0) > 1 ) VISIBLE else GONE
            ssHeadDesc?.visibility = VISIBLE
            ssHeadCollapsingHeadTitle?.visibility = INVISIBLE
            ssHeadCollapsingHeadCtrl?.visibility = GONE
        }
    }
}
