package com.melberix.lunar.view.swipe

/**
 * 我的课程（平板）课程格子的间距
 */
class CourseGridItemDecoration(spacing: Int, spanCount: Int, includeEdge: Boolean) :
    GridItemDecoration(spacing, spanCount, includeEdge)
