/*
 * Turns course package beans into UI state for the course package screen: label text and colors,
 * date and lesson-count strings, tag colors and filter options. toPackagePageState maps the whole
 * wrapper and calls toPackageItemState once per package. toPackageItemState uses
 * getCourseLabelState for the status label and getDuration for the term date range. Page status
 * depends on network connectivity at the moment of mapping. A mutable top-level counter, id, is
 * exposed through getId.
 */
package com.melberix.lunar.compose.screen.main.course.data

import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CoursePackage
import com.melberix.lunar.bean.CoursePackageDataWrap
import com.melberix.lunar.sourceegg.bean.PackageEggData
import com.melberix.lunar.util.string
import com.melberix.lunar.util.TimeUtil
import com.melberix.utils.util.CuNetworkUtils
import java.util.Calendar
import java.util.Date

/**
 * Null and any value outside 0..2 fall through to the cancelled-or-refunded text.
 */
fun getStatusTrackName(integer: Int?): String =
    when (integer) {
        0 -> string(R.string.status_track_pre_class)
        1 -> string(R.string.status_track_in_class)
        2 -> string(R.string.status_track_ended_class)
        else -> string(R.string.course_cancelled_or_refunded)
    }

/**
 * orderStatus is checked first, and termStatus matters only when orderStatus is 1. For example,
 * orderStatus 1 with termStatus 1 gives the in-class label, while orderStatus 4 gives the partial
 * cancel or refund label whatever the term status is. Other values, including null, give no label.
 */
fun CoursePackage.getCourseLabelState(): CourseLabelState? {
    return when (orderStatus) {
        1 ->
            when (termStatus) {
                0 -> CourseLabelState(
                    R.string.status_track_pre_class,
                    R.color.color_2462E7_label,
                    R.color.color_1a2462E7_label
                )
                1 -> CourseLabelState(
                    R.string.status_track_in_class,
                    R.color.color_EE9400,
                    R.color.color_FFF4D4
                )
                2 -> CourseLabelState(
                    R.string.status_track_ended_class,
                    R.color.color_4B68FF,
                    R.color.color_FFDBD6
                )
                else -> null
            }
        2, 3 ->
            CourseLabelState(
                R.string.init_status,
                R.color.color_4B68FF,
                R.color.color_FFDBD6
            )
        4 ->
            CourseLabelState(
                R.string.part_orders_cancelled_refunded,
                R.color.color_4B68FF,
                R.color.color_FFDBD6
            )
        else -> null
    }
}
@JvmField
var id: Int = 0
/**
 * Returns the current value and then increments it, so the first call gives 0 and the next gives
 * 1; all callers share one counter.
 */
fun getId(): Int {
    return id++
}

/**
 * The filter row is hidden when there are two or fewer options, or none at all. An option counts
 * as selected when its id equals currentFilterOptions.id.
 */
fun CoursePackageDataWrap.toPackagePageState() = PackagePageState(
    hideFilterOption = (coursePackageData.filterOptions?.size ?: 0) <= 2,
    selectOptionName = coursePackageData.currentFilterOptions.name ?: "",
    packageItemStateList =
    coursePackageData.packages?.map { toPackageItemState(it, sourceEggList) }
        ?: emptyList(),
    optionStateList = coursePackageData.filterOptions
        ?.map { option ->
            FilterOptionState(
                id = option.id,
                name = option.name ?: "",
                isSelected = option.id == coursePackageData.currentFilterOptions.id
            )
        } ?: emptyList(),
    courseStatusState =
    when {
        // Connectivity is checked before the package list, so a device with no connection shows
        // the network state even if packages were loaded.
        !CuNetworkUtils.isConnected() -> CourseStatusState.NetworkException
        coursePackageData.packages.isNullOrEmpty() ->
            CourseStatusState.NoCourseAndPlan
        else -> CourseStatusState.SUCCESS
    },
)

