/*
 * Keeps a header view in step with an AppBarLayout. Each offset change becomes a delta from the
 * previous offset, and that delta is applied to the header's top margin. The margin stays within
 * the range from minus the header's measured height to zero. initView must look up both views
 * before initData registers the listener and measures the height.
 */
package com.melberix.lunar.fragment

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.R
import com.google.android.material.appbar.AppBarLayout

abstract class NeedScrollBarFragment : BaseFragment2(), AppBarLayout.OnOffsetChangedListener {


    /**
     * 顶部AppBarLayout
     */
    var abHeader: AppBarLayout? = null
        private set

    /**
     * 存储上一次偏移的距离
     */
    private var lastOffset = 0

    /**
     * 滚动高度
     */
    private var scrollHeight = 0

    /**
     * 真正滚动的View
     */
    var scrollHeader: ConstraintLayout? = null
        private set

    override fun initData() {
        abHeader?.addOnOffsetChangedListener(this)
        measuredScrollHeight()
    }

    /**
     * 当AppBarLayout的偏移距发生变化时，调用
     *
     * @param appBarLayout
     * @param offset
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Equal offsets would give a zero delta, so they are skipped and lastOffset is left as it
        // is.
        if (offset != lastOffset) {
            smonth(offset - lastOffset)

            // 记录本次偏移量，供下次计算
            lastOffset = offset
        }
    }

    override fun initView(_view: View?) {
        super.initView(_view)
        abHeader = _view?.findViewById(R.id.appbar_header)
        scrollHeader = _view?.findViewById(R.id.course_scroll_header)
    }

    /**
     * 测量滚动高度
     */
    fun measuredScrollHeight() {
        try {
            // Posting defers the read until after layout, and until it runs scrollHeight is 0, so
            // no margin change can happen.
            scrollHeader?.post {
                scrollHeight = scrollHeader?.height ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 按偏移差调整滚动头部的顶部外边距
     *
     * @param offset 正数使头部上移，负数使头部下移
     */
    fun smonth(offset: Int) {
        val layoutParams = scrollHeader?.layoutParams as ViewGroup.MarginLayoutParams

        val curTopMargin = layoutParams.topMargin
        // A margin already outside the range, for example one set elsewhere, is left untouched.
        if (curTopMargin > 0 || curTopMargin < -scrollHeight) {
            return
        }

        if (offset > 0) {
            // With scrollHeight 120 and margin -50, a delta of 30 gives -80, and a delta of 100 is
            // clamped to -120.
            layoutParams.topMargin = (curTopMargin - offset).coerceAtLeast(-scrollHeight)
            scrollHeader?.requestLayout()
        } else if (offset < 0) {
            // From -50, a delta of -20 gives -30, and a delta of -70 would give 20, which is
            // clamped to 0.
            layoutParams.topMargin = (curTopMargin - offset).coerceAtMost(0)
            scrollHeader?.requestLayout()
        }
    }

}
