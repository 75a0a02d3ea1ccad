/*
 * Multi-type list adapter that registers the teacher, course item, type 3 and fallback providers.
 * It routes each data item to one of them by its state class, and all the providers share one
 * click callback.
 */
package com.melberix.lunar.homecourse.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melberix.lunar.homecourse.vm.state.CourseCardItemState
import com.melberix.lunar.homecourse.vm.state.LastTeacherCardState
import com.melberix.lunar.homecourse.vm.state.TeacherInfoState

class CourseListAdapter(clickCallback: (adapterType: Int, position: Int) -> Unit) : BaseProviderMultiAdapter<Any>() {

    companion object {}

    init {
        addItemProvider(CardTeacherInfoProvider(clickCallback))
        addItemProvider(CardCourseItemProvider(clickCallback))
        addItemProvider(CardCourseMoreProvider(clickCallback))
        addItemProvider(
            CardUnknownProvider()
        )
    }

    /**
     * Each returned number must match a registered provider's itemViewType; anything unmatched
     * falls to 0, the fallback provider.
     */
    override fun getItemType(data: List<Any>, position: Int): Int = convertItemType(data[position])

    fun convertItemType(any: Any): Int {
        return when (any) {
            is TeacherInfoState        -> 1
            is CourseCardItemState     -> 2
            is LastTeacherCardState -> 3
            else                       -> 0
        }
    }

    /**
     * Forwards release only when the provider registered for type 2 is a CardCourseItemProvider;
     * otherwise it does nothing.
     */
    fun release() {
        (getItemProvider(2) as? CardCourseItemProvider)?.release()
    }
}
