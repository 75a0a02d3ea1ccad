/*
 * Holds the flat state for one package row, combining ids, preformatted display strings, color ids
 * and an order status.
 */
package com.melberix.lunar.compose.screen.main.course.data

import com.melberix.lunar.sourceegg.bean.PackageEggData

data class PackageItemState(
    val termId: Long,
    val packageId: Long,
    val packageName: String,
    val packageType: Int,
    val packageTextColorId: Int,
    val durationTimeStr: String,
    val courseNumStr: String,
    val packageTag: String,
    val packageTagColorId: Int,
    val packageTagBgColorId: Int,
    val teacherAvatar: Any,
    val teacherNickName: String,
    val hideTeacherInfo: Boolean,
    val labelName: String,
    val labelTextColorId: Int,
    val labelBgColorId: Int,
    val status: CourseOrderStatus,
    val sourceEgg: PackageEggData?,
    val termStatus: Int?,
)
