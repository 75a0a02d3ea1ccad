/*
 * Fades between the collapsed toolbar and the expanded header of the course detail app bar as the
 * user scrolls. Each state change is turned into a pair of alpha values that always add up to 1,
 * and these are applied to the activity's binding views.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.view.coordinaterecylerView.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

internal class CourseDetailAppBarStateListener(activity: CourseDetailActivity) : AppBarStateChangeListener() {

    private var activity: CourseDetailActivity = activity

    override fun onStateChanged(appBarLayout: AppBarLayout?, sta: State?, offset: Int) {
        val offsetAbs = abs(offset)
        val totalScrollRange = appBarLayout!!.totalScrollRange
        // The share of the scroll range used so far, from 0 to 1; an offset of -150 with a range
        // of 300 gives 0.5.
        val percent: Float = offsetAbs / (1.0F * totalScrollRange)
        // Posting the work puts the alpha changes on the app bar's message queue instead of doing
        // them inside the listener callback.
        activity.binding.cdAppBar.post {
            when (sta) {
                State.EXPANDED -> showStateMax()
                State.IDLE -> showState(percent)
                State.COLLAPSED -> showStateMin()
                else -> {}
            }
        }
    }

    fun showStateMin() {
        activity.binding.cdToolbar.alpha = 1f
        activity.binding.cdHead.alpha = 0f
    }

    fun showStateMax() {
        activity.binding.cdToolbar.alpha = 0f
        activity.binding.cdHead.alpha = 1f
    }

    /**
     * If percent is 0.5, the toolbar and the header both end up at half opacity.
     */
    fun showState(percent: Float) {
        activity.binding.cdToolbar.alpha = percent
        activity.binding.cdHead.alpha = 1 - percent
    }
}
