package com.melberix.lunar.sourcespace

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import com.melberix.lunar.view.coordinaterecylerView.AppBarStateChangeListener

/**
 * 源码空间的 AppBar 监听：头部渐变由 SourceSpaceStateListener 处理，页面另外收到展开 / 收起 / 滑动中状态
 */
abstract class AppBarOffsetListener(activity: SourceSpaceActivity) : AppBarStateChangeListener() {

    private val headerListener = SourceSpaceStateListener(activity)

    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
        headerListener.onStateChanged(appBarLayout, state, verticalOffset)
        // the IDLE that comes with every offset is a state only between the edges (at an edge the state stays what it was)
        val atEdge = verticalOffset == 0 || appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange
        if (state != null && !(state == State.IDLE && atEdge)) onStateChanged(appBarLayout, state)
    }

    abstract fun onStateChanged(p0: AppBarLayout?, state: State)
}
