/*
 * Merges several process interceptors into one: intercept asks each registered interceptor in the
 * order it was added and stops at the first that returns true.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.lunar.coursemodule.ICSProcessInterceptor
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser

class CSInterceptorManager : ICSProcessInterceptor {
    /**
     * addInterceptor keeps this list free of duplicates, and release empties it.
     */
    private var interceptors = mutableListOf<ICSProcessInterceptor>()

    fun addInterceptor(interceptor: ICSProcessInterceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    fun removeInterceptor(interceptor: ICSProcessInterceptor) {
        if (interceptors.contains(interceptor)) {
            interceptors.remove(interceptor)
        }
    }

    fun release() {
        interceptors.clear()
    }

    /**
     * Returns true as soon as one interceptor claims the step, so later interceptors are not
     * called. With no interceptors it returns false.
     */
    override fun intercept(parser: ICourseStepParser?, step: ICourseStep?): Boolean {
        interceptors.forEach { interceptor ->
            if (interceptor.intercept(parser, step)) {
                return true
            }
        }
        return false
    }

}
