/*
 * Renders a home-page section of informal courses: a title taken from the first item, and a
 * vertical RecyclerView whose rows are bound by HomeIfcItemViewBinder. Each bind with a list
 * builds a new adapter and a new exposure helper. The lifecycle callbacks pass the shown or hidden
 * state to the helper that was built last.
 */
package com.melberix.lunar.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeInformalCourseComponent
import com.melberix.lunar.bean.HomeInformalCourseItem
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

class HomeInformalCourseUiComponent : BaseUiComponent<HomeInformalCourseComponent>() {
    override fun getLayoutId(): Int = R.layout.item_home_ec_root

    var isPad = false

    override fun onCreateLayout(inflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        // Set from the inflater's context before the base class creates the layout.
        isPad = ScreenUtils.isPad(inflater.context)
        return super.onCreateLayout(inflater, viewGroup)
    }

    override fun onBindData(data: HomeInformalCourseComponent, position: Int) {
        rootView?.setTag(R.id.tag_data, data)
        val list = data.homeInformalCourseList
        // Only the first item supplies the title; a null list, an empty list or an empty first
        // title hides it with GONE.
        containerView.findViewById<FontTextView>(R.id.course_title).text = list?.getOrNull(0)?.title
        if (TextUtils.isEmpty(list?.getOrNull(0)?.title)) {
            containerView.findViewById<FontTextView>(R.id.course_title).visibility = View.GONE
        } else {
            containerView.findViewById<FontTextView>(R.id.course_title).visibility = View.VISIBLE
        }
        // Without a list, the RecyclerView keeps whatever adapter and helper an earlier bind gave
        // it.
        if (list == null) {
            return
        }

        // The source params have the static type ViewGroup.LayoutParams, so the new
        // MarginLayoutParams takes their width and height, and its margins start at zero.
        with(containerView.findViewById<ConstraintLayout>(R.id.homeEcWrap)) {
            val layoutParams = if (data.compIndex == 1) {
                ViewGroup.MarginLayoutParams(this.layoutParams)
            } else {
                ViewGroup.MarginLayoutParams(this.layoutParams)
            }
            this.layoutParams = layoutParams
        }

        with(containerView.findViewById<RecyclerView>(R.id.homeEcContent)) {
            // A fresh layout manager and adapter are set on every bind. The itemAnimator cast
            // throws if an animator other than DefaultItemAnimator is set.
            this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            (this.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            this.adapter = MultiTypeAdapter().apply {
                register(HomeInformalCourseItem::class.java, HomeIfcItemViewBinder())
                this.items = list
            }
            // Replaces any earlier helper; its listener ignores every exposure change.
            recyclerViewExposureHelper =
                RecyclerViewExposureHelper<HomeInformalCourseItem>(
                    this,
                    50,
                    object : IExposureStateChangeListener<HomeInformalCourseItem> {
                        override fun onExposureStateChange(
                            bindExposureData: HomeInformalCourseItem,
                            position: Int,
                            inExposure: Boolean
                        ) {
                        }
                    },
                    null
                )
            (this.adapter as MultiTypeAdapter).notifyDataSetChanged()
        }
    }

    var recyclerViewExposureHelper: RecyclerViewExposureHelper<HomeInformalCourseItem>? = null
        private set

    /**
     * Before the first bind with a list, the helper is null and both callbacks do nothing. Resume
     * passes false, meaning shown, and pause passes true, meaning hidden.
     */
    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }
}
