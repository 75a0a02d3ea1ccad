/*
 * Adapts a nullable failure callback into a non-null (status, message) function; when failResult
 * is null it does nothing.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class CourseInfoFailHandler(private val failResult: ((Int, String?) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        failResult?.invoke(status, message)
    }
}
