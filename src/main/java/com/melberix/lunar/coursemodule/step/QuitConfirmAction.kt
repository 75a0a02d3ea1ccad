/*
 * Click handler that confirms leaving. It tears down the IM view, shows an error toast whose text
 * depends on engineer-course support, then exits through finishLink().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.util.toastError

internal class QuitConfirmAction(private val fragment: CSKNFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.destroyImView()
        val resId = if (fragment.isSupportEngineerCourse()) {
            R.string.cs_kn_course_quit_engineer_toast
        } else R.string.cs_kn_course_quit_toast
        toastError(resId)
        fragment.finishLink()
    }
}
