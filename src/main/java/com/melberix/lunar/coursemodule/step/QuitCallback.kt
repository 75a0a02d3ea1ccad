/*
 * Quit handler: tears down the IM view, shows an error toast about unfinished work, then ends
 * through finishLink.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.util.toastError

class QuitCallback(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.destroyImView()
        // The string resource differs for engineer courses.
        toastError(if (fragment.isSupportEngineerCourse()) R.string.finish_not_do_work_with_engineer else R.string.finish_not_do_work)
        fragment.finishLink()
    }
}
