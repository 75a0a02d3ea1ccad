/*
 * Binds the home-page formal course section. It shows a title from the first course item and a
 * vertical list of course banners drawn by HomeFcItemViewBinder. Each bind builds a new adapter
 * and a new exposure helper for the list. onResume and onPause pass the section's visibility to
 * that helper. The title rule also reads mData, which must be set before the first bind.
 */
package com.melberix.lunar.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeFormalCourseComponent
import com.melberix.lunar.bean.HomeFormalCourseItem
import com.melberix.lunar.bean.HomePageResponse
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

class HomeFormalCourseUiComponent : BaseUiComponent<HomeFormalCourseComponent>() {
    override fun getLayoutId() = 0
    private var isPad = false
    /**
     * This is lateinit and onBindData reads it, so a bind before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mData: HomePageResponse
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<HomeFormalCourseItem>? = null
        private set

    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View? {
        // Computed from the inflater's context each time the layout is created.
        isPad = ScreenUtils.isPad(inflater.context)
        return super.onCreateLayout(inflater, group)
    }

    override fun onBindData(data: HomeFormalCourseComponent, position: Int) {
        rootView?.setTag(R.id.tag_component_data, data)
        // The title is hidden when the page has a courseId. Otherwise it is hidden only when the
        // first item's title is empty. No branch here makes it visible again.
        if (mData.courseDetail?.courseId != null) {
            containerView.findViewById<FontTextView>(R.id.course_title).visibility = View.GONE
        }
        // get(0) throws IndexOutOfBoundsException on an empty list. A null list sets the text to
        // null.
        containerView.findViewById<FontTextView>(R.id.course_title).text = data.homeFormalCourseList?.get(0)?.title
        if (TextUtils.isEmpty(
                data.homeFormalCourseList?.get(0)?.title
            )
        ) containerView.findViewById<FontTextView>(R.id.course_title).visibility = View.GONE

        // Everything below runs only when the course list is not null. A null list leaves the
        // previous adapter in place.
        data.homeFormalCourseList?.let { courseList ->
            //正式课轮播图
            containerView.findViewById<ConstraintLayout>(R.id.homeEcWrap).layoutParams =
                if (data.compIndex == 1) {
                    val marginParams =
                        ViewGroup.MarginLayoutParams(containerView.findViewById<ConstraintLayout>(R.id.homeEcWrap).layoutParams)
                    marginParams
                } else {
                    val marginParams =
                        ViewGroup.MarginLayoutParams(containerView.findViewById<ConstraintLayout>(R.id.homeEcWrap).layoutParams)
                    marginParams
                }
            containerView.findViewById<RecyclerView>(R.id.homeEcContent).let {
                it.vertical()
                (it.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
                val adapter: MultiTypeAdapter = MultiTypeAdapter().apply {
                    register(HomeFormalCourseItem::class.java, HomeFcItemViewBinder())
                    this.items = courseList
                }
                it.adapter = adapter
                //主页曝光
                val callback = object : IExposureStateChangeListener<HomeFormalCourseItem> {
                    override fun onExposureStateChange(
                        bindExposureData: HomeFormalCourseItem,
                        position: Int,
                        inExposure: Boolean
                    ) {
                    }
                }
                // The helper from an earlier bind is dropped, so the lifecycle calls below reach
                // only the newest one.
                recyclerViewExposureHelper = RecyclerViewExposureHelper(
                    it, 50, callback, null
                )
            }
            (containerView.findViewById<RecyclerView>(R.id.homeEcContent).adapter as MultiTypeAdapter).notifyDataSetChanged()
        }
    }

    /**
     * Reports the section as visible to the exposure helper on resume and as hidden on pause.
     * Before the first bind the helper is null, and both calls do nothing.
     */
    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }
}
