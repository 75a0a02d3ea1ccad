/*
 * Pager adapter that creates one CourseListBaseFragment per entry of fms. It also keeps a
 * position-indexed record of live fragments, which getItemPosition consults when the data set
 * changes.
 */
package com.melberix.lunar.homecourse.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melberix.lunar.homecourse.ui.CourseListBaseFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach the resumed state.
 */
class CoursePackageAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    var fms: MutableList<String>? = null

    private val fragments: MutableList<CourseListBaseFragment?> = arrayListOf()

    override fun getCount(): Int {
        // A null fms shows no pages.
        return fms?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        return CourseListBaseFragment.newInstance(position)
    }

    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as Fragment
        val index = fragments.indexOfFirst {
            it == fragment
        }
        // -1 is POSITION_UNCHANGED, so recorded fragments keep their page; any other fragment is
        // dropped and rebuilt through getItem.
        return if (index >= 0) {
            -1
        } else {
            POSITION_NONE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // Pads the list with nulls so the index exists. For example, first instantiating position
        // 2 on an empty list adds three nulls and then fills index 2.
        while (fragments.size <= position) {
            fragments.add(null)
        }
        fragments[position] = fragment as? CourseListBaseFragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        // Clears the slot instead of removing it, so the other indices stay aligned with their
        // positions.
        if (position < this.fragments.size) {
            fragments[position] = null
        }
    }
}
