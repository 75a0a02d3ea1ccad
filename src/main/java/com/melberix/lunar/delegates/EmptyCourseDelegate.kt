/*
 * Shows a placeholder row for EmptyCourseBean items in the course list. The row has a fixed layout
 * and no binding of its own.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import com.melberix.lunar.bean.EmptyCourseBean
import com.melberix.lunar.fragment.MineCourseViewModule

class EmptyCourseDelegate(listener: BaseCourseDelegate.OnCourseClickListener?, viewModule: MineCourseViewModule) : BaseCourseDelegate(listener) {

    val viewmodule: MineCourseViewModule = viewModule

    override fun isForViewType(list: MutableList<Any>?, position: Int): Boolean {
        // Only EmptyCourseBean entries match; a null list does not.
        return list?.get(position) is EmptyCourseBean
    }

    override fun getItemView(context: Context?): View? {
        return null
    }

    override fun getItemViewLayoutId(): Int {
        return 2131559000
    }
}
