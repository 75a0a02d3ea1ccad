package com.melberix.lunar.sourcespace

import com.google.android.material.appbar.AppBarLayout
import com.melberix.lunar.view.coordinaterecylerView.AppBarStateChangeListener

/**
 * 源码空间的 AppBar 监听：头部渐变由 SourceSpaceStateListener 处理，页面另外收到展开 / 收起 / 滑动中状态
 */
abstract class AppBarOffsetListener(activity: SourceSpaceActivity) : AppBarStateChangeListener() {

    private val headerListener = SourceSpaceStateListener(activity)

    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
        headerListener.onStateChanged(appBarLayout, state, verticalOffset)
        if (state != null) onStateChanged(appBarLayout, state)
    }

    abstract fun onStateChanged(p0: AppBarLayout?, state: State)
}
