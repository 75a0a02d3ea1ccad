/*
 * Compose helpers for clicks, sizing, a dashed divider and shadows. The debounced click modifier
 * wraps the ripple-free click modifier, keeping the last accepted click time in remembered state.
 * Sizes scale against a 1024dp reference width, and dimension resources convert to sp. The divider
 * is drawn as one dashed line on a Canvas, and shadows are applied only on API 28 and above.
 */
package com.melberix.compose.component

import android.os.Build
import android.os.SystemClock
import androidx.annotation.DimenRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier {
    // Remembering the source keeps the same instance across recompositions; passing a null
    // indication removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick,
    )
}

/**
 * 防抖动点击事件，基于连续点击，如果点击之间的间隔大于 debounceTime，则不视为抖动点击
 * @param debounceTime 防抖动间隔
 */
@Composable
fun Modifier.debouncedNoRippleClickable(
    debounceTime: Long = 350L,
    onClick: () -> Unit,
): Modifier {
    return composed {
        // Starts at 0, so the first click passes whenever the time since boot exceeds
        // debounceTime.
        var lastTimeClicked by remember { mutableLongStateOf(0L) }
        val debouncedOnClick = {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastTimeClicked > debounceTime || currentTime - lastTimeClicked < 0) {
                onClick()
                lastTimeClicked = currentTime
            }
        }

        this.noRippleClickable {
            debouncedOnClick()
        }
    }
}

/**
 * adjust by screen width whether screen in landscape
 */
@Composable
fun adaptByWidth(value: Float): Dp {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // Example: value 100 on a screen 512dp wide gives 100 * 512 / 1024 = 50dp.
    return (value * screenWidth.value / 1024).dp
}

@Composable
fun dimensionResourceToSp(@DimenRes id: Int) = dimensionResource(id = id).toSp(LocalDensity.current)

@Composable
fun VerticalDividerDashed(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = DividerDefaults.color,
    dashWidth: Dp = 5.dp,
    gapWidth: Dp = 5.dp,
) {
    Canvas(
        modifier
            .fillMaxHeight()
            .width(thickness),
    ) {
        // Pixel lengths of one dash followed by one gap, repeated along the line.
        val intervals = floatArrayOf(
            dashWidth.toPx(),
            gapWidth.toPx(),
        )
        val lineDraw = size.height
        drawLine(
            color = color,
            start = Offset(thickness.toPx() / 2, 0f),
            end = Offset(thickness.toPx() / 2, lineDraw),
            strokeWidth = thickness.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals,
                0f,
            ),
        )
    }
}

@Composable
fun Modifier.compatibleShadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor,
): Modifier {
    // Below API 28 the modifier is returned unchanged, so neither the shadow nor the clip is
    // applied.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        this.shadow(
            elevation = elevation,
            shape = shape,
            clip = clip,
            ambientColor = ambientColor,
            spotColor = spotColor,
        )
    } else {
        // 在小于Android 9的系统上不应用阴影效果
        this
    }
}
