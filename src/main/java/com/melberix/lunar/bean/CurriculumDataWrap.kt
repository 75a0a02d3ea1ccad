/*
 * Pairs curriculum data with course egg list network results.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.sourceegg.bean.CourseEggData

/**
 * Both default to Success, so omitted arguments never read as failure.
 */
data class CurriculumDataWrap(
    val curriculumData: NetWorkResult<CurriculumData> = NetWorkResult.Success(CurriculumData()),
    val sourceEggs: NetWorkResult<List<CourseEggData>> = NetWorkResult.Success(listOf())
)
