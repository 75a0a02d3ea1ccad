package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.WeakHashMap

/**
 * Room for the status bar above views drawn under it. The "Smart" forms add it once per view
 * (the views that have it are remembered) and grow a fixed height by the same amount.
 */
object StatusBarUtil {
    private val offsetViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Adds the status bar's height to the view's top margin, every time it is called. */
    @JvmStatic
    fun setMargin(context: Context?, view: View?) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin += getStatusBarHeight(context)
        view.layoutParams = lp
    }

    @JvmStatic
    fun setMarginSmart(context: Context?, view: View?) {
        if (view == null || view in offsetViews) return
        setMargin(context, view)
        offsetViews.add(view)
    }

    @JvmStatic
    fun setPaddingSmart(context: Context?, view: View?) {
        if (view == null || view in offsetViews) return
        val h = getStatusBarHeight(context)
        view.layoutParams?.let { if (it.height > 0) it.height += h }
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
        offsetViews.add(view)
    }

    @JvmStatic
    fun removePaddingSmart(context: Context?, view: View?) {
        if (view == null || !offsetViews.remove(view)) return
        val h = getStatusBarHeight(context)
        view.layoutParams?.let { if (it.height > 0) it.height -= h }
        view.setPadding(view.paddingLeft, (view.paddingTop - h).coerceAtLeast(0), view.paddingRight, view.paddingBottom)
    }
}
