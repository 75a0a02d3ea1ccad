/*
 * Draws a fixed-size placeholder box filled with a horizontal gradient band that sweeps left to
 * right in an endless loop. CvSkeletonCompose sizes the box and hands the styling to
 * shimmerEffect. shimmerEffect animates the band's start from 0 to animMaxWidth in pixels and
 * rebuilds the brush from that value on each frame.
 */
package com.melberix.compose.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.melberix.compose.R
import com.melberix.utils.util.isPadDevice

/**
 * 骨架屏
 * @param width 骨架宽度
 * @param height 骨架高度
 * @param color 占位区颜色
 * @param cornerRadius 占位区圆角
 * @param durationMillis 单次动画时长
 * @param animMaxWidth 动画区域
 * @param lightWidth 高亮区域
 */
@Composable
fun CvSkeletonCompose(
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    color: Color = Color.LightGray,
    cornerRadius: Dp = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_4 else R.dimen.dp_4),
    durationMillis: Int = 2000,
    animMaxWidth: Dp = width,
    lightWidth: Dp = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_60 else R.dimen.dp_50)
) {
    // Spacer draws nothing itself, so the box's look comes only from the shimmer modifier and its
    // size only from width and height.
    Spacer(
        modifier = modifier
            .width(width)
            .height(height)
            .shimmerEffect(
                color = color,
                cornerRadius = cornerRadius,
                animMaxWidth = animMaxWidth,
                durationMillis = durationMillis,
                lightWidth = lightWidth
            )
    )
}

/**
 * 微光效果
 */
fun Modifier.shimmerEffect(
    color: Color,
    cornerRadius: Dp,
    animMaxWidth: Dp,
    durationMillis: Int,
    lightWidth: Dp
) = composed {
    // The band is dimmer at both edges and opaque in the middle; past its ends the edge colour
    // repeats, so the rest of the box stays at half alpha.
    val shimmerColors = listOf(
        color.copy(alpha = 0.5f),
        color.copy(alpha = 1.0f),
        color.copy(alpha = 0.5f),
    )

    // toPx rounds to whole pixels before the Float conversion, e.g. 10.6px becomes 11f.
    val animMaxWidthPx = animMaxWidth.toPx(LocalDensity.current).toFloat()
    val lightWidthPx = lightWidth.toPx(LocalDensity.current).toFloat()
    val transition = rememberInfiniteTransition()
    // Linear easing with Restart moves the band at constant speed and snaps it back to 0; with
    // 2000 ms and 200px, it starts at 100px after 1000 ms.
    val translateAnim = transition.animateFloat(
        initialValue = 0f,
        targetValue = animMaxWidthPx,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // Reading translateAnim.value here rebuilds the brush on every animation frame.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim.value, 0f),
        end = Offset(translateAnim.value + lightWidthPx, 0f)
    )

    // Clipping first keeps the gradient inside the rounded corners.
    this.clip(RoundedCornerShape(cornerRadius))
        .background(brush)
}
