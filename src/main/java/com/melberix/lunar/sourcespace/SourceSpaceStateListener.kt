/*
 * Reacts to app bar scroll changes on the source space screen by reordering header layers and
 * switching the collapsing toolbar background. Each callback works out how far the bar has
 * collapsed as a fraction. It then posts the per-state handling to the app bar, so the view
 * changes run later on the main message queue.
 */
package com.melberix.lunar.sourcespace

import android.view.View
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.coordinaterecylerView.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class SourceSpaceStateListener(private val activity: SourceSpaceActivity) : AppBarStateChangeListener() {
    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
        // For example, offset -150 over a range of 300 gives 0.5. A zero range gives NaN or
        // infinity.
        val nearByRate = abs(verticalOffset).toFloat() / (appBarLayout!!.totalScrollRange * 1.0f)
        activity.mDataBinding.ssAppBar.post {
            when (state) {
                State.COLLAPSED -> showStateMin()
                State.EXPANDED -> showStateMax()
                // Only the in-between state uses the rate. The fully collapsed and fully expanded
                // states ignore it.
                State.IDLE -> showState(nearByRate)
                else -> {}
            }
        }
    }

    /*
    * 最开始的属性切换
    * */
    private fun showStateMax() =
        activity.run {
            // Layers are reordered only while the teacher message view is visible. The head view
            // is raised last, so it ends up on top.
            if (mDataBinding.teacherMsgView.visibility == View.VISIBLE) {
                mDataBinding.teacherMsgView.bringToFront()
                mDataBinding.ssHeadView.bringToFront()
            }
        }

    /* 在渐变时 图层位置顺序变化via. z-index
    * */
    private fun showState(nearByRate: Float) {
        activity.mDataBinding.ssHeadView.showMiddle(nearByRate)
        // Above 1% collapsed, the coordinator layout is raised and then the head view, keeping the
        // head view topmost.
        if (nearByRate > 0.01f) {
            activity.mDataBinding.ssCoordinatorLayout.bringToFront()
            activity.mDataBinding.ssHeadView.bringToFront()
        }
        // Past 90% collapsed the toolbar takes one background, otherwise the other. For example,
        // 0.5 and NaN both take the else branch.
        if (nearByRate > 0.90f)
            activity.mDataBinding.ssCollapsingToolbar
                .background = drawable(2131099745)
        else
            activity.mDataBinding.ssCollapsingToolbar
                .background = drawable(2131100760)
    }

    /**
     * The collapsed state makes no view changes.
     */
    private fun showStateMin() {
    }
}
