/*
 * Adds and removes the placeholder View that marks a guide's highlight area on the activity's
 * decor view.
 */
@file:JvmName("CourseGuiderKt")

package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 生成GuideView的遮罩视图
 */
fun Activity.generateMaskView(rect: Rect): View? {
    if (isDestroyed) return null
    val view = View(this)
    view.id = View.generateViewId()
    // A Rect(10,20,110,70) gives a 100x50 view offset 10 from the start edge and 20 from the top.
    val params = FrameLayout.LayoutParams(rect.width(), rect.height())
    params.marginStart = rect.left
    params.topMargin = rect.top
    (window?.decorView as? ViewGroup)?.addView(view, params)
    return view
}

/**
 * 移除掉遮罩
 */
fun Activity.removeMaskView(view: View?) {
    if (view != null) {
        (window?.decorView as? ViewGroup)?.removeView(view)
    }
}
