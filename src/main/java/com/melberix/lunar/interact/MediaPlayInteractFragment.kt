package com.melberix.lunar.interact

import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.util.MelbeRixHelper

/**
 * Builds userId_packageId_termId_courseId_linkId. For example, user 7, package 1, term 2, course 3
 * and link "a" give "7_1_2_3_a". Without a cached user, the key starts with "_".
 */
fun keyByLink(linkId: String, courseParams: CourseParams): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_${courseParams.packageId}_${courseParams.term_id}_${courseParams.course_id}_$linkId"
    } catch (e: Exception) {
        ""
    }
}

/**
 * Same key as keyByLink but without the link id, e.g. "7_1_2_3".
 */
fun keyForLinkId(courseParams: CourseParams): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_${courseParams.packageId}_${courseParams.term_id}_${courseParams.course_id}"
    } catch (e: Exception) {
        ""
    }
}

fun keyForLinkId(packageId: Long, termId: Long, courserId: Long): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_$packageId" +
                "_$termId" +
                "_$courserId"
    } catch (e: Exception) {
        ""
    }
}
