/*
 * Gathers small Android helpers for the course-step screens: dp-to-pixel conversion and
 * screen-size queries on a Context, a debug flag that gates logging, a shared container view id, a
 * builder of a string parameter map for one step, and three lookups from an integer step type to a
 * label. The functions share no mutable state, and getReportMap reads the parser, the step and two
 * global managers at call time.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.util.Log

import cn.melberix.cv.imview.CvIMManager

import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils

import kotlin.math.max

@JvmField
internal val DEBUG = false
@JvmField
val containerId = com.melberix.lunar.R.id.cs_step_container

/**
 * Adding 0.5f before the truncating toInt rounds positive values to the nearest pixel, e.g. 10dp
 * at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
 */
fun dp2px(context: Context, dp: Float): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** The same rounding as dp2px(context, dp), called on the context. */
@JvmName("contextDp2px")
fun Context.dp2px(dp: Float): Int = dp2px(this, dp)

fun Context.getScreenWidth(): Int =
    resources.displayMetrics.widthPixels

fun Context.getScreenHeight(): Int =
    resources.displayMetrics.heightPixels

/**
 * Takes the longer side, so the result is the same in portrait and landscape.
 */
fun Context.getMaxScreenSize(): Int = max(getScreenWidth(), getScreenHeight())

fun getDEBUG() = DEBUG

fun log(msg: String) {
    if (DEBUG) {
        Log.e("CourseStep", msg)
    }
}

fun getContainerId() = containerId

// Builds the analytics parameters describing the current course step.
fun getReportMap(
    parser: ICourseStepParser?,
    step: NormalDetailStep?
): HashMap<String, String> {
    // A null parser yields an empty map, while a null step still yields every key with empty
    // values.
    if (parser == null) return hashMapOf()
    val courseItem = parser.courseItem
    val link = parser.staticLink
    val elementId = step?.id ?: ""
    val material = parser.getMaterial(elementId)
    // With no step the lookup gets an empty id, and a null stepFinder leaves both key_step fields
    // empty.
    val lastKeyStep = parser.stepFinder?.findLastPointStepData(step?.id ?: "")
    val courseDetailLink = parser.courseDetailLink
    // A true homework flag replaces the link name with a fixed label; false or null falls back to
    // the link name or an empty string.
    val linkName = if (courseDetailLink?.isFromHomework == true) "作品" else link?.name ?: ""
    // Most values fall back to an empty string, but class_id, term_name and package_attribute go
    // through string conversion, so a missing value becomes the text "null". The element_* and
    // step_* keys carry the same values, and key_point is "true" only when isKeyPoint equals 1.
    val mapData = hashMapOf(
        "class_id" to (CvIMManager.teacherInfo?.classId).toString(),
        "class_name" to (CvIMManager.teacherInfo?.className ?: ""),
        "link_id" to (link?.id?.toString() ?: ""),
        "link_name" to linkName,
        "is_complete" to (link?.isComplete?.toString() ?: ""),
        "element_id" to (step?.id ?: ""),
        "step_id" to (step?.id ?: ""),
        "element_name" to (step?.name ?: ""),
        "step_name" to (step?.name ?: ""),
        "element_type" to (step?.type?.toString() ?: ""),
        "step_type" to (step?.type?.toString() ?: ""),
        "key_point" to (step?.isKeyPoint == 1).toString(),
        "pid" to "og8TobPh",
        "package_id" to (courseItem?.packageId?.toString() ?: ""),
        "package_name" to (courseItem?.packageName ?: ""),
        "term_id" to (courseItem?.termId?.toString() ?: ""),
        "term_name" to "${courseItem?.termName}",
        "course_id" to (courseItem?.courseId?.toString() ?: ""),
        "course_name" to (courseItem?.courseName ?: ""),
        "material_id" to (material?.first ?: ""),
        "material_name" to (material?.second ?: ""),
        "key_step_id" to (lastKeyStep?.id ?: ""),
        "key_step_name" to (lastKeyStep?.name ?: ""),
        "package_attribute" to "${parser.dynamicCourse?.packageAttribute}",
        "tool_open_type" to if (CTOfflinePackageUtils.isUserEnableOnline()) "online" else "local"
    )
    return mapData
}

/**
 * Any code not listed, including null, gives "UNKNOWN".
 */
fun mappingType(type: Int?): String =
    when (type) {
        1 -> "Normal Video"
        4 -> "Kids"
        6 -> "NEMO"
        7 -> "H5"
        8 -> "Interact Video"
        9 -> "H5 Question"
        10 -> "Ctrl Video"
        11 -> "图片步骤"
        12 -> "PYTHON"
        17 -> "KN"
        18 -> "BOX"
        19 -> "cpp"
        20 -> "Python Oj"
        22 -> "周测"
        23 -> "图片作业"
        24 -> "AI"
        25 -> "Kids AI"
        else -> "UNKNOWN"
    }

/**
 * Uses mostly lower-case labels, maps 14 but not 22, and returns "unknown" otherwise.
 */
fun mappingNewType(type: Int?): String =
    when (type) {
        1 -> "video"
        4 -> "kids"
        6 -> "nemo"
        7 -> "H5"
        8 -> "Interact Video"
        9 -> "H5 Question"
        10 -> "Ctrl Video"
        11 -> "photograph"
        12 -> "python"
        14 -> "H5 QUESTION"
        17 -> "KN"
        18 -> "box"
        19 -> "cpp"
        20 -> "ojPython"
        23 -> "photo_work"
        24 -> "ai"
        25 -> "kids_ai"
        else -> "unknown"
    }

fun mappingMaiDianType(type: Int?): String =
    when (type) {
        1 -> "普通视频"
        4 -> "kids"
        6 -> "nemo"
        7 -> "H5"
        8 -> "交互视频"
        9 -> "答题步骤"
        10 -> "智令"
        11 -> "图片"
        12 -> "python"
        14 -> "小火箭答题"
        17 -> "KN"
        18 -> "box"
        19 -> "C++"
        20 -> "ojPython"
        22 -> "课中答题"
        23 -> "照片作业"
        24 -> "ai"
        25 -> "幼儿Ai"
        else -> type?.toString() ?: "unknown"
    }
