/*
 * Contract for a hook that is given a possibly null parser and step and returns a Boolean.
 */
package com.melberix.lunar.coursemodule

interface ICSProcessInterceptor {
    fun intercept(parser: ICourseStepParser?, step: ICourseStep?): Boolean
}
