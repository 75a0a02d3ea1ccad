/*
 * Provides a static refresh header: a 30dp-wide, full-height LinearLayout that holds one child
 * view of the same size with a solid background color. getView returns this instance itself, and
 * the start, drag, ready and refreshing callbacks are empty, so the header never changes while the
 * layout is pulled or refreshing.
 */
package com.melberix.lunar.view.horizontalrefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melberix.live.R
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen

class HomeRefreshHeaderEnd constructor(context: Context, attr: AttributeSet? = null) :
        LinearLayout(context, attr), RefreshHeader {
    init {
        layoutParams = LayoutParams(dimen(R.dimen.dp_30), LayoutParams.MATCH_PARENT)
        val mContentView = View(context)
        mContentView.layoutParams =
            LayoutParams(dimen(R.dimen.dp_30), LayoutParams.MATCH_PARENT)
        mContentView.setBackgroundColor(color(2131099859))
        addView(mContentView)
    }

    /**
     * The container argument is ignored. The same instance comes back on every call, so the caller
     * gets one view per header object.
     */
    override fun getView(container: ViewGroup?): View {
        return this
    }

    override fun onReadyToRelease(refreshHeaderView: View?) {
    }

    override fun onStart(dragPosition: Int, refreshHeaderView: View?) {
    }

    override fun onDragging(p: Float, offset: Float, refreshHeaderView: View?) {
    }

    override fun onRefreshing(refreshHeaderView: View?) {
    }
}
