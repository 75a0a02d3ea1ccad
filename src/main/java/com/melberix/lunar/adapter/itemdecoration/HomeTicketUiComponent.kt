/*
 * Binds one home-page ticket card from a HomeCourseDetailComponent and routes taps on it. On each
 * bind, onBindData looks every view up again from containerView and fills in the background,
 * title, user name, term and class label, course name, preview image and three star icons. Besides
 * the bound item, it reads only mData and the cached user info. onClick sends unlocked lessons to
 * one of two course screens and otherwise posts a GoToLessonEvent on the default EventBus. The
 * lifecycle callbacks do nothing.
 */
package com.melberix.lunar.adapter.itemdecoration

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.melberix.lunar.R
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.bean.GoToLessonEvent
import com.melberix.lunar.bean.HomeCourseDetailComponent
import com.melberix.lunar.bean.HomePageResponse
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView

import org.greenrobot.eventbus.EventBus

/**
 * 首页入场卷
 */
class HomeTicketUiComponent : BaseUiComponent<HomeCourseDetailComponent>() {

    /**
     * The home page response. While it is unset, the ticket takes the white background, as with a
     * null course list.
     */
    private var mData: HomePageResponse? = null
    private var layoutId = 0
    private var isPad = false
    override fun getLayoutId(): Int = layoutId

    override fun onCreateLayout(inflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        // Read from the inflater's context each time a layout is created, before the base class
        // builds the view.
        isPad = ScreenUtils.isPad(inflater.context)
        return super.onCreateLayout(inflater, viewGroup)
    }

    override fun onBindData(data: HomeCourseDetailComponent, position: Int) {
        // Only a response whose course list exists and is empty takes the drawable. A null list
        // gives null, which is not equal to 0, so it falls to the white background along with any
        // non-empty list.
        if (mData?.formalCoursesItems?.size == 0) {
            containerView.findViewById<ConstraintLayout>(R.id.ticket_wrap).background =
                containerView.findViewById<ConstraintLayout>(R.id.ticket_wrap).context.resources.getDrawable(2131232398)
        } else {
            containerView.findViewById<ConstraintLayout>(R.id.ticket_wrap).setBackgroundColor(
                containerView.findViewById<ConstraintLayout>(
                R.id.ticket_wrap
            ).context.resources.getColor(R.color.white))
        }
        containerView.findViewById<FontTextView>(R.id.home_ticket_title).text = data.title
        // TextUtils.isEmpty is true for both null and "", so either one hides the title after its
        // text has been set.
        if (TextUtils.isEmpty(data.title)) {
            containerView.findViewById<FontTextView>(R.id.home_ticket_title).visibility = View.GONE
        }
        // With no cached user, the ?. chain yields null and the name view shows no text.
        containerView.findViewById<FontTextView>(R.id.user_name).text =
            MelbeRixHelper.getCachedUserInfo()?.fullname
        // Built by string concatenation, so termIndex 3 with className "A" gives "探月3号A班".
        containerView.findViewById<FontTextView>(R.id.term_name).text =
            "探月" + data.termIndex + "号" + data.className + "班"
        containerView.findViewById<FontTextView>(R.id.ticket_course_name).text =
            data.courseName ?: ""
        // The corner radius comes from the dp_12 dimension, which is resolved to pixels and
        // truncated to Int. The error image is shown if the preview fails to load.
        containerView.findViewById<ImageView>(R.id.homeTicketIcon)
            .load(
                data.coursePreviewUrl,
                error = 2131624354,
                radius = containerView.findViewById<ImageView>(R.id.homeTicketIcon).context.resources.getDimension(cn.melberix.cv.imview.R.dimen.dp_12)
                    .toInt()
            )
        // light up one star per earned star, up to three
        when (data.courseStarCount) {
            // Counts 0, 1 and 2 light that many stars from the left. Any count above 2, and any
            // negative count, reaches the else branch, which lights all three.
            0 -> {
                containerView.findViewById<ImageView>(R.id.homeTicketStarOne)
                    .load(2131624530)
                containerView.findViewById<ImageView>(R.id.homeTicketStarTwo)
                    .load(2131624530)
                containerView.findViewById<ImageView>(R.id.homeTicketStarThree)
                    .load(2131624530)
            }
            1 -> {
                containerView.findViewById<ImageView>(R.id.homeTicketStarOne)
                    .load(2131624531)
                containerView.findViewById<ImageView>(R.id.homeTicketStarTwo)
                    .load(2131624530)
                containerView.findViewById<ImageView>(R.id.homeTicketStarThree)
                    .load(2131624530)
            }
            2 -> {
                containerView.findViewById<ImageView>(R.id.homeTicketStarOne)
                    .load(2131624531)
                containerView.findViewById<ImageView>(R.id.homeTicketStarTwo)
                    .load(2131624531)
                containerView.findViewById<ImageView>(R.id.homeTicketStarThree)
                    .load(2131624530)
            }
            else -> {
                containerView.findViewById<ImageView>(R.id.homeTicketStarOne)
                    .load(2131624531)
                containerView.findViewById<ImageView>(R.id.homeTicketStarTwo)
                    .load(2131624531)
                containerView.findViewById<ImageView>(R.id.homeTicketStarThree)
                    .load(2131624531)
            }
        }
    }

    override fun onClick(
        holder: UiAdapter.UiViewHolder,
        data: HomeCourseDetailComponent,
        view: View,
        position: Int
    ) {
        // The base class handles the click first, and the routing below runs after it.
        super.onClick(holder, data, view, position)
        Log.d("temptemp", "onClick: data = $data")
        // wasUnlock is compared with true, so both false and null take the else branch, which
        // posts the event instead of opening a screen.
        if (data.wasUnlock == true) {
            val lessonType = data.lessonType
            // Lesson types 1 and 2 open CourseDetailActivity with the ids directly. Every other
            // value builds a download bean and opens BaseCourseDetailActivityV2.
            if (lessonType == 1 || lessonType == 2) {
                CourseDetailActivity.startActivity(
                    view.context,
                    data.courseId,
                    data.packageId,
                    data.termId,
                    "首页",
                    data.packageName ?: ""
                )
            } else {
                // Null course name, preview URL and package name become empty strings. The ids go
                // in the order courseId, termId, packageId, which differs from the order passed to
                // CourseDetailActivity above.
                val relativeBean = CourseDownloadRelativeBean(
                    data.courseId,
                    data.termId,
                    data.packageId,
                    data.courseName ?: "",
                    data.coursePreviewUrl ?: "",
                    data.packageName ?: ""
                )
                // The single bean is wrapped in a one-element list for the launch call.
                BaseCourseDetailActivityV2.launch(
                    view.context,
                    "首页",
                    arrayListOf(relativeBean)
                )
            }
        }else{
            EventBus.getDefault().post(GoToLessonEvent() )
        }

    }

    companion object {
    }


    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

}
