/*
 * Horizontal strip of four course tabs followed by a flexible spacer and a fixed-size add icon.
 * The constructor builds all six children once, in that order, stores them in tabList and adds
 * them to itself. updateUI only rewrites tab text and never adds or removes views. It relies on
 * indices 0 to 3 of tabList always holding FontTextView instances when it casts them.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class SsTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    // tab列表
    val tabList = ArrayList<View>()

    init {
        // 后边的【+】
        val jarryAdd = ImageView(context)
        // 整体布局
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        setPadding(dimen(R.dimen.dp_16), dimen(R.dimen.dp_36), dimen(R.dimen.dp_7), dimen(R.dimen.dp_12))
        // 占位，撑开剩余空间
        val viewZw = View(context)

        // Zero size with weight 1 makes the spacer take all leftover width, which pushes the add
        // icon to the end.
        viewZw.layoutParams = LayoutParams(0, 0, 1f)
        jarryAdd.let {
            it.background = drawable(R.drawable.icon_bx_exchangejerryb)
            it.layoutParams = LayoutParams(dimen(R.dimen.dp_30), dimen(R.dimen.dp_30))
            (it.layoutParams as MarginLayoutParams).apply {
                topMargin = dimen(R.dimen.dp_2)
                bottomMargin = dimen(R.dimen.dp_2)
            }
        }

        // 前4个为课程tab，最后是占位和【+】
        for (i in 0 until 5) {
            // The loop runs five times: i 0 to 3 create the tabs and i == 4 adds the spacer and
            // the icon, giving six entries.
            if (i < 4) {
                val tvItem = FontTextView(context).apply {
                    background = drawable(R.drawable.shape_switch_course_item)
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_12).toFloat())
                    setTextColor(Color.parseColor("#65000000"))
                    setPadding(dimen(R.dimen.dp_17), dimen(R.dimen.dp_10), dimen(R.dimen.dp_17), dimen(R.dimen.dp_10))
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    (layoutParams as MarginLayoutParams).marginEnd = dimen(R.dimen.dp_12)
                }
                tabList.add(tvItem)
            } else {
                tabList.add(viewZw)
                tabList.add(jarryAdd)
            }
        }
        // addView
        tabList.forEach {
            // addView fails for a child that already has a parent, so any previous parent is
            // detached first.
            val parent = it.parent
            if (parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            addView(it)
        }
    }

    fun updateUI(course: List<Course>?) {
        if (course == null) {
            // A null list is only logged, and the tabs keep their current text.
            MLog.d("tempTAG", "空处理")
            return
        }
        // The count is capped at four tabs. With 2 courses, count is 2 and only tabs 0 and 1
        // change while tabs 2 and 3 keep their old text. With 6 courses, only the first four names
        // are shown.
        var count = 4
        var i = 0
        if (course.size < 4) {
            count = course.size
        }
        while (i < count) {
            val tvItemTwo = tabList[i] as FontTextView
            tvItemTwo.apply {
                text = course[i].courseName
            }
            i += 1
        }
    }

}
