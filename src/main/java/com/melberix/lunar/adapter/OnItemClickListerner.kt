/*
 * Callback reporting a tab click as an Int plus the binder raising it.
 */
package com.melberix.lunar.adapter

/**
 * 首页图形化课程 tab 的点击回调
 */
interface OnItemClickListerner {
    fun onItemClick(itemClick: Int, self: HomeGcTitleItemViewBinder)
}
