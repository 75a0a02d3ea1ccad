/*
 * Turns a click on a package item into a single view-model effect. A package that is being fully
 * refunded shows a withdraw toast and does not navigate. Any other status sends a jump to course
 * detail carrying the package's ids, type, name and tracked status names.
 */
package com.melberix.lunar.compose.screen.main.course.component

import com.melberix.lunar.compose.screen.main.course.data.CourseOrderStatus
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.data.PackageItemState
import com.melberix.lunar.compose.screen.main.course.data.getStatusTrackName
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

/**
 * 点击课包详情
 */
internal class PackageDetailAction(
    private val item: PackageItemState,
    private val viewModel: CoursePackageViewModel,
) : () -> Unit {
    override fun invoke() {
        // Only FULL_REFUNDING blocks navigation; every other status falls through to the detail
        // jump.
        if (item.status == CourseOrderStatus.FULL_REFUNDING) {
            viewModel.sendEffect(CoursePackageEffect.ShowWithdrawToast)
        } else {
            // Order status uses the enum's own trackName, while term status is mapped through
            // getStatusTrackName.
            viewModel.sendEffect(
                CoursePackageEffect.JumpToCourseDetail(
                    termId = item.termId,
                    packageId = item.packageId,
                    packageType = item.packageType,
                    packageName = item.packageName,
                    orderStatus = item.status.trackName,
                    termStatus = getStatusTrackName(item.termStatus)
                )
            )
        }
    }
}
