/*
 * Defines the one-shot events a course package screen can emit; because the class is sealed, a
 * when over it can cover every case without an else branch.
 */
package com.melberix.lunar.compose.screen.main.course.data

import android.graphics.Rect
import com.melberix.lunar.sourceegg.bean.PackageEggData

sealed class CoursePackageEffect {
    data class JumpToCourseDetail(val termId: Long, val packageId: Long, val packageType: Int, val packageName: String, val orderStatus: String, val termStatus: String) : CoursePackageEffect()

    object Back : CoursePackageEffect()

    /**
     * Pairs the egg data with two android.graphics.Rect bounds, one for the icon and one for its
     * container.
     */
    data class ShowSourceEggBubble(val eggData: PackageEggData, val iconRect: Rect, val containerRect: Rect, val packageName: String) : CoursePackageEffect()

    object ShowWithdrawToast : CoursePackageEffect()
}
