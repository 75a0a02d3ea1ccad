/*
 * Step predicate for teacher-status updates; keeps only course steps implementing IMDataAwareStep.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep

object TeacherStatusStepFilter : (ICourseStep) -> Boolean {
    override fun invoke(it: ICourseStep): Boolean {
        return it is IMDataAwareStep
    }
}
