/*
 * Fills a lazy list with one course package card for each entry in the current page state, and
 * routes each card's taps to view model effects. A card tap shows a withdraw toast for fully
 * refunding orders and otherwise jumps to course detail with the item's ids, name and tracking
 * names. An icon tap shows a source bubble placed using the icon's Rect and the container Rect
 * held in shared state.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.melberix.compose.component.noRippleClickable
import com.melberix.lunar.compose.screen.main.course.data.CourseOrderStatus
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.data.PackagePageState
import com.melberix.lunar.compose.screen.main.course.data.getStatusTrackName
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

internal class PackageItemsBuilder(
    private val packageItemState: State<PackagePageState>,
    private val viewModel: CoursePackageViewModel,
    private val containerRect: MutableState<Rect>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once per invocation, so the count and every index in item content refer
        // to this same list.
        val packageItemStateList = packageItemState.value.packageItemStateList
        lazyColumn.items(
            count = packageItemStateList.size,
            key = null,
            contentType = { null },
            itemContent = { index ->
                val item = packageItemStateList[index]
                CoursePackageCard(
                    item,
                    Modifier.noRippleClickable {
                        // Fully refunding orders never open detail here; they only produce the
                        // withdraw toast.
                        if (item.status == CourseOrderStatus.FULL_REFUNDING) {
                            viewModel.sendEffect(CoursePackageEffect.ShowWithdrawToast)
                        } else {
                            viewModel.sendEffect(
                                CoursePackageEffect.JumpToCourseDetail(
                                    item.termId,
                                    item.packageId,
                                    item.packageType,
                                    item.packageName,
                                    item.status.trackName,
                                    getStatusTrackName(item.termStatus)
                                )
                            )
                        }

                    }
                ) { iconRect ->
                    val sourceEgg = item.sourceEgg
                    // Cards without a source value do nothing on icon tap; containerRect.value is
                    // read at tap time, so it reflects the latest recorded bounds.
                    if (sourceEgg != null) {
                        viewModel.sendEffect(
                            CoursePackageEffect.ShowSourceEggBubble(
                                sourceEgg,
                                iconRect,
                                containerRect.value,
                                item.packageName
                            )
                        )
                    }

                }
            }
        )
    }
}
