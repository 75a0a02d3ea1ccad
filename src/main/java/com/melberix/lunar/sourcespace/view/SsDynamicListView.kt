/*
 * Vertical list of class dynamic items with an empty-state panel. At construction the layout is
 * inflated and the RecyclerView gets a MultiTypeAdapter for ClassDynamicListItem.
 * updateDynamicListView then either shows the no-data view or fills and refreshes the list. Item
 * clicks reach dynamicListener, which acts only on a play-work click by opening the given URL in
 * BaseCourseWebViewActivity.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.sourcespace.adapter.SsDynamicItemViewBinder
import com.melberix.lunar.sourcespace.bean.ClassDynamicListItem
import com.drakeet.multitype.MultiTypeAdapter

class SsDynamicListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  /**
   * 列表内容区域
   */
  private var ssRlContent: RecyclerView? = null
  private var ssRlWrap: ConstraintLayout? = null
  private var ssNoData: ConstraintLayout? = null

  /**
   * Forward, like and player image clicks take no action here.
   */
  private var dynamicListener: SsDynamicItemViewBinder.OnClickListener = object : SsDynamicItemViewBinder.OnClickListener {
    override fun onPlayWorkClick(workPlayUrl: String) {
      BaseCourseWebViewActivity.startActivity(context, CourseWebBean(workPlayUrl, 0, true, false, true), "")
    }

    override fun onForWardClick(position: Int, checked: Boolean) {
    }

    override fun onLikeClick(position: Int, checked: Boolean) {
    }

    override fun onPlayerIvClick(contentUrl: String) {
    }
  }

  /**
   * The view fields are declared above this block, so their null initializers do not overwrite the
   * views found here.
   */
  init {
    View.inflate(context, R.layout.layout_ss_dynamic_view, this)
    ssRlWrap = findViewById(R.id.ssRlWrap)
    ssRlContent = findViewById(R.id.ssRlContent)
    ssNoData = findViewById(R.id.ssNoData)
    ssRlContent?.let {
      it.vertical()
      it.adapter = MultiTypeAdapter().apply {
        register(
          ClassDynamicListItem::class.java,
          SsDynamicItemViewBinder(dynamicListener)
        )
      }
    }
  }

  /**
   * 动态列表数据刷新
   */
  fun updateDynamicListView(dataList: MutableList<ClassDynamicListItem>) {
    // An empty list leaves the adapter's previous items in place and only hides the RecyclerView.
    if (dataList.isEmpty()) {
      ssNoData?.visibility = View.VISIBLE
      ssRlContent?.visibility = View.GONE
    } else {
      ssNoData?.visibility = View.GONE
      ssRlContent?.visibility = View.VISIBLE
      ssRlContent?.let {
        // The adapter is recreated only if it was removed, so the cast below always finds a
        // MultiTypeAdapter.
        if (null == it.adapter) {
          it.vertical()
          it.adapter = MultiTypeAdapter().apply {
            register(
                ClassDynamicListItem::class.java,
                SsDynamicItemViewBinder(dynamicListener)
            )
          }
        }
        ((it.adapter) as MultiTypeAdapter).apply {
          items = dataList
          notifyDataSetChanged()
        }
      }
    }
  }
}
