/*
 * Shows a course step as one image: preload loads the step's material URL into the ImageView and
 * signals success, and the first front showing reports the step unlock.
 */
package com.melberix.lunar.coursemodule.step

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.util.load

class CSPhotographStepFragment : BaseCourseStepFragment() {
    var img: ImageView? = null
    /**
     * Set after the unlock is reported, so later front showings of the same step skip the report.
     */
    var isReportComplete = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cs_photograph_step, container, false)
        img = view.findViewById(R.id.img)
        return view
    }

    override fun onStepResourcePreload() {
        super.onStepResourcePreload()
        val data = currentStepData
        val url = data?.imageDetail?.materialUrl
        img?.load(url)

        loadResourceSuccess()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()

        if (!isReportComplete) {
            reportStepUnlock(this)
            isReportComplete = true
        }
    }

    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        // Cleared before reloading so the new step reports its unlock again when it is next shown.
        isReportComplete = false
        onStepResourcePreload()
    }

    /**
     * Screenshots cover only the image, whatever isProgram is.
     */
    override fun getScreenShotRootView(isProgram: Boolean?): View? {
        return img
    }
}
