/*
 * Turns a tap on a package's source egg icon into an effect that shows its bubble. The effect
 * carries the tapped icon's bounds and the list bounds shared from the page.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.runtime.MutableState
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.data.PackageItemState
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

internal class SourceEggBubbleAction(
    private val item: PackageItemState,
    private val viewModel: CoursePackageViewModel,
    private val containerRect: MutableState<Rect>
) : (Rect) -> Unit {
    /**
     * containerRect is read at tap time, not at construction, so the bubble uses the list's latest
     * layout bounds.
     */
    override fun invoke(iconRect: Rect) {
        // If the item has no sourceEgg, the tap sends nothing.
        item.sourceEgg?.let { sourceEgg ->
            viewModel.sendEffect(
                CoursePackageEffect.ShowSourceEggBubble(
                    eggData = sourceEgg,
                    iconRect = iconRect,
                    containerRect = containerRect.value,
                    packageName = item.packageName
                )
            )
        }
    }
}
