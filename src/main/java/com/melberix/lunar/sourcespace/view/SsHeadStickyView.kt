/*
 * Renders a sticky header that marks either the honor wall or the source channel as active by
 * swapping text colours. It also passes course lists to an embedded SsCourseSelectHeadView. Each
 * child view is looked up once in init after inflation and kept as a nullable field, so the
 * methods skip any view that was not found.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.melberix.lunar.R
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.util.color
import com.melberix.lunar.view.FontTextView
import com.prinetia.xzz.utils.SPUtil

class SsHeadStickyView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var honorWall: FontTextView? = null
    private var bottomLine: View? = null

    private var middleSplit: View? = null
    var sourceChannel: FontTextView? = null
    var redDot: View? = null

    var ssStickyCourseList: SsCourseSelectHeadView? = null
    init {
        inflate(context, R.layout.ss_small_dynamic_title, this)
        honorWall = findViewById(R.id.honor_wall)
        middleSplit = findViewById(R.id.middle_split)
        sourceChannel = findViewById(R.id.source_channel)
        redDot = findViewById(2131365477)
        ssStickyCourseList = findViewById(R.id.SsStickyCourseList)
    }

    /**
     * true colours the honor wall c4 and the channel c14. false swaps those colours and hides the
     * red dot.
     */
    fun updateUI(isHonorShow: Boolean) {
        if (isHonorShow) {
            honorWall?.setTextColor(color(R.color.c4))

            sourceChannel?.setTextColor(color(R.color.c14))

        } else {
            honorWall?.setTextColor(color(R.color.c14))

            sourceChannel?.setTextColor(color(R.color.c4))

            // The timestamp, in seconds under "FeedsTitleCLickTime", is saved only when the red
            // dot view exists. It is rewritten on every false call, even if the dot was already
            // hidden.
            redDot?.let {
                it.visibility = View.GONE
                SPUtil.getInstance().put("FeedsTitleCLickTime", System.currentTimeMillis() / 1000)
            }

        }
    }

    /**
     * Hands the list straight to the embedded course header, and does nothing if that view was not
     * found.
     */
    fun updateList(courseList: List<Course>) {
        ssStickyCourseList?.updateCourseList(courseList)
    }
}
