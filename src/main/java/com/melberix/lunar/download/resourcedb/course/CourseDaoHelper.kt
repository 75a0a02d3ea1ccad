/*
 * Hands out the course DAO only when the KEY_COURSE_CACHE preference, which defaults to true, is
 * on; otherwise deleteAll does nothing.
 */
package com.melberix.lunar.download.resourcedb.course

import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.prinetia.xzz.utils.SPUtil

object CourseDaoHelper {
    // Resolved once; null when course caching is turned off
    val newStaticCoursesDao: NewStaticCoursesDao? by lazy {
        if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("KEY_COURSE_CACHE", true)) {
            ResourceDatabase.getInstance().newStaticCoursesDao()
        } else {
            null
        }
    }

    fun deleteAll() {
        // The ?. call skips the delete when caching was off at first access.
        newStaticCoursesDao?.deleteAll()
    }
}
