/*
 * Horizontal course tab strip that inflates a layout with a RecyclerView and an entrance icon and
 * shows Course items through a MultiTypeAdapter. updateCourseList supplies the items and picks up
 * the preselected course. A tap moves the isSelected flag, records selectedCourseId and reports
 * the course to iClassSelectHeadListener.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.horizontal
import com.melberix.lunar.sourcespace.adapter.SsClassSelectHeadItemViewBinder
import com.melberix.lunar.sourcespace.bean.Course
import com.drakeet.multitype.MultiTypeAdapter

class SsCourseSelectHeadView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  /**
   * 选中的课程id
   */
  var selectedCourseId: Long = 0

  var iClassSelectHeadListener: IClassSelectHeadListener? = null

  /**
   * 列表head item控件点击回调及更新列表点击状态
   */
  private val headItemClickListener = object : SsClassSelectHeadItemViewBinder.IHeadItemClickListener {
    // Tapping the course that is already selected is ignored, so the listener fires only on a
    // change, and every adapter item must be a Course or the cast throws.
    override fun onHeadItemClick(data: Course) {
      val adapter = (ssCsContent?.adapter as? MultiTypeAdapter) ?: return
      if (data.courseId == selectedCourseId) {
        return
      }
      adapter.items.forEach {
        val content = it as Course
        content.isSelected = false
        if (content.courseId == data.courseId) {
          selectedCourseId = data.courseId
          content.isSelected = true
          iClassSelectHeadListener?.onRefreshClassLeaderBoard(data)
        }
      }
      // The whole list is rebound because both the old and the new selected item have changed.
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * 列表内容区域
   */
  var ssCsContent: RecyclerView? = null

  /**
   * 显示列表入口标志控件
   */
  var ssCsEntrance: ImageView? = null

  /**
   * The view fields are declared above this block, so their null initializers run first and the
   * views found here are kept, and headItemClickListener is already set when the binder receives
   * it.
   */
  init {
    View.inflate(context, R.layout.layout_ss_course_select_head, this)
    ssCsContent = findViewById(R.id.ssCsContent)
    ssCsEntrance = findViewById(R.id.ssCsEntrance)
    ssCsContent?.let {
      it.horizontal()
      it.adapter = MultiTypeAdapter().apply {
        register(Course::class.java, SsClassSelectHeadItemViewBinder(headItemClickListener))
      }
    }
  }

  fun updateCourseList(dataList: List<Course>) {
    ssCsContent?.let {
      if (null == it.adapter) {
        it.horizontal()
        it.adapter = MultiTypeAdapter().apply {
          register(Course::class.java, SsClassSelectHeadItemViewBinder(headItemClickListener))
        }
      }
      dataList.forEach {
        if (it.isSelected) {
          // If several items are flagged the last one wins, and if none is flagged the previous id
          // stays.
          selectedCourseId = it.courseId
        }
      }
      ((it.adapter) as MultiTypeAdapter).apply {
        items = dataList
        notifyDataSetChanged()
      }
    }
  }


  interface IClassSelectHeadListener {
    fun onRefreshClassLeaderBoard(course: Course) {}
  }
}
