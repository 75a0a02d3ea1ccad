package com.melberix.lunar.view.horizontalrefreshlayout

import android.view.View
import android.view.ViewGroup

/**
 * HorizontalRefreshLayout 两端的拉出头
 */
interface RefreshHeader {
    /** 头视图 */
    fun getView(container: ViewGroup?): View

    /** 开始拉动 */
    fun onStart(dragPosition: Int, refreshHeaderView: View?)

    /** 拉动中，p 为拉出比例（1 为头完全露出） */
    fun onDragging(p: Float, offset: Float, refreshHeaderView: View?)

    /** 已拉过头，松手即触发 */
    fun onReadyToRelease(refreshHeaderView: View?)

    /** 已触发 */
    fun onRefreshing(refreshHeaderView: View?)
}
