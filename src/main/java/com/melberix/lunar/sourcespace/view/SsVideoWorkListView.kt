/*
 * A vertical RecyclerView of ClassVideoWorkItem rows, backed by a MultiTypeAdapter that binds each
 * row with SsVideoWorkItemViewBinder. The binder reports clicks to one shared callback, and only
 * its playWork opens anything. updateVideoWorkListView swaps in a new list and refreshes every
 * row.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.sourcespace.adapter.SsVideoWorkItemViewBinder
import com.melberix.lunar.sourcespace.bean.ClassVideoWorkItem
import com.drakeet.multitype.MultiTypeAdapter

class SsVideoWorkListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var ssRlWrap : ConstraintLayout ? = null
    private var ssRlContent : RecyclerView ? = null
    /**
     * playWork opens the work's player URL in the course web view, titled with the work name, and
     * does nothing when workPlayer is null.
     */
    private val videoWorkitemClick: SsVideoWorkItemViewBinder.OnClick = object : SsVideoWorkItemViewBinder.OnClick{
        override fun playWork(data: ClassVideoWorkItem) {
            data.workPlayer?.let {
                BaseCourseWebViewActivity.startActivity(context,
                    CourseWebBean(it),
                    data.workName
                )
            }
        }

        override fun share() {
        }

        override fun playVideo(url: String) {
        }

        override fun playCommentVoice(url: String) {
        }

    }

    init {
        // Inflates into this view, so the findViewById calls below search this layout's ids.
        View.inflate(context, R.layout.layout_ss_video_work_list_view, this)
         ssRlWrap  = findViewById(R.id.ss_rl_wrap)
         ssRlContent = findViewById(R.id.ss_rl_content)

        ssRlContent?.apply {
            vertical()
            adapter = MultiTypeAdapter().apply {
                register(ClassVideoWorkItem::class.java, SsVideoWorkItemViewBinder(videoWorkitemClick)) // 注册ItemViewBinder
            }
        }
    }

    fun updateVideoWorkListView(dataList: List<ClassVideoWorkItem>) {
            ssRlContent?.apply {
                // Rebuilds the same vertical layout and adapter if the adapter was cleared after
                // init.
                if (adapter == null) {
                    vertical()
                    adapter = MultiTypeAdapter().apply {
                        register(ClassVideoWorkItem::class.java, SsVideoWorkItemViewBinder(videoWorkitemClick)) // 注册ItemViewBinder
                    }
                }
                (adapter as MultiTypeAdapter).apply {
                    // The list is taken by reference, so callers should not mutate it afterwards
                    // without another update.
                    items = dataList
                    // Full refresh with no diffing: every visible row rebinds, even when only one
                    // item changed.
                    notifyDataSetChanged()
                }
            }
    }
}
