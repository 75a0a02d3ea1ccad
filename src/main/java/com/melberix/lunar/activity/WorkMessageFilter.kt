/*
 * Step predicate that is true only for course steps implementing the work-message interface.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface

object WorkMessageFilter : (ICourseStep) -> Boolean {
    override fun invoke(it: ICourseStep): Boolean {
        return it is IMWorkMsgInterface
    }
}
