/*
 * Singleton factory with no inputs that returns a new CSInterceptorManager on every invocation.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.utils.CSInterceptorManager

internal object CourseLinkCsimFactory : () -> CSInterceptorManager {
    override fun invoke(): CSInterceptorManager {
        return CSInterceptorManager()
    }
}
