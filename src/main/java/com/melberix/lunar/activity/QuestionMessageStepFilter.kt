/*
 * Step predicate that is true only for course steps implementing the question-message interface.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMQuestionMsgInterface

object QuestionMessageStepFilter : (ICourseStep) -> Boolean {
    override fun invoke(it: ICourseStep): Boolean {
        return it is IMQuestionMsgInterface
    }
}