fun toPackageItemState(
    cp: CoursePackage,
    list: List<PackageEggData>?,
): PackageItemState {
    // Computed once here and reused for the label name and both label colors; a null result gives
    // an empty name and transparent colors.
    val courseLabelState = cp.getCourseLabelState()
    return PackageItemState(
        termId = cp.termId ?: 0,
        packageId = cp.packageId ?: 0,
        packageName = cp.packageName ?: "",
        packageType = cp.packageAttribute ?: -1,
        packageTextColorId =
        if (cp.termStatus != 2 && cp.orderStatus == 1) {
            // Dark text is used only when orderStatus is 1 and the term has not ended; every other
            // case, including a null termStatus, gets the grey color.
            R.color.color_1C1E20
        } else {
            cn.melberix.mediaplayer.R.color.color_93989d
        },
        durationTimeStr =
        if (cp.termBeginTime == null || cp.termEndTime == null) {
            ""
        } else {
            // Left empty unless both the begin and end times are present.
            MainApplication.context
                .getString(
                    R.string.term_from_date_to_date,
                    getDuration(
                        cp.termBeginTime,
                        cp.termEndTime
                    )
                )
        },
        courseNumStr =
        if (cp.courseCount != null && cp.courseCount != 0) {
            // A null or zero course count gives an empty string rather than a zero count.
            MainApplication.context
                .getString(
                    R.string.term_content_of,
                    cp.courseCount.toString()
                )
        } else {
            ""
        },
        packageTag = cp.packageTagV2 ?: "",
        packageTagColorId =
        CourseTagType.entries
            .find { it.type == cp.packageAttribute }
            ?.tagColorId
            ?: CourseTagType.NotSupported.tagColorId,
        packageTagBgColorId =
        CourseTagType.entries
            .find { it.type == cp.packageAttribute }
            ?.tagBgColorId
            ?: CourseTagType.NotSupported.tagBgColorId,
        teacherAvatar = cp.teacherAvatarUrl ?: "",
        teacherNickName = cp.teacherNickName ?: "",
        hideTeacherInfo = cp.hideTeacherInfo ?: false,
        labelName =
        courseLabelState?.let {
            MainApplication.context.getString(it.labelTextId)
        } ?: "",
        labelTextColorId = courseLabelState?.labelTextColorId ?: R.color.fcr_transparent,
        status =
        CourseOrderStatus.entries.find {
            // An order status with no matching CourseOrderStatus, including null, maps to DEFAULT.
            it.value == cp.orderStatus
        } ?: CourseOrderStatus.DEFAULT,
        labelBgColorId = courseLabelState?.labelBgColorId ?: R.color.fcr_transparent,
        termStatus = cp.termStatus,
        // The last matching entry wins
        sourceEgg = list?.findLast { it.packageId == cp.packageId && it.termId == cp.termId },
    )
}

/**
 * Both times are epoch seconds, so they are multiplied by 1000 before building a Date. Formatting
 * is also called with TIME_SECOND.
 */
fun getDuration(
    startDate: Long?,
    endDate: Long?,
): String {
    if (startDate != null && endDate != null) {
        val c1 = Calendar.getInstance()
        val c2 = Calendar.getInstance()
        c1.time = Date(startDate * 1000)
        c2.time = Date(endDate * 1000)
        // Years are compared in the default Calendar time zone. When both dates fall in the same
        // year, the end date uses format 18; otherwise both ends use format 10.
        if (c1[Calendar.YEAR] == c2[Calendar.YEAR]) {
            return TimeUtil.getDateFormater10(
                startDate,
                TimeUtil.TIME_SECOND
            ) + " - " + TimeUtil.getDateFormater18(
                endDate,
                TimeUtil.TIME_SECOND
            )
        } else {
            return TimeUtil.getDateFormater10(
                startDate,
                TimeUtil.TIME_SECOND
            ) + " - " + TimeUtil.getDateFormater10(
                endDate,
                TimeUtil.TIME_SECOND
            )
        }
    }
    // Reached only when either time is null, in which case the range string is empty.
    return ""
}
