/*
 * Keeps a process-wide map from course id to the CourseMaterialWorkResponse list of each course.
 * putCourseMaterialWork resets and refills these lists, the getters read them and find a work id
 * per material, and clear() drops the map so the next call starts empty.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.CourseMaterialWorkResponse

object CourseMaterialWorkCache {

    /**
     * Null until requireDataMap first runs, and null again after clear().
     */
    @Volatile
    private var dataMap: HashMap<Long, CourseMaterialData>? = null

    // The map is created on first use and dropped again by clear()
    private fun requireDataMap(): HashMap<Long, CourseMaterialData> {
        if (dataMap == null) {
            dataMap = HashMap()
        }
        return dataMap!!
    }

    @JvmStatic
    fun putCourseMaterialWork(
        dynamicCourses: List<DynamicCourses?>?,
        courseMaterialWorks: List<CourseMaterialWorkResponse?>?
    ) {
        val dataMap = requireDataMap()
        // Only the courses listed here lose their old works. Entries for other course ids keep
        // their lists, and the responses below are appended to them.
        dynamicCourses?.forEach { dynamicCourse ->
            dynamicCourse?.courseId?.toLong()?.let { id ->
                dataMap[id]?.courseMaterialWork = null
            }
        }
        // Responses are grouped by course id in list order. For example, two responses for course
        // 7 with materials A and B give course 7 the list [A, B] once the reset above has run.
        courseMaterialWorks?.forEach {
            val response = it ?: return@forEach
            response.courseId?.toLong()?.also { id ->
                val courseMaterialData = dataMap[id]
                // A course with no entry gets a new CourseMaterialData whose list holds just this
                // response.
                if (courseMaterialData == null) {
                    dataMap[id] = CourseMaterialData(arrayListOf(response))
                } else {
                    val courseMaterialWork = courseMaterialData.courseMaterialWork
                    if (courseMaterialWork == null) {
                        courseMaterialData.courseMaterialWork = arrayListOf(response)
                    } else {
                        courseMaterialWork.add(response)
                    }
                }
            }
        }
    }

    private fun getMaterialData(courseId: Long?): CourseMaterialData? {
        if (courseId == null) return null
        return requireDataMap()[courseId]
    }

    @JvmStatic
    fun getCourseMaterialWork(courseId: Long?): List<CourseMaterialWorkResponse>? {
        return getMaterialData(courseId)?.courseMaterialWork
    }

    @JvmStatic
    fun getWorkId(courseId: Long?, materialId: Long?): Long {
        return getMaterialData(courseId)
            ?.courseMaterialWork
            ?.firstOrNull { it?.materialId == materialId }
            ?.workId ?: 0L
    }

    fun clear() {
        dataMap?.clear()
        dataMap = null
    }

}
