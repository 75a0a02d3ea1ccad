/*
 * Click listener for quitting after a failed save: it calls destroyImView, toasts an error hint
 * chosen by course type, then calls finishLink.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.util.toastError

internal fun ClickQuitDestroyClick(`$this`: CSTartFragment): (@ParameterName(name = "it") View?) -> Unit = {
    `$this`.destroyImView()
    (if (`$this`.isSupportEngineerCourse()) R.string.csLessonEngineerQuitHint else R.string.csLessonWorkQuitHint).toastError()
    `$this`.finishLink()
}
