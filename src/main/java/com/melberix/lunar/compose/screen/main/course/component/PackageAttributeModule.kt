/*
 * Draws a bar of course tabs with a "全部课程" entry on the right, and may pop a one-time bubble tip
 * anchored to that entry. Layout callbacks keep the coordinates of the whole bar and of the entry
 * in remembered state. A launched effect waits one second, turns both into window rectangles with
 * toRectInWindow, and hands them to SourceEggManager when both are non-empty. Tab taps report the
 * index and item to the caller, which owns the selection, and a tap on the entry clears a stored
 * red-dot flag kept by CourseTipDataManager.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.content.Context
import android.graphics.Rect
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.sourceegg.SourceEggManager
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.delay

/**
 * 包属性模块：标签栏与“全部课程”入口
 */
@Composable
fun PackageAttributeModule(
    context: Context? = null,
    modifier: Modifier = Modifier,
    module: PackageAttributeToolUIModule? = null,
    isRefreshing: Boolean = false,
    selectedIndex: Int = 0,
    onTabSelected: (Int, PackageAttributeUIModule) -> Unit = { _, _ -> },
    onViewAllClick: () -> Unit = { },
) {
    // Read on every recomposition; it keys both the red-dot state and the effect, so a change of
    // user re-reads the stored flag and restarts the tip check.
    var currentUserId = MelbeRixHelper.getUserId()
    // Filled by onGloballyPositioned of the outer bar; it stays null until the first layout, which
    // makes the tip effect quit.
    var moduleContainerRect by remember { mutableStateOf<LayoutCoordinates?>(null) }
    var viewAllButtonRect by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Starts from the stored flag for the current user and is set to false locally on an entry
    // tap, so the dot disappears at once.
    var redDotVisible by remember(currentUserId) { mutableStateOf(CourseTipDataManager.getRedDotShowData()) }

    // Restarts when the context, refresh state, tip flag or user changes; a restart cancels a
    // delay that is still pending.
    LaunchedEffect(context, isRefreshing, module?.showTip, currentUserId) {
        // Quits while refreshing, when the module does not ask for a tip (a null module counts as
        // not asking), or when the stored flag says the tip was already shown.
        if (isRefreshing || module?.showTip != true || !CourseTipDataManager.getTipShowData()) {
            return@LaunchedEffect
        }
        context ?: return@LaunchedEffect
        // 内容切换后延迟1秒执行气泡弹出
        delay(1000)
        // Coordinates are read only after the delay; if there has been no layout yet or the node
        // is detached, the stored flag stays unchanged, so a later restart can try again.
        val tipsRect = moduleContainerRect.toRectInWindow() ?: return@LaunchedEffect
        val viewAllButtonRect = viewAllButtonRect.toRectInWindow() ?: return@LaunchedEffect
        // A rectangle with zero width or height also aborts, before the flag is touched.
        if (tipsRect.isEmpty || viewAllButtonRect.isEmpty) {
            return@LaunchedEffect
        }
        // The flag is saved before the popup call, so a failure inside that call still counts the
        // tip as shown.
        CourseTipDataManager.saveTipShowData(false)
        // Receives the entry rectangle first and the bar rectangle second.
        SourceEggManager.instance.showCourseTipPopView(
            context,
            viewAllButtonRect,
            tipsRect
        )
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_9 else R.dimen.dp_4))
            .onGloballyPositioned { moduleContainerRect = it },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the tabs take the width left over after the entry row is measured.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(
                dimensionResource(if (isPadDevice()) R.dimen.pad_dp_20 else R.dimen.dp_20)
            ),
            verticalAlignment = Alignment.Top
        ) {
            val tabs = module?.tabs
            if (!tabs.isNullOrEmpty()) {
                // If selectedIndex matches no index, every tab is drawn normal and none is bold.
                tabs.forEachIndexed { index, item ->
                    val isSelected = index == selectedIndex
                    Text(
                        text = item.name,
                        modifier = Modifier.debouncedNoRippleClickable {
                            // No selection is held here; the caller must pass the new
                            // selectedIndex back for the bold style to move.
                            onTabSelected(index, item)
                        },
                        color = if (isSelected) colorResource(R.color.color_1C1E20) else colorResource(id = R.color.color_6C757D),
                        fontSize = dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_14),
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            } else {
                // Shown when the module is null or has no tabs.
                Text(
                    text = "近期无开课",
                    color = colorResource(R.color.color_1C1E20),
                    fontSize = dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_14),
                    fontWeight = FontWeight.Bold
                )
            }

        }
        Row(modifier = Modifier
            .debouncedNoRippleClickable {
                onViewAllClick()
                // The callback always runs first; the red dot is cleared only when the module asks
                // for a tip.
                if (module?.showTip == true) {
                    CourseTipDataManager.saveRedDotShowData(false)
                    redDotVisible = false
                }
            }
            .onGloballyPositioned { viewAllButtonRect = it },
            verticalAlignment = Alignment.CenterVertically) {
            Box(contentAlignment = Alignment.TopStart) {
                Text(
                    text = "全部课程",
                    modifier = Modifier.padding(
                        top = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_1 else R.dimen.dp_1),
                        end = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_2 else R.dimen.dp_2),
                    ),
                    color = colorResource(id = R.color.color_6C757D),
                    fontSize = dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_15 else R.dimen.dp_12),
                )
                // The dot needs both the module's tip flag and the local red-dot state to be true.
                if (module?.showTip == true && redDotVisible) {
                    Box(
                        modifier = Modifier
                            .size(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_6 else R.dimen.dp_6))
                            .clip(CircleShape)
                            .background(Color(0xfff32e39))
                            .align(Alignment.TopEnd)
                    )
                }
            }

            Spacer(modifier = Modifier.width(if (isPadDevice().not()) dimensionResource(R.dimen.pad_dp_2) else dimensionResource(R.dimen.pad_dp_2)))
            Image(
                painter = painterResource(id = R.drawable.ic_go_course_table_arrow),
                contentDescription = null,
                modifier = Modifier.size(if (isPadDevice()) dimensionResource(R.dimen.pad_dp_20) else dimensionResource(R.dimen.dp_16))
            )
        }
    }
}

/**
 * Converts to an android.graphics.Rect in window pixels, cutting off fractions with toInt; for
 * example, position (10.7, 20.2) with size 100x40 gives Rect(10, 20, 110, 60).
 */
fun LayoutCoordinates?.toRectInWindow(): Rect? {
    this ?: return null
    // Returns null for detached coordinates instead of asking them for a position.
    if (!isAttached) return null
    val position = positionInWindow()
    val size = size
    return Rect(
        position.x.toInt(),
        position.y.toInt(),
        (position.x + size.width).toInt(),
        (position.y + size.height).toInt()
    )
}
