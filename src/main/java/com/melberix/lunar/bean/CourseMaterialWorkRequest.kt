/*
 * Wraps a nullable array of course ids in a single request object.
 */
package com.melberix.lunar.bean

data class CourseMaterialWorkRequest(
    val courseIds: LongArray?
)
