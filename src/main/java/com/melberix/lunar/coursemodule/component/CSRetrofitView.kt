/*
 * Requests end-of-video ad data when it receives REQUEST_CONTINUE_COURSE_AD_DATA. It forwards one
 * matching ad back through the course link's action manager as RECEIVE_CONTINUE_COURSE_AD_DATA.
 * The request is built from the current course item's package and course IDs, run through
 * ThreadScheduler.compose(), and answered in a CommonSubcriber callback.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.melberix.cmadview.CmAdData
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.retro2.AdService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager

class CSRetrofitView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context), ICourseComponent, LifecycleOwner {

    private val adData: MutableLiveData<ArrayList<CmAdData>> by lazy {
        MutableLiveData()
    }

    override var courseLinkAnchor: ICourseLink? = null
    private val mLifeCycle by lazy { LifecycleRegistry(this) }
    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        // This is read on every action. When the link, parser or item is missing, both IDs fall
        // back to 0, so the request is sent with "0" and "0".
        val courseItem = courseLinkAnchor?.parser?.courseItem
        when (action) {
            CourseAction.REQUEST_CONTINUE_COURSE_AD_DATA -> {
                // A new service is created for each request. The safe calls mean no request is
                // made if create returns null.
                val service = RetrofitManager.get().create(AdService::class.java)
                service?.getAdInfo("TANYUE_APP",
                    "COURSE_VIDEO_END",
                    (courseItem?.packageId ?: 0).toString(),
                    (courseItem?.courseId ?: 0).toString())?.compose(
                    ThreadScheduler.compose()
                )?.safeSubscribe(object : CommonSubcriber<ArrayList<CmAdData>>() {
                    // Only the first entry whose templateType equals the fixed template string is
                    // dispatched. The return inside the inline forEach leaves onSuccess, so later
                    // matches are ignored. With no match, nothing is dispatched.
                    override fun onSuccess(data: ArrayList<CmAdData>) {
                        data.forEach {
                            if (it.templateType == "季度包模板") {
                                courseLinkAnchor?.actionMgr?.dispatcher(
                                    CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA,
                                    it
                                )
                                return
                            }
                        }
                    }

                    // A failure or network error dispatches nothing, so components waiting for the
                    // receive action get no signal in those cases.
                    override fun onFailure(code: String, msg: String) {

                    }

                    override fun onNetError(code: String, msg: String) {

                    }

                })
            }

            else -> {

            }
        }
    }

    override val actions: MutableList<CourseAction>
        get() = arrayListOf(CourseAction.REQUEST_CONTINUE_COURSE_AD_DATA)

    override val view: View
        get() = this

    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER

    override val lifecycle: Lifecycle
        get() = mLifeCycle

}
