/*
 * Step predicate that selects course steps able to receive IM messages.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IOnIMMessage

object KnPartnerMessageFilter : (ICourseStep) -> Boolean {
    override fun invoke(it: ICourseStep): Boolean = it is IOnIMMessage
}
